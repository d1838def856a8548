/*
 * Runnable that, when run, reports a connection failure carrying ConnectionResult code 4 to the
 * listener of the given ConnectionManager.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

final class ConnectionFailureNotifier implements Runnable {
    private final ConnectionManager connectionManager;

    ConnectionFailureNotifier(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    @Override
    public final void run() {
        this.connectionManager.listener.onConnectionFailed(new ConnectionResult(4));
    }
}
