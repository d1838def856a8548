/*
 * Runs on the UI thread when the reply status is anything but "Ok". It reports failure to the
 * caller's callback, passing on the server's status and description.
 */
package com.dravelin.ivs.easy.app;

class ResultErrorRunnable implements Runnable{

    public final LivePushResultCallback owner;
    public final String status;
    public final String desc;

    public ResultErrorRunnable(LivePushResultCallback owner, String status, String desc) {
        this.owner = owner;
        this.status = status;
        this.desc = desc;
    }

    @Override
    public void run() {
        owner.callback.onResult(false, status, desc);
    }
}
