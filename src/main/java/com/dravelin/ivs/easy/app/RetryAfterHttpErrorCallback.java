/*
 * Handles the alert shown after a non-2xx reply. Accepting shows the HUD and resends the same push
 * with the stored URL, parameters and callback. Declining reports failure with the status
 * "ServerError".
 */
package com.dravelin.ivs.easy.app;

class RetryAfterHttpErrorCallback implements LiveDetectActivity.AlertSelectCallback{

    public final NotSuccessfulRunnable owner;

    @Override
    public void onAction(boolean isPositive) {
        if (isPositive) {
            owner.owner.activity.showProgressHud();
            owner.owner.activity.pushResult(owner.owner.uploadUrl, owner.owner.param, owner.owner.callback);
        } else {
            owner.owner.callback.onResult(false,"ServerError", "网络服务异常，采集结果提交失败");
        }
    }

    public RetryAfterHttpErrorCallback(NotSuccessfulRunnable owner) {
        this.owner = owner;
    }
}
