/*
 * Headless fragment that launches an activity for a result and forwards the request code, result
 * code and data to a stored callback. The fragment is retained across configuration changes, so
 * the callback survives until the result comes back.
 */
package cn.gov.brinevo.gpcclient.module.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/**
 * 真实实现回调
 */
public final class RetainFragment extends Fragment {

    private Function3<? super Integer, ? super Integer, ? super Intent, Unit> callback;

    public final void startForResult(@NonNull Intent intent, int requestCode, @Nullable Function3<? super Integer, ? super Integer, ? super Intent, Unit> callback) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Only one callback is held. A second call made before the first result returns replaces
        // it, and both results then go to the newer callback.
        this.callback = callback;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The callback is read into a local before the null check. With no callback set, the
        // result is dropped.
        Function3<? super Integer, ? super Integer, ? super Intent, Unit> callback = this.callback;
        if (callback != null) {
            callback.invoke(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public void clearViews() {
        this.viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViews();
    }
}
