// Stand-in for DSBridge-Android's DWebView (com.github.wendux:DSBridge-Android, served only by JitPack): a WebView
// whose page calls the Java objects added with addJavascriptObject through the "_dsbridge" interface, as DSBridge
// does: call("namespace.method", "{\"data\":ARG,\"_dscbstub\":CALLBACK}"). A method (Object, CompletionHandler)
// answers through the handler, a method (Object) by its return value; the answer is {"code":0,"data":VALUE}, handed
// to the page's callback when one is named, else returned by call when it is already there.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    /**
     * Starts empty, whereas the real DWebView also registers its own "_dsb" namespace object (for
     * calls such as hasNativeMethod and dsinit), so in this stub those calls find no target and
     * return code -1.
     */
    private final Map<String, Object> objects = new HashMap<>();

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    public final class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", -1);
                int dot = methodName.lastIndexOf('.');
                Object target = objects.get(dot < 0 ? "" : methodName.substring(0, dot));
                String name = methodName.substring(dot + 1);
                if (target == null) {
                    return ret.toString();
                }
                JSONObject args = new JSONObject(argStr == null ? "{}" : argStr);
                String callback = args.optString("_dscbstub", null);
                Object arg = args.has("data") ? args.get("data") : null;
                Method async = find(target, name, Object.class, CompletionHandler.class);
                if (async != null) {
                    JSONObject[] answer = new JSONObject[1];
                    async.invoke(target, arg, (CompletionHandler<Object>) value -> {
                        JSONObject reply = new JSONObject();
                        try {
                            reply.put("code", 0);
                            reply.put("data", value);
                        } catch (Exception ignored) {
                        }
                        if (callback != null) {
                            String script = callback + "(" + reply + ".data);delete window." + callback;
                            new Handler(Looper.getMainLooper()).post(() -> evaluateJavascript(script, null));
                        } else {
                            answer[0] = reply;
                        }
                    });
                    return answer[0] != null ? answer[0].toString() : new JSONObject().put("code", 0).toString();
                }
                Method sync = find(target, name, Object.class);
                if (sync != null) {
                    ret.put("code", 0);
                    ret.put("data", sync.invoke(target, arg));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret.toString();
        }

        private Method find(Object target, String name, Class<?>... types) {
            try {
                Method method = target.getClass().getMethod(name, types);
                return method.isAnnotationPresent(JavascriptInterface.class) ? method : null;
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
    }
}
