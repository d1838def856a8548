/*
 * Holds one connection-state callback and derives login and connect status from it, falling back
 * to logged out and disconnected while none is set. All access to the field is synchronized on the
 * instance. DataSyncStateManager subclasses it with its own instance, so each object's callback is
 * set independently.
 */
package com.netease.nimlib.v2;

import androidx.annotation.NonNull;

import com.netease.nimlib.sdk.v2.auth.enums.V2NIMConnectStatus;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginStatus;
import com.netease.nimlib.v2.auth.AuthEvent;
import com.netease.nimlib.v2.auth.connection.state.RequestCallback;

public class LoginStateManager {

    private static final LoginStateManager instance = new LoginStateManager();

    /**
     * Null until setConnectionState is called; setting null again restores the logged-out and
     * disconnected defaults.
     */
    private RequestCallback<AuthEvent> connectionState = null;

    public synchronized void setConnectionState(RequestCallback<AuthEvent> connectionState) {
        this.connectionState = connectionState;
    }

    public synchronized RequestCallback<AuthEvent> getConnectionState() {
        return connectionState;
    }

    @NonNull
    public synchronized V2NIMLoginStatus getLoginStatus() {
        if (connectionState == null) {
            return V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGOUT;
        }
        return connectionState.getLoginStatus();
    }

    @NonNull
    public synchronized V2NIMConnectStatus getConnectStatus() {
        if (connectionState == null) {
            return V2NIMConnectStatus.V2NIM_CONNECT_STATUS_DISCONNECTED;
        }
        return connectionState.getConnectStatus();
    }

    public static LoginStateManager getInstance() {
        return instance;
    }
}
