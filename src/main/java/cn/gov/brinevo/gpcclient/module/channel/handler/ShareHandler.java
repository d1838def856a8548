package cn.gov.brinevo.gpcclient.module.channel.handler;

import android.content.Context;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ShareSdkHelper;

/**
 * 分享: {channel, type PAGE/TEXT/IMAGE, url, text, title, imageUrl, imagePath} through ShareSDK;
 * replies {code, msg} when the share ends, or code -4 when the arguments are no JSON object.
 */
public final class ShareHandler implements MethodCallHandler {
    @Override
    public void handle(Context context, String action, Object arguments, MethodChannel.Result result) {
        JSONObject params = LoginInfoSettingHandlerKt.jsonOf(arguments);
        if (params == null) {
            reply(result, -4, "param format must be JSONObject");
            return;
        }
        ShareSdkHelper.Companion.share(params, (code, msg) -> reply(result, code, msg));
    }

    private static void reply(MethodChannel.Result result, int code, String msg) {
        if (result != null) {
            Map<String, Object> reply = new HashMap<>();
            reply.put("code", code);
            reply.put("msg", msg);
            result.success(reply);
        }
    }
}
