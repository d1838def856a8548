/*
 * Runs a scripted session of the app: each step from the property is handled by run and followed
 * by settle, which idles the main looper and runs queued jobs. settle then brings the activity
 * stack up to date and prints what changed. Activity starts that Robolectric records are replayed
 * onto this class's own stack of ActivityControllers, with launch modes and lifecycle order kept.
 * Permission requests are held for a later allow or deny, and results of finished activities go
 * back to the activity that asked for them. The stack, pending results, permission request and the
 * last printed screen, script and toast count are shared by all steps, which is why settle must
 * follow each one.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The app's host here: starts the app under Robolectric as a phone would and plays the user and the Dart side.
 * Steps come from the system property "start", separated by ";":
 * <ul>
 * <li>{@code launch}: the launcher activity with the MAIN/LAUNCHER intent (again: as a new start of the app, after
 * all its screens are closed; what the app stored stays);</li>
 * <li>{@code open URI}: a VIEW intent for URI, resolved through the manifest;</li>
 * <li>{@code start CLASS [JSON]}: an explicit intent for the app's activity CLASS, the JSON object's members as extras;</li>
 * <li>{@code broadcast ACTION [JSON]}: a broadcast to the app (its manifest receivers), with extras;</li>
 * <li>{@code local ACTION [JSON]}: a local broadcast inside the app (LocalBroadcastManager), with extras;</li>
 * <li>{@code service CLASS [ACTION [JSON]]}: starts the app's service CLASS with an intent;</li>
 * <li>{@code js OBJECT.METHOD [ARG ...]}: a call from the page to a JavaScript interface of the front web view;</li>
 * <li>{@code tap TEXT}: clicks the view (or dialog button) that shows TEXT;</li>
 * <li>{@code call CHANNEL METHOD [JSON]}: a method call from Dart on the front Flutter host; the reply is printed;</li>
 * <li>{@code allow}, {@code deny}: answers the app's pending permission request;</li>
 * <li>{@code back}: the back key on the front screen;</li>
 * <li>{@code wait MS}: lets the app run for MS milliseconds (work on its own threads, answers that come later);</li>
 * <li>{@code pass SECONDS}: lets SECONDS pass on the app's clock (its delayed tasks run);</li>
 * <li>{@code server CLASS PORT [ARG]}, {@code server CLASS stop}: starts a stand-in server from stubs/ on loopback
 * PORT (ARG, e.g. the config it serves, to its constructor), or stops it.</li>
 * </ul>
 * The work the app enqueues for its JobIntentServices runs as the system would run it ({@link PendingJobs}).
 * It prints each screen that comes to the front and each dialog with the texts of their views, each toast, each
 * call that native code makes to Dart, and the latest JavaScript that native code runs in the front web view; at the
 * end it writes a screenshot of the front screen (property "screenshot",
 * default target/start/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {PendingJobs.class, AppStart.StartActivities.class})
public class AppStart {
    /** Activities started together (a TaskStackBuilder's stack) are started one after another, as the system does. */
    @org.robolectric.annotation.Implements(android.app.Instrumentation.class)
    public static class StartActivities extends ShadowInstrumentation {
        /**
         * The user variant of a multi-activity start is sent to the plain one, so each intent is
         * recorded as a separate start that followStarted replays in order.
         */
        @org.robolectric.annotation.Implementation
        protected int execStartActivitiesAsUser(android.content.Context who, android.os.IBinder contextThread,
                android.os.IBinder token, Activity target, Intent[] intents, android.os.Bundle options, int userId) {
            execStartActivities(who, contextThread, token, target, intents, options);
            return 0;
        }
    }

    // Running servers by class name, so a later step with the same name can stop or replace them.
    private final java.util.Map<String, Object> servers = new java.util.HashMap<>();
    // Bottom to top; the last controller is the front screen.
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    // Compared by identity, so each dialog is printed once even if its class changes equals.
    private final Set<Dialog> seenDialogs = Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private final List<Object[]> forResult = new ArrayList<>(); // {caller, started, intent}
    // Only the latest request is held; a newer one replaces it, and answerPermissions clears it.
    private Object[] permissionRequest; // {caller, requestCode, names}
    // Kept so a screen is printed only when a different activity comes to the front.
    private Activity lastFront;
    private String lastScript;
    private int toasts;

    @Test
    public void start() throws Exception {
        // Every call that native code sends to Dart is printed; the reply is never invoked, so
        // Dart never answers it here.
        DartExecutor.dartSide = (channel, method, arguments, reply) ->
                print("native -> Dart: " + channel + " " + method + " " + arguments);
        // Jobs left from an earlier run would otherwise run during the first step.
        PendingJobs.clear();
        String steps = System.getProperty("start", "launch");
        // Empty pieces, such as after a trailing ";", are skipped.
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            print("> " + step);
            run(step);
            settle();
        }
        // The screenshot is taken while servers still run; they are stopped by reflection because
        // their classes are known only by name.
        screenshot(new File(System.getProperty("screenshot", "target/start/screen.png")));
        for (Object server : servers.values()) {
            server.getClass().getMethod("stop").invoke(server);
        }
    }

    private void run(String step) throws Exception {
        // At most two parts: the command word, and the rest of the step unsplit for the command to
        // parse.
        String[] words = step.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "launch":
                // Closing every screen first makes launch a new start of the app, while what it
                // stored stays.
                closeAll();
                Application app = RuntimeEnvironment.getApplication();
                Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                // When the package manager has no launch intent, an implicit MAIN/LAUNCHER intent
                // limited to the app is resolved in startActivity instead.
                if (launch == null) {
                    launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                            .setPackage(app.getPackageName());
                }
                // A request code of -1 means no result is expected and none is recorded.
                startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null, -1);
                break;
            case "open":
                // BROWSABLE lets only activities that accept links from a browser resolve the URI.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rest)).addCategory(Intent.CATEGORY_BROWSABLE),
                        null, -1);
                break;
            case "start":
                String[] target = rest.split("\\s+", 2);
                // The front screen is the caller, but with -1 no result goes back to it.
                startActivity(withExtras(new Intent().setClassName(RuntimeEnvironment.getApplication(), target[0]),
                        target.length > 1 ? target[1] : null), front(), -1);
                break;
            case "broadcast":
                String[] broadcast = rest.split("\\s+", 2);
                // setPackage keeps the broadcast inside the app's own receivers.
                RuntimeEnvironment.getApplication().sendBroadcast(withExtras(
                        new Intent(broadcast[0]).setPackage(RuntimeEnvironment.getApplication().getPackageName()),
                        broadcast.length > 1 ? broadcast[1] : null));
                break;
            case "local":
                String[] local = rest.split("\\s+", 2);
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                        .sendBroadcast(withExtras(new Intent(local[0]), local.length > 1 ? local[1] : null));
                break;
            case "service":
                // Up to three parts: service class, optional action, optional JSON; a missing
                // action leaves the intent without one.
                String[] service = rest.split("\\s+", 3);
                Intent command = withExtras(new Intent(service.length > 1 ? service[1] : null)
                        .setClassName(RuntimeEnvironment.getApplication(), service[0]), service.length > 2 ? service[2] : null);
                // The service is created and given one start command (flags 0, start ID 1), the
                // same Robolectric sequence a system start produces.
                Robolectric.buildService(Class.forName(service[0]).asSubclass(android.app.Service.class), command)
                        .create().startCommand(0, 1);
                break;
            case "js":
                js(rest);
                break;
            case "tap":
                tap(rest);
                break;
            case "call":
                call(rest);
                break;
            case "allow":
            case "deny":
                answerPermissions(words[0].equals("allow"));
                break;
            case "wait":
                // Real time passes here: settling every 50 ms lets work on other threads post
                // results that the main looper then runs.
                long until = System.currentTimeMillis() + Long.parseLong(rest.trim());
                while (System.currentTimeMillis() < until) {
                    settle();
                    Thread.sleep(50);
                }
                break;
            case "pass":
                // Only the main looper's clock moves, so delayed tasks due within the seconds run
                // without real waiting.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(Long.parseLong(rest.trim())));
                break;
            case "server":
                server(rest);
                break;
            case "back":
                Activity front = front();
                if (front != null) {
                    front.onBackPressed();
                }
                break;
            default:
                print("unknown step: " + step);
        }
    }

    /** Starts (CLASS PORT [ARG]) or stops (CLASS stop) a stand-in server: its constructor (int[, String]), stop(). */
    private void server(String rest) throws Exception {
        // A server already running under this class is stopped first, so a second start replaces
        // it and "stop" ends after this.
        String[] parts = rest.split("\\s+", 3);
        Object running = servers.remove(parts[0]);
        if (running != null) {
            running.getClass().getMethod("stop").invoke(running);
            print("server stopped: " + parts[0]);
        }
        if (parts[1].equals("stop")) {
            return;
        }
        Class<?> type = Class.forName(parts[0]);
        // With a third part the (int, String) constructor is used, e.g. "CLASS 8080 cfg" builds it
        // with 8080 and "cfg"; otherwise the (int) one.
        Object server = parts.length > 2
                ? type.getConstructor(int.class, String.class).newInstance(Integer.parseInt(parts[1]), parts[2])
                : type.getConstructor(int.class).newInstance(Integer.parseInt(parts[1]));
        servers.put(parts[0], server);
        print("server up: " + parts[0] + " on 127.0.0.1:" + parts[1]);
    }

    private void tap(String text) {
        View view = null;
        // A showing dialog is searched before the screen under it, as a tap would land on the
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            view = find(dialog.getWindow().getDecorView(), text);
        }
        Activity front = front();
        if (view == null && front != null) {
            view = find(front.getWindow().getDecorView(), text);
        }
        if (view == null) {
            print("no view shows \"" + text + "\"");
            return;
        }
        // A link inside a text is tapped through its span.
        if (view instanceof TextView && ((TextView) view).getText() instanceof android.text.Spanned
                && !text.equals(((TextView) view).getText().toString())) {
            android.text.Spanned spanned = (android.text.Spanned) ((TextView) view).getText();
            // The spans are taken at the first place the text occurs; the first clickable span
            // there is clicked and the tap ends.
            int at = spanned.toString().indexOf(text);
            for (android.text.style.ClickableSpan span
                    : spanned.getSpans(at, at + text.length(), android.text.style.ClickableSpan.class)) {
                span.onClick(view);
                return;
            }
        }
        View clickable = view;
        // Climbs to the nearest clickable ancestor, e.g. from a label to the row that holds its
        // click listener.
        while (clickable != null && !clickable.isClickable() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        (clickable != null && clickable.isClickable() ? clickable : view).performClick();
    }

    /**
     * Puts each member of a JSON object into the intent as an extra of its type; an array becomes a list, and an
     * object in it that names an interface of the app ("@interface") an object of that interface (see stand).
     */
    private static Intent withExtras(Intent intent, String json) throws Exception {
        // No JSON means the intent is used unchanged.
        if (json == null) {
            return intent;
        }
        JSONObject extras = new JSONObject(json);
        for (java.util.Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = extras.get(key);
            // org.json gives Integer for whole numbers that fit an int and Long for larger ones,
            // so {"n":3} becomes an int extra; decimals and nested objects become strings.
            if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof JSONArray) {
                // Arrays go through fromJson and arrive as an ArrayList, which is Serializable.
                intent.putExtra(key, (java.io.Serializable) fromJson(value));
            } else {
                intent.putExtra(key, String.valueOf(value));
            }
        }
        return intent;
    }

    /** Calls a JavaScript interface method of the front screen's web view, as the page would. */
    private void js(String rest) throws Exception {
        // The method name follows the last dot, so "app.bridge.send" looks up interface
        // "app.bridge" and method "send".
        String[] parts = rest.split("\\s+", 2);
        int dot = parts[0].lastIndexOf('.');
        Activity front = front();
        WebView webView = front == null ? null : findWebView(front.getWindow().getDecorView());
        Object bridge = webView == null ? null : shadowOf(webView).getJavascriptInterface(parts[0].substring(0, dot));
        if (bridge == null) {
            print("no JavaScript interface " + parts[0].substring(0, dot));
            return;
        }
        // Every argument is passed as a String; -1 keeps empty trailing pieces, so the argument
        // count matches what was typed.
        String[] args = parts.length > 1 ? parts[1].split("\\s+", -1) : new String[0];
        // The first public method with the name, the JavascriptInterface annotation and the same
        // number of parameters is called.
        for (java.lang.reflect.Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(parts[0].substring(dot + 1))
                    && method.isAnnotationPresent(android.webkit.JavascriptInterface.class)
                    && method.getParameterCount() == args.length) {
                // The printed reply is the method's return value, or null for a void method.
                print("js reply: " + method.invoke(bridge, (Object[]) args));
                return;
            }
        }
        print("no JavaScript method " + parts[0]);
    }

    // Depth-first, so the first web view in child order is the one used.
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void answerPermissions(boolean allow) {
        if (permissionRequest == null) {
            print("no permission request");
            return;
        }
        Activity caller = (Activity) permissionRequest[0];
        int requestCode = (Integer) permissionRequest[1];
        String[] names = (String[]) permissionRequest[2];
        // Cleared before the callback, so a new request the activity makes while handling the
        // answer is kept.
        permissionRequest = null;
        int[] results = new int[names.length];
        // All permissions in the request get the same answer.
        java.util.Arrays.fill(results, allow ? android.content.pm.PackageManager.PERMISSION_GRANTED
                : android.content.pm.PackageManager.PERMISSION_DENIED);
        if (allow) {
            // Granting them as well makes later permission checks by the app see the grant, as
            // after a real allow.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        // As the system's answer does, this ends the activity's pending request, so that it may ask again.
        org.robolectric.util.ReflectionHelpers.setField(caller, "mHasCurrentPermissionsRequest", false);
        caller.onRequestPermissionsResult(requestCode, names, results);
    }

    private void call(String rest) throws Exception {
        // Up to three parts: channel, method, and arguments as any JSON value, not only an object.
        String[] parts = rest.split("\\s+", 3);
        Object arguments = parts.length > 2 ? fromJson(new JSONTokener(parts[2]).nextValue()) : null;
        Activity front = front();
        if (!(front instanceof FlutterFragmentActivity)) {
            print("no Flutter host in front");
            return;
        }
        // An array, so the anonymous Result can record that some answer arrived.
        final boolean[] answered = {false};
        // callFromDart reports whether the channel has a native handler; the answer itself may
        // come later.
        boolean handled = ((FlutterFragmentActivity) front).getFlutterEngine().getDartExecutor()
                .callFromDart(parts[0], new MethodCall(parts[1], arguments), new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        answered[0] = true;
                        print("reply: " + result);
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        answered[0] = true;
                        print("error: " + code + " " + message + " " + details);
                    }

                    @Override
                    public void notImplemented() {
                        answered[0] = true;
                        print("not implemented");
                    }
                });
        if (!handled) {
            print("no handler on channel " + parts[0]);
        }
        // Settling first lets answers posted to the looper or from jobs arrive before "no reply"
        // is decided.
        settle();
        if (handled && !answered[0]) {
            print("no reply");
        }
    }

    // Turns parsed JSON into Java maps and lists, recursively; an object with an "@interface"
    // member becomes a proxy of that interface instead of a map.
    private static Object fromJson(Object value) throws Exception {
        if (value instanceof JSONObject) {
            java.util.Map<String, Object> map = new java.util.HashMap<>();
            JSONObject object = (JSONObject) value;
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map.containsKey("@interface") ? stand(map) : map;
        } else if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(fromJson(((JSONArray) value).get(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes null; strings, numbers and booleans pass through as they are.
        return value == JSONObject.NULL ? null : value;
    }

    /** An object of the interface named by "@interface" whose getters (getName) answer the members (name). */
    private static Object stand(java.util.Map<String, Object> members) throws Exception {
        // The marker is removed so it is not answered as a member.
        Class<?> type = Class.forName((String) members.remove("@interface"));
        return java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.startsWith("get") && name.length() > 3) {
                        // getName answers member "name" and getUserId answers "userId"; a getter
                        // with no member answers null.
                        return members.get(Character.toLowerCase(name.charAt(3)) + name.substring(4));
                    } else if (name.equals("equals")) {
                        // Equality and hash code go by identity, since the proxy has no fields of
                        // its own.
                        return proxy == args[0];
                    } else if (name.equals("hashCode")) {
                        return System.identityHashCode(proxy);
                    }
                    // toString shows the interface and members, e.g. "Item{name=x}"; every other
                    // method answers null.
                    return name.equals("toString") ? type.getSimpleName() + members : null;
                });
    }

    /**
     * Runs the main looper and the enqueued service work, follows started and finished activities, and prints what came
     * up.
     */
    private void settle() throws Exception {
        // Without jobs, at least four rounds run; a job in round r moves the earliest stop to
        // round r + 15, about 300 ms of extra 20 ms rounds.
        int quietFrom = 3; // after background work, its replies get some time to come in
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean jobs = PendingJobs.run();
            if (jobs) {
                quietFrom = round + 15;
            }
            // The non-short-circuit | makes both follow methods run in every round, even when an
            // earlier one already reported a change.
            boolean changed = followStarted() | followFinished() | jobs;
            // Stops at the first quiet round once quietFrom is reached, and after 50 rounds at
            // most.
            if (!changed && round >= quietFrom) {
                break;
            }
            Thread.sleep(20);
        }
        Activity front = front();
        // Printed once, when the last screen goes away.
        if (front == null && lastFront != null) {
            lastFront = null;
            print("== no screen: the app has finished");
        }
        if (front != null && front != lastFront) {
            lastFront = front;
            print("== screen " + front.getClass().getName());
            if (front instanceof FlutterFragmentActivity) {
                print("  [Flutter] channels with a native handler: "
                        + ((FlutterFragmentActivity) front).getFlutterEngine().getDartExecutor().getChannels());
            }
            dump(front.getWindow().getDecorView(), "  ");
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // add returns false for a dialog already printed, so each one is dumped once.
            if (dialog.isShowing() && seenDialogs.add(dialog)) {
                print("== dialog");
                dump(dialog.getWindow().getDecorView(), "  ");
            }
        }
        WebView webView = front == null ? null : findWebView(front.getWindow().getDecorView());
        String script = webView == null ? null : shadowOf(webView).getLastEvaluatedJavascript();
        // Only a script different from the last printed one is shown, so an unchanged last script
        // is not repeated.
        if (script != null && !script.equals(lastScript)) {
            lastScript = script;
            print("native -> page: " + script);
        }
        // Compared with the count already printed, so only the latest new toast's text is shown.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            print("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private boolean followStarted() throws Exception {
        // Robolectric keeps each started activity twice (with and without its request code): take both.
        Object instrumentation = shadowOf(ShadowInstrumentation.getInstrumentation());
        java.lang.reflect.Method forResult =
                ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivityForResult");
        java.lang.reflect.Method plain = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivity");
        forResult.setAccessible(true);
        plain.setAccessible(true);
        // Robolectric hands out the latest first: start them in the order the app started them.
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = (ShadowActivity.IntentForResult) forResult.invoke(instrumentation)) != null) {
            // The plain queue is popped along with the result queue, so the same start is not seen
            // twice.
            plain.invoke(instrumentation);
            // Adding at the front reverses the latest-first order: starts A then B are replayed as
            // A, then B.
            started.add(0, next);
        }
        for (ShadowActivity.IntentForResult intent : started) {
            // front() is read again for each start, so in a stack of starts each one's caller is
            // the one started before it.
            startActivity(intent.intent, front(), intent.requestCode);
        }
        return !started.isEmpty();
    }

    private void startActivity(Intent intent, Activity caller, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        // A permission request is held for allow or deny instead of being started.
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            permissionRequest = new Object[] {caller, requestCode, names};
            print("permission request: " + java.util.Arrays.toString(names) + " (allow / deny)");
            return;
        }
        ComponentName component = intent.getComponent();
        ActivityInfo info = null;
        if (component == null) {
            // An implicit intent is resolved through the manifest and gets the found component set
            // on it.
            ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
            if (resolved == null || resolved.activityInfo == null) {
                print("no activity for " + intent);
                return;
            }
            info = resolved.activityInfo;
            component = new ComponentName(info.packageName, info.name);
            intent.setComponent(component);
        }
        // Intents that resolve outside the app are only printed.
        if (!app.getPackageName().equals(component.getPackageName())) {
            print("intent for another app: " + intent);
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            info = app.getPackageManager().getActivityInfo(component, 0);
        } catch (Exception e) {
            print("not an activity of the app: " + component.getClassName());
            return;
        }
        ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        boolean singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        // singleTask, singleInstance and CLEAR_TOP look for the same class in the stack, top down;
        // everything above it is finished, and it then gets the intent as a single-top screen
        // would.
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == type) {
                    while (stack.size() - 1 > i) {
                        stack.get(stack.size() - 1).get().finish();
                        followFinished();
                    }
                    top = stack.get(i);
                    singleTop = true;
                    break;
                }
            }
        }
        // A single-top start of the class already on top delivers the intent to it instead of
        // creating another.
        if (top != null && singleTop && top.get().getClass() == type) {
            print("new intent to " + type.getName());
            top.newIntent(intent);
            return;
        }
        // The order follows Android: the old top pauses, the new one is created and resumed, and
        // only then is the old one stopped.
        if (top != null) {
            top.pause();
        }
        print("start " + type.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        stack.add(controller);
        if (top != null) {
            top.stop();
        }
        // A result is expected only with a request code of 0 or more and a caller; deliverResult
        // takes the entry when the started screen finishes.
        if (requestCode >= 0 && caller != null) {
            forResult.add(new Object[] {caller, controller.get(), intent, requestCode});
        }
    }

    private boolean followFinished() {
        boolean changed = false;
        // Walks top down so removing an entry does not shift the ones still to visit.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            Activity activity = controller.get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                continue;
            }
            changed = true;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            // When the top finishes over another screen, it pauses, its result is delivered, and
            // only then the one below restarts and resumes, so the result arrives before it
            // resumes.
            if (wasTop && !stack.isEmpty()) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                if (!activity.isDestroyed()) {
                    controller.pause();
                }
                deliverResult(activity);
                below.restart().resume();
            } else {
                deliverResult(activity);
            }
            // Activities already destroyed are not stopped or destroyed a second time.
            if (!activity.isDestroyed()) {
                controller.stop().destroy();
            }
        }
        return changed;
    }

    private void deliverResult(Activity finished) {
        // A copy is iterated so entries can be removed during the loop.
        for (Object[] entry : new ArrayList<>(forResult)) {
            if (entry[1] == finished) {
                forResult.remove(entry);
                Activity caller = (Activity) entry[0];
                // The intent of the original start goes back with the result so the caller can
                // match it to its request.
                shadowOf(caller).receiveResult((Intent) entry[2], shadowOf(finished).getResultCode(),
                        shadowOf(finished).getResultIntent());
            }
        }
    }

    private void closeAll() throws Exception {
        // Every screen is finished top down, and one followFinished pass then removes them all.
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).get().finish();
        }
        followFinished();
        // Reset so the first screen after the next launch is printed even if it is the same class.
        lastFront = null;
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The view that shows exactly TEXT, else the first that shows it within more. */
    private static View find(View view, String text) {
        // Exact text wins: with "OK" and "OK, got it" on screen, "OK" finds the first; a contains
        // match is only the fallback.
        View exact = find(view, text, true);
        return exact != null ? exact : find(view, text, false);
    }

    private static View find(View view, String text, boolean exact) {
        // Hidden or gone views and all their children are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText() != null) {
            String shown = ((TextView) view).getText().toString();
            if (exact ? shown.equals(text) : shown.contains(text)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // Prints texts of visible text views and the URL of web views; children keep the same indent,
    // so the output is flat.
    private static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                print(indent + "[" + view.getClass().getSimpleName() + "] " + text);
            }
        } else if (view instanceof WebView) {
            print(indent + "[WebView] " + ((WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private void screenshot(File file) throws Exception {
        Activity front = front();
        View screen = front == null ? null : front.getWindow().getDecorView();
        // A window with no size yet, such as one not laid out, cannot be drawn.
        if (screen == null || screen.getWidth() == 0 || screen.getHeight() == 0) {
            print("no screen to capture");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // A showing dialog is drawn over the screen after dimming it with black at alpha 0x80,
            // about half.
            canvas.drawARGB(0x80, 0, 0, 0);
            // Centers the dialog: on a 1080-wide screen an 800-wide dialog is moved 140 to the
            // right.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // The target's folders, default target/start, are made if missing.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print("screenshot: " + file);
    }

    private static void print(String line) {
        System.out.println(line);
    }
}
