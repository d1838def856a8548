/*
 * Binder callback interface for sign-in results: an account with its Status, a zaj response, a
 * ConnectionResult paired with a zaa result, and two Status-only notifications. Each method
 * declares RemoteException because calls can cross process boundaries.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zaj;

public interface SignInCallbacks extends IInterface {
   void onAccountResult(Status status, GoogleSignInAccount account) throws RemoteException;

   void onSignInResult(zaj response) throws RemoteException;

   void onConnectionResult(ConnectionResult result, zaa authResult) throws RemoteException;

   void onStatusResult(Status status) throws RemoteException;

   void onCompletionStatus(Status status) throws RemoteException;
}
