/*
 * Starts this H5Activity subclass and passes later arguments on to its web page. The Launcher
 * builds the start intent with url, showHeader and arguments extras, and does nothing without a
 * context. When the running activity gets a new intent, that intent's arguments extra goes to the
 * web view fragment's handleOperatorId script. The static startActivity overload lets callers
 * leave url and the header flag at defaults chosen by a bit mask.
 */
package cn.gov.brinevo.gpcclient.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.gov.brinevo.gpcclient.ui.fragments.ZcyWebViewFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TodoActivity extends H5Activity {

    public TodoActivity() {
        super();
        this.viewCache3 = new LinkedHashMap();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Each re-delivered intent hands its arguments extra to the page's handleOperatorId
        // script; a null intent passes null instead of being read.
        this.getWebViewFragment().evaluateScript(
                "handleOperatorId",
                intent == null ? null : intent.getStringExtra("arguments"),
                null);
    }

    public static final Launcher companion = new Launcher(null);
    public Map<Integer, View> viewCache3;

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker constructorMarker) {
            this();
        }

        // Applies the defaults selected by the mask bits before delegating.
        public static void startActivity(Launcher launcher, Context context, String url, String intentArg, Boolean reload, int mask, Object obj) {
            // Example: mask 10 (bits 2 and 8) drops the given url to null and forces reload to
            // FALSE, while mask 0 keeps both. intentArg is never defaulted, and obj is ignored.
            if ((mask & 2) != 0) {
                url = null;
            }
            if ((mask & 8) != 0) {
                reload = Boolean.FALSE;
            }
            launcher.startActivity(context, url, intentArg, reload);
        }

        public final void startActivity(Context context, String url, String intentArg, Boolean reload) {
            // A null context makes the call a no-op.
            if (context != null) {
                Intent intent = new Intent(context, TodoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                // The reload argument is stored under showHeader, and null counts as false.
                bundle.putBoolean("showHeader", reload != null ? reload.booleanValue() : false);
                bundle.putString("arguments", intentArg);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }

    }
}
