/*
 * Runs on the UI thread when the reply status is "Ok". Success is decided again by the result
 * field, so only a result of exactly "Ok" reports true.
 */
package com.dravelin.ivs.easy.app;

class ResultOkRunnable implements Runnable{

    public final LivePushResultCallback owner;
    public final String result;
    public final String message;

    public ResultOkRunnable(LivePushResultCallback owner, String result, String message) {
        this.owner = owner;
        this.result = result;
        this.message = message;
    }

    @Override
    public void run() {
        owner.callback.onResult(result.equals("Ok"),result, message);
    }
}
