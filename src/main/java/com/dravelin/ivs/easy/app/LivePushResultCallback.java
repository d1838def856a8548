/*
 * Handles the reply to a collection-result push and routes each outcome to a Runnable posted to
 * the UI thread. It keeps the upload URL, the parameter string and the caller's callback, so the
 * retry alerts can resend the same push through pushResult. Transport failures and unparseable
 * replies go to FailureRunnable, and non-2xx replies go to NotSuccessfulRunnable. Parsed replies
 * go to ResultOkRunnable or ResultErrorRunnable.
 */
package com.dravelin.ivs.easy.app;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

class LivePushResultCallback implements Callback {

    public final LiveDetectActivity activity;
    public final String uploadUrl;
    public final String param;
    public final LiveDetectActivity.LivePushCallback callback;

    public LivePushResultCallback(LiveDetectActivity activity, String uploadUrl, String param, LiveDetectActivity.LivePushCallback callback) {
        this.activity = activity;
        this.uploadUrl = uploadUrl;
        this.param = param;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(new FailureRunnable(this,e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The HUD is dismissed here on the OkHttp thread for every response. For transport
        // failures, FailureRunnable does this on the UI thread instead.
        activity.dismissProgressHud();
        if(response.isSuccessful()){
            try {
                String data = new String(response.body().bytes());

                JSONObject jsonObject = new JSONObject(data);
                // The body must be JSON with "status". "Ok" also needs "result" and "message", and
                // anything else needs "description". Bad JSON or a missing key is treated as a
                // failure and offers a retry.
                String status = jsonObject.getString("status");
                if(status.equals("Ok")){
                    String result = jsonObject.getString("result");
                    String message = jsonObject.getString("message");
                    activity.runOnUiThread(new ResultOkRunnable(this,result, message));
                }else{
                    String description = jsonObject.getString("description");
                    activity.runOnUiThread(new ResultErrorRunnable(this,status,description));
                }
            }catch (Exception e){
                e.printStackTrace();
                // The parse error is wrapped in an IOException that is not a timeout, so
                // FailureRunnable shows the server-error alert.
                activity.runOnUiThread(new FailureRunnable(this, new IOException(e)));
            }
            response.close();
        }else{
            response.close();
            activity.runOnUiThread(new NotSuccessfulRunnable(this));
        }


    }
}
