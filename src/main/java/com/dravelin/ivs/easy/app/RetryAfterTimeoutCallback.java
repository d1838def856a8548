/*
 * Handles the alert shown after a socket timeout and retries the same way as the other retry
 * callbacks. Declining also reports "ServerError", but with a different message from theirs.
 */
package com.dravelin.ivs.easy.app;

class RetryAfterTimeoutCallback implements LiveDetectActivity.AlertSelectCallback{

    public final FailureRunnable owner;

    @Override
    public void onAction(boolean isPositive) {
        if (isPositive) {
            owner.owner.activity.showProgressHud();
            owner.owner.activity.pushResult(owner.owner.uploadUrl, owner.owner.param, owner.owner.callback);
        } else {
            owner.owner.callback.onResult(false,"ServerError", "网络环境较差，采集结果提交失败");
        }
    }

    public RetryAfterTimeoutCallback(FailureRunnable owner) {
        this.owner = owner;
    }
}
