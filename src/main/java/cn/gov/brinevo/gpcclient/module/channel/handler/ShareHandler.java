package cn.gov.brinevo.gpcclient.module.channel.handler;

import android.content.Context;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ShareSdkHelper;

/**
 * 分享: {channel, type PAGE/TEXT/IMAGE, url, text, title, imageUrl, imagePath} through ShareSDK;
 * replies {code, msg} when the share ends.
 */
public final class ShareHandler implements MethodCallHandler {
    @Override
    public void handle(Context context, String action, Object arguments, MethodChannel.Result result) {
        JSONObject params = LoginInfoSettingHandlerKt.jsonOf(arguments);
        ShareSdkHelper.Companion.share(params != null ? params : new JSONObject(), (code, msg) -> {
            if (result != null) {
                Map<String, Object> reply = new HashMap<>();
                reply.put("code", code);
                reply.put("msg", msg);
                result.success(reply);
            }
        });
    }
}
