/*
 * Runs on the UI thread after the result push fails in transport. It hides the progress HUD and
 * shows a retry alert. A SocketTimeoutException gets its own alert text and its own decline
 * handling, separate from every other failure.
 */
package com.dravelin.ivs.easy.app;

import java.io.IOException;
import java.net.SocketTimeoutException;

class FailureRunnable implements Runnable{

    public final LivePushResultCallback owner;
    public final IOException e;

    @Override
    public void run() {
        owner.activity.dismissProgressHud();
        if (e instanceof SocketTimeoutException) {
            owner.activity.showAlert("网络环境较差，请尝试重新提交", new RetryAfterTimeoutCallback(this));
        } else {
            owner.activity.showAlert("网络服务异常，请尝试重新提交", new RetryAfterServerErrorCallback(this));
        }
    }

    public FailureRunnable(LivePushResultCallback owner, IOException e) {
        this.owner = owner;
        this.e = e;
    }
}
