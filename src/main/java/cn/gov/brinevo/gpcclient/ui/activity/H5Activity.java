/*
 * Hosts a web page fragment under an optional header bar. On creation it reads url, title and
 * showHeader from the launch extras and finishes with a short toast if the url is empty. Otherwise
 * it either hides the header or fills in its title and back button, then adds a fragment for the
 * url and runs the transaction at once. A later intent to the same instance retitles the header
 * and points the existing fragment at the new url. Page title events update the header text, and
 * the nested launcher builds the intent carrying the three extras.
 */
package cn.gov.brinevo.gpcclient.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import cn.gov.brinevo.gpcclient.R;
import cn.gov.brinevo.gpcclient.ui.fragments.ZcyWebViewFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class H5Activity extends FragmentActivity implements WebViewEvent {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Assigned only on the non-empty url path of onCreate. The getter throws while it is unset.
     */
    public ZcyWebViewFragment webViewFragment;

    public static final H5Launcher launcher = new H5Launcher(null);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        String url = null;
        String title = null;
        // Boxed so that an intent without extras leaves it null. Null is treated like true, so the
        // header is shown.
        Boolean showHeader = null;
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_h5);
        if (this.getIntent() != null) {
            Bundle extras = this.getIntent().getExtras();
            url = extras != null ? extras.getString("url") : null;
        }

        if (this.getIntent() != null) {
            Bundle extras = this.getIntent().getExtras();
            title = extras != null ? extras.getString("title") : null;
        }

        if (this.getIntent() != null) {
            Bundle extras = this.getIntent().getExtras();
            // A missing showHeader key gives true, so only an explicit false hides the header.
            showHeader = extras != null ? extras.getBoolean("showHeader", true) : null;
        }

        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "URL 不能为空", Toast.LENGTH_SHORT).show();
            // The rest of the setup sits in the else branch because finish only schedules the
            // close and does not end this method.
            this.finish();
        } else {
            if (showHeader != null && !showHeader) {
                this.findViewById(R.id.header_rl).setVisibility(View.GONE);
            } else {
                View titleView = this.findViewById(R.id.header_title_tv);
                // Only a missing title falls back to H5. An empty string is shown as an empty
                // header.
                if (title == null) {
                    title = "H5";
                }

                ((TextView) titleView).setText(title);
                this.findViewById(R.id.back_tv).setOnClickListener((view) -> {
                    finishOnClick(this, view);
                });
            }

            this.setWebViewFragment(ZcyWebViewFragment.Companion.create(url, false));
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            Intrinsics.checkNotNullExpressionValue(transaction, "supportFragmentManager.beginTransaction()");
            // The fragment is tagged with its class's simple name.
            transaction.add(R.id.web_fragment_container, this.getWebViewFragment(), this.getWebViewFragment().getClass().getSimpleName());
            transaction.commit();
            // Runs the commit immediately, so the fragment is attached by the time onCreate
            // returns instead of on a later pass.
            this.getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    protected void onNewIntent(@Nullable Intent intent) {
        String url = null;
        String title = null;
        super.onNewIntent(intent);
        if (intent != null) {
            Bundle extras = intent.getExtras();
            url = extras != null ? extras.getString("url") : null;
        }

        if (intent != null) {
            Bundle extras = intent.getExtras();
            title = extras != null ? extras.getString("title") : null;
        }

        // An empty url leaves the page and the title unchanged. showHeader in a new intent is not
        // read, so the header keeps the visibility set in onCreate.
        if (!TextUtils.isEmpty(url)) {
            View titleView = this.findViewById(R.id.header_title_tv);
            if (title == null) {
                title = "H5";
            }

            ((TextView) titleView).setText(title);
            // Reuses the existing fragment instead of adding a second one.
            this.getWebViewFragment().setUrl(url);
        }
    }

    private static final void finishOnClick(H5Activity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finish();
    }

    @NonNull
    public final ZcyWebViewFragment getWebViewFragment() {
        ZcyWebViewFragment fragment = this.webViewFragment;
        // Throws instead of returning null when onCreate never assigned the fragment.
        if (this.webViewFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webViewFragment");
        }

        return fragment;
    }

    public final void setWebViewFragment(@NonNull ZcyWebViewFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "<set-?>");
        this.webViewFragment = fragment;
    }

    @Override
    public void onPageTitle(@Nullable String title) {
        // A null page title keeps the current header text.
        if (title != null) {
            View titleView = this.findViewById(R.id.header_title_tv);
            ((TextView) titleView).setText(title);
        }

    }

    public static final class H5Launcher {

        public final void startActivity(@NonNull Context context, @Nullable String url, @Nullable String title) {
            Intrinsics.checkNotNullParameter(context, "context");
            // The three-argument form always shows the header.
            this.startActivity(context, url, title, Boolean.TRUE);
        }

        public final void startActivity(@NonNull Context context, @Nullable String url,
                                        @Nullable String title, @Nullable Boolean showHeader) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, H5Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", title);
            boolean showHeaderValue;
            // A null showHeader is stored as false and hides the header. This differs from a
            // missing extra, which H5Activity treats as true.
            if (showHeader != null) {
                showHeaderValue = showHeader.booleanValue();
            } else {
                showHeaderValue = false;
            }

            bundle.putBoolean("showHeader", showHeaderValue);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

        private H5Launcher() {
        }

        /**
         * The only constructor reachable from outside. The static launcher field is created
         * through it with null.
         */
        public H5Launcher(DefaultConstructorMarker marker) {
            this();
        }
    }
}
