/*
 * Runs on the UI thread after a non-2xx reply and shows the server-error alert.
 * RetryAfterHttpErrorCallback handles the user's choice in that alert.
 */
package com.dravelin.ivs.easy.app;

class NotSuccessfulRunnable implements Runnable{

    public final LivePushResultCallback owner;

    public NotSuccessfulRunnable(LivePushResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.showAlert("网络服务异常，请尝试重新提交", new RetryAfterHttpErrorCallback(this));
    }
}
