/*
 * Base activity with template hooks. Every setContentView overload first sets the layout, then
 * reads the launch extras, calls onExtrasReady only when extras exist, and finally calls
 * onContentReady. Clicks on views registered through setOnclick or bindClickById pass through
 * shouldSkipClick and reach onItemClicked with the view id. All hooks do nothing here.
 */
package cn.gov.brinevo.gpcclient.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    private Bundle extras;

    /**
     * Extras are handled before content, so subclasses can parse fields in onExtrasReady and use
     * them in onContentReady. Each further setContentView call runs both hooks again.
     */
    private final void initContent() {
        this.readIntentExtras();
        this.onContentReady();
    }

    private final void readIntentExtras() {
        // Re-read on each setContentView call. It is null when the intent has no extras, and then
        // onExtrasReady is skipped.
        this.extras = this.getIntent().getExtras();
        if (this.extras != null) {
            Bundle bundle = this.extras;
            Intrinsics.checkNotNull(bundle);
            this.onExtrasReady(bundle);
        }

    }

    @Override
    public void onClick(@Nullable View v) {
        // A null view, or one the subclass chooses to skip, produces no callback.
        if (v != null && !this.shouldSkipClick(v)) {
            int id = v.getId();
            this.onItemClicked(id);
        }
    }

    @Override
    public void setContentView(@Nullable View view) {
        super.setContentView(view);
        this.initContent();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.initContent();
    }

    @Override
    public void setContentView(@Nullable View view, @Nullable ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.initContent();
    }

    public BaseActivity() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onContentReady() {
    }

    public void onExtrasReady(@NonNull Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
    }

    public void setOnclick(@Nullable View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }

    }

    public void onItemClicked(int id) {
    }

    public boolean shouldSkipClick(@NonNull View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        return false;
    }

    public void bindClickById(int id) {
        // Call this after setContentView. Before the layout exists the lookup returns null and
        // nothing is bound.
        View v = this.findViewById(id);
        if (v != null) {
            v.setOnClickListener(this);
        }

    }
}
