/*
 * Entry point for incoming links. When the link's host matches the host of the configured base
 * address, a root path opens the main screen and any other path opens the full link in the H5
 * screen without a header. Links to other hosts, or a launch with no URI, do nothing. The activity
 * finishes itself in onCreate in every case.
 */
package cn.gov.brinevo.gpcclient.ui.activity;

import android.app.TaskStackBuilder;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.example.config.APPConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import unnamed.ActivityStack;
import unnamed.MainNavigator;

public final class AppLinksActivity extends FragmentActivity {
    public AppLinksActivity() {
        super();
    }

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    private final void openInH5(String url) {
        // Replaces this activity's own intent with one for H5Activity, so from here on getIntent
        // returns the outgoing intent, not the link that arrived.
        this.setIntent(new Intent(this, H5Activity.class));
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("showHeader", false);
        this.getIntent().putExtras(bundle);
        this.getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If the main screen is already in the stack, the page opens on top of it. Otherwise the
        // parent chain is built first, so back navigation has parent screens to return to.
        if (ActivityStack.INSTANCE.contains(this, ZcyMainActivity.class)) {
            this.startActivity(this.getIntent());
        } else {
            TaskStackBuilder.create(this).addParentStack(this.getIntent().getComponent()).addNextIntent(this.getIntent()).startActivities();
        }
    }

    private final void handleUri(Uri uri) {
        Iterable<String> paramNames = uri.getQueryParameterNames();
        Intrinsics.checkNotNullExpressionValue(paramNames, "uri.queryParameterNames");
        Map<String, String> params = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(paramNames, 10)), 16));

        for (String paramName : paramNames) {
            String paramValue = uri.getQueryParameter(paramName);
            if (paramValue == null) {
                paramValue = null;
            }

            params.put(paramName, paramValue);
        }

        String host = uri.getHost();
        String path = uri.getPath();
        // Only the hosts are compared, so a link with any scheme or port on the same host matches.
        if (Intrinsics.areEqual(Uri.parse(APPConfig.INSTANCE.getBuildConfig().getHost()).getHost(), host)) {
            // A path of "/" or "" opens the main screen. A null path fails both checks and falls
            // through to the H5 page.
            if (Intrinsics.areEqual(path, "/") || Intrinsics.areEqual(path, "")) {
                MainNavigator.openMain(this);
                return;
            }

            String uriString = uri.toString();
            Intrinsics.checkNotNullExpressionValue(uriString, "uri.toString()");
            this.openInH5(uriString);
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = this.getIntent().getData();
        if (uri != null) {
            this.handleUri(uri);
        }

        this.finish();
    }
}
