/*
 * Serves both liveness entry points from one shared instance with one reused OkHttpClient.
 * startLive fetches the session asynchronously and hands every outcome back on the UI thread. It
 * registers the callback with LiveDetectActivity before starting that screen with the session's
 * two values. startOfflineLive skips the network and passes its Serializable config straight in
 * the intent.
 */
package com.dravelin.ivs.easy.api;

import android.app.Activity;
import android.content.Intent;

import com.dravelin.ivs.easy.app.LiveDetectActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Entry of the liveness SDK. startLive fetches the session from liveUrl, a JSON object with "pushURL" (where the
 * result is posted) and "requestBody" (the session's request config), then opens the liveness screen with them;
 * the result comes back through the callback. startOfflineLive opens the screen for an offline capture.
 */
public class hispLiveManager {

    private static final hispLiveManager INSTANCE = new hispLiveManager();

    /**
     * One client serves every startLive call, so its connection pool and dispatcher threads are
     * shared.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static hispLiveManager getInstance() {
        return INSTANCE;
    }

    public void startLive(Activity activity, String liveUrl, ResultCallback callback) {
        Request request = new Request.Builder().url(liveUrl).get().build();
        // enqueue runs the request on OkHttp's threads, so both callbacks below start off the UI
        // thread and must post back with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // An IOException may carry no message, in which case the callback gets false with
                // a null message.
                activity.runOnUiThread(() -> callback.onResult(false, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String pushUrl;
                String requestBody;
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status is turned into an exception so it takes the same path
                        // as bad JSON; a 404 reports liveUrl followed by " ,code = 404".
                        throw new IOException(liveUrl + " ,code = " + response.code());
                    }
                    // A missing "pushURL", or a "requestBody" that is not a JSON object, throws
                    // JSONException, and the catch reports its message.
                    JSONObject session = new JSONObject(response.body().string());
                    pushUrl = session.getString("pushURL");
                    requestBody = session.getJSONObject("requestBody").toString();
                } catch (Exception e) {
                    activity.runOnUiThread(() -> callback.onResult(false, e.getMessage()));
                    return;
                } finally {
                    // Runs both on the error return and on normal exit, so the response is
                    // released only after the body has been read.
                    response.close();
                }
                activity.runOnUiThread(() -> {
                    // The listener is set before the activity starts, so the screen already holds
                    // the callback when it reports.
                    LiveDetectActivity.setResultListener(callback);
                    Intent intent = new Intent(activity, LiveDetectActivity.class);
                    intent.putExtra("pushURL", pushUrl);
                    intent.putExtra("requestBody", requestBody);
                    activity.startActivity(intent);
                });
            }
        });
    }

    public void startOfflineLive(Activity activity, OfflineLiveConfig config, OfflineResultCallback callback) {
        LiveDetectActivity.setOfflineResultListener(callback);
        Intent intent = new Intent(activity, LiveDetectActivity.class);
        // OfflineLiveConfig implements Serializable, which is what lets it travel as an intent
        // extra.
        intent.putExtra("liveConfig", config);
        activity.startActivity(intent);
    }
}
