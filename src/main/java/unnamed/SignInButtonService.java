/*
 * Binder interface with one call that takes a SignInResult and a SignInButtonConfig and returns a
 * SignInResult, and which may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.internal.SignInButtonConfig;

public interface SignInButtonService extends IInterface
{
    SignInResult buildSignInButton(SignInResult wrapped, SignInButtonConfig config)
            throws RemoteException;
}
