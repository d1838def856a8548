/*
 * Sign-in callback whose four result methods are final and empty, so sign-out, revoke, sign-in
 * account and auth-account results are all dropped and subclasses can't override them.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;

public class SignInResultCallback extends BaseSignInCallbacks {

  @Override
  public final void onSignOut(Status status) throws RemoteException {

  }

  @Override
  public final void onRevoke(Status status) throws RemoteException {

  }

  @Override
  public final void onSignInAccount(Status status, GoogleSignInAccount googleSignInAccount) throws RemoteException {

  }

  @Override
  public final void onAuthAccountResult(ConnectionResult result, zaa authAccountResult) throws RemoteException {

  }
}
