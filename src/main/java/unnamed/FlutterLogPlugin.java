/*
 * Bridges Flutter log calls on the flutter_log method channel to the LogHelper singleton and to
 * MobclickAgent page tracking. Companion.register, reached through the static registerWith,
 * creates the channel, installs a new plugin as its handler and also gives the channel to
 * LogHelper. onMethodCall picks a handler by method name. The three report handlers copy named
 * call arguments into a fresh JSONObject and pass it on with the current activity, while doInit
 * sends the whole argument map with the registrar's context. Each handled call answers
 * success(null); null or unknown method names answer notImplemented, and a JSONException escapes
 * as an unchecked RuntimeException.
 */
package unnamed;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class FlutterLogPlugin implements MethodChannel.MethodCallHandler {

    /**
     * The single shared Companion, built through the marker constructor; registerWith goes through
     * it.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Read on every call rather than cached, so each handler sees whichever activity the registrar
     * reports at that moment, possibly none.
     */
    private final PluginRegistry.Registrar registrar;

    public FlutterLogPlugin(PluginRegistry.Registrar registrar) {
        Intrinsics.checkNotNullParameter(registrar, "registrar");
        this.registrar = registrar;
    }

    /**
     * Needs an attached activity. Without one it only logs a warning and still answers success, so
     * the Dart side never sees an error.
     */
    private final void sendInitReport(MethodCall call, MethodChannel.Result result) throws JSONException {
        Activity activity = this.registrar.activity();

        if (activity == null) {
            LogUtil2.w("LogHelper#", "plugin can't launch scan activity, because plugin is not attached to any activity.");
            result.success((Object) null);
        } else {
            LogUtil2.i("LogHelper#", "flutter plugin: onEventInitReport...");
            // Each argument is copied under its own key. In org.json, putting a null value removes
            // the key, so arguments missing from the call are absent from the object rather than
            // stored as null.
            JSONObject initObj = new JSONObject();
            initObj.put("logType", (Object) call.argument("logType"));
            initObj.put("uuid", (Object) call.argument("uuid"));
            initObj.put("", (Object) call.argument(""));
            initObj.put("bdata", (Object) call.argument("bdata"));
            initObj.put("lver", (Object) call.argument("lver"));
            initObj.put("channel", (Object) call.argument("channel"));
            initObj.put("ipAdder", (Object) call.argument("ipAdder"));
            initObj.put("lat", (Object) call.argument("lat"));
            initObj.put("lng", (Object) call.argument("lng"));
            initObj.put("phoneModel", (Object) call.argument("phoneModel"));
            initObj.put("carrier", (Object) call.argument("carrier"));
            initObj.put("network", (Object) call.argument("network"));
            initObj.put("", (Object) call.argument(""));
            initObj.put("", (Object) call.argument(""));
            initObj.put("createTime", (Object) call.argument("createTime"));
            initObj.put("", (Object) call.argument(""));
            initObj.put("bdata", (Object) call.argument("bdata"));
            initObj.put("priority", (Object) call.argument("priority"));
            initObj.put("", (Object) call.argument(""));
            initObj.put("priority", (Object) call.argument("priority"));
            initObj.put("tech", (Object) call.argument("tech"));
            LogUtil2.i("LogHelper#", "flutter plugin: onEventInitReport call sdk...");
            // Runs before the reply, so if this call throws, success is never sent for this call.
            LogHelper.getInstance().logInitEvent(activity, initObj);
            result.success((Object) null);
        }
    }

    /**
     * Unlike the report handlers, it needs no activity and always runs. call.arguments() must be a
     * Map; any other type makes the cast throw ClassCastException before LogHelper is initialised.
     */
    private final void doInit(MethodCall call, MethodChannel.Result result) {
        LogHelper.getInstance().init(this.registrar.context(), new JSONObject((Map<?, ?>) call.arguments()));
        result.success((Object) null);
    }

    /**
     * Same activity check and copy-then-forward flow as sendInitReport, ending in logPageEvent.
     */
    private final void sendPageReport(MethodCall call, MethodChannel.Result result) throws JSONException {
        Activity activity = this.registrar.activity();

        if (activity == null) {
            LogUtil2.w("LogHelper#", "plugin can't launch scan activity, because plugin is not attached to any activity.");
            result.success((Object) null);
        } else {
            LogUtil2.i("LogHelper#", "flutter plugin: onEventPageReport...");
            JSONObject initObj = new JSONObject();
            initObj.put("", (Object) call.argument(""));
            initObj.put("", (Object) call.argument(""));
            initObj.put("", (Object) call.argument(""));
            initObj.put("uuid", (Object) call.argument("uuid"));
            initObj.put("", (Object) call.argument(""));
            initObj.put("logType", (Object) call.argument("logType"));
            initObj.put("", (Object) call.argument(""));
            initObj.put("pageName", (Object) call.argument("pageName"));
            initObj.put("bdata", (Object) call.argument("bdata"));
            initObj.put("tech", (Object) call.argument("tech"));
            initObj.put("priority", (Object) call.argument("priority"));
            initObj.put("tech", (Object) call.argument("tech"));
            LogUtil2.i("LogHelper#", "flutter plugin: onEventPageReport call sdk...");
            LogHelper.getInstance().logPageEvent(activity, initObj);
            result.success((Object) null);
        }
    }

    /**
     * Same flow again, adding the uid argument and ending in logCustomEvent.
     */
    private final void sendCustomReport(MethodCall call, MethodChannel.Result result) throws JSONException {
        Activity activity = this.registrar.activity();
        if (activity == null) {
            LogUtil2.w("LogHelper#", "plugin can't launch scan activity, because plugin is not attached to any activity.");
            result.success((Object) null);
        } else {
            LogUtil2.i("LogHelper#", "flutter plugin: onEventCustomReport...");
            JSONObject initObj = new JSONObject();
            initObj.put("", (Object) call.argument(""));
            initObj.put("", (Object) call.argument(""));
            initObj.put("", (Object) call.argument(""));
            initObj.put("uuid", (Object) call.argument("uuid"));
            initObj.put("uid", (Object) call.argument("uid"));
            initObj.put("", (Object) call.argument(""));
            initObj.put("logType", (Object) call.argument("logType"));
            initObj.put("", (Object) call.argument(""));
            initObj.put("", (Object) call.argument(""));
            initObj.put("", (Object) call.argument(""));
            initObj.put("", (Object) call.argument(""));
            initObj.put("", (Object) call.argument(""));
            initObj.put("bdata", (Object) call.argument("bdata"));
            initObj.put("", (Object) call.argument(""));
            initObj.put("priority", (Object) call.argument("priority"));
            initObj.put("tech", (Object) call.argument("tech"));
            LogUtil2.i("LogHelper#", "flutter plugin: onEventCustomReport call sdk...");
            LogHelper.getInstance().logCustomEvent(activity, initObj);
            result.success((Object) null);
        }
    }

    /**
     * Drives MobclickAgent page timing from two string arguments. Both must be present and
     * non-empty; otherwise it logs a warning and replies success without touching MobclickAgent.
     */
    private final void trackUmengPage(MethodCall call, MethodChannel.Result result) {
        Activity activity = this.registrar.activity();
        if (activity == null) {
            LogUtil2.w("LogHelper#", "plugin can't launch scan activity, because plugin is not attached to any activity.");
            result.success((Object) null);

        } else {
            // The casts assume string arguments; any other type sent from Dart fails with
            // ClassCastException.
            String pageName = (String) call.argument("pageName");
            String action = (String) call.argument("action");
            if (pageName == null || pageName.length() == 0 || action == null || action.length() == 0) {
                LogUtil2.w("LogHelper#", "pageInfo\u7f3a\u5c11\u5fc5\u8981\u5b57\u6bb5");
                result.success((Object) null);
                return;
            }

            // areEqual compares by content, so action "start" opens the page and "end" closes it.
            // Any other value, such as "pause", is only logged.
            if (Intrinsics.areEqual(action, "start")) {
                LogUtil2.i("LogHelper#", "####\u5f00\u59cbUmeng\u9875\u9762\u7edf\u8ba1\uff1a" + pageName);
                MobclickAgent.onPageStart(pageName);
            } else if (Intrinsics.areEqual(action, "end")) {
                LogUtil2.i("LogHelper#", "####\u7ed3\u675fUmeng\u9875\u9762\u7edf\u8ba1\uff1a" + pageName);
                MobclickAgent.onPageEnd(pageName);
            } else {
                LogUtil2.i("LogHelper#", "" + pageName);
            }

            // Reached for start, end and unknown actions alike, so every branch that has an
            // activity replies success exactly once.
            result.success((Object) null);

        }
    }

    /**
     * Dispatches by method name. Each matched case returns right after its handler, which has
     * already replied, so notImplemented below is reached only for null or unmatched names.
     */
    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(methodCall, "methodCall");
        Intrinsics.checkNotNullParameter(result, "result");
        String method = methodCall.method;
        if (method != null) {
            try {
                switch (method) {
                    case "onEventInitReport":
                        this.sendInitReport(methodCall, result);
                        return;
                    case "doInit":
                        this.doInit(methodCall, result);
                        return;
                    case "umengPageTrack":
                        this.trackUmengPage(methodCall, result);
                        return;
                    case "onEventPageReport":
                        this.sendPageReport(methodCall, result);
                        return;
                    case "onEventCustomReport":
                        this.sendCustomReport(methodCall, result);
                        return;
                    default:
                        break;
                }
            } catch (JSONException e) {
                // JSONException is a checked exception that this override cannot declare, so it is
                // wrapped. The call then gets no reply from this method.
                throw new RuntimeException(e);
            }
        }

        // Answers unmatched calls, such as a method named "flush", and calls whose method name is
        // null.
        result.notImplemented();
    }


    public static final class Companion {
        /**
         * The handler is installed on the same channel instance that is handed to LogHelper, so
         * both use one channel object.
         */
        public final void register(PluginRegistry.Registrar registrar) {
            Intrinsics.checkNotNullParameter(registrar, "registrar");
            LogUtil2.i("LogHelper#", "flutter plugin: registerWith...");
            MethodChannel channel = new MethodChannel(registrar.messenger(), "flutter_log");
            channel.setMethodCallHandler(new FlutterLogPlugin(registrar));
            LogHelper.getInstance().setMethodChannel(channel);
        }

        /**
         * Private no-argument constructor; outside code can reach it only through the marker
         * constructor below, which ignores its argument.
         */
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
           this();
        }
    }

    /**
     * Static entry point that only forwards to companion.register.
     */
    public static final void registerWith(PluginRegistry.Registrar registrar) {
        companion.register(registrar);
    }
}
