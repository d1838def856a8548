/*
 * Shows a swipeable image preview described by a JSON string passed as the param extra. The
 * launcher puts that string into the intent. onCreate sets the layout, which through BaseActivity
 * runs onExtrasReady and then onContentReady. onExtrasReady parses the JSON with Gson, wires the
 * back button and sets the header to the first image's name or a default label. onContentReady
 * hands the parsed image list to a ViewPager adapter and starts at the first page.
 */
package cn.gov.brinevo.gpcclient.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.gov.brinevo.gpcclient.R;
import cn.gov.brinevo.gpcclient.data.domain.response.ImageInfo;
import cn.gov.brinevo.gpcclient.ui.adapter.ImageAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.Gson;

public final class PreviewActivity extends BaseActivity {

    public Map<Integer, View> viewCache2 = new LinkedHashMap<>();

    public static final PreviewLauncher launcher = new PreviewLauncher(null);
    /**
     * Filled in onExtrasReady and read in onContentReady. It stays null when there are no extras,
     * no param, or when parsing yields null.
     */
    private ImageInfo imageInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pics_view);
    }

    @Override
    public void onExtrasReady(@NonNull Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        String param = bundle.getString("param");
        // Wired only when extras exist, because BaseActivity skips this hook otherwise. The
        // launcher always sets param, so this normally runs.
        this.findViewById(R.id.back_tv).setOnClickListener((view -> finishOnClick(this, view)));
        if (param != null) {
            // Malformed JSON makes fromJson throw at this point.
            imageInfo = new Gson().fromJson(param, ImageInfo.class);
            if (imageInfo != null) {
                ArrayList<ImageInfo.Info> urls = imageInfo.getUrls();
                if (urls != null && urls.size() > 0) {
                    String name = urls.get(0).getName();
                    // With a non-empty list the method returns here even when the first name is
                    // null. The header then keeps the layout's own text rather than the default
                    // label.
                    if (name != null) {
                        ((TextView) findViewById(R.id.header_title_tv)).setText(name);
                    }
                    return;
                }
            }
        }

        ((TextView) findViewById(R.id.header_title_tv)).setText("图片预览");

    }

    @Override
    public void onContentReady() {
        ViewPager pager = (ViewPager) findViewById(R.id.message_pager);
        // Runs after onExtrasReady, so imageInfo is already parsed. Without extras it is null, and
        // the adapter receives a null list.
        pager.setAdapter(new ImageAdapter(this, imageInfo != null ? imageInfo.getUrls() : null, 0));
        pager.setCurrentItem(0, true);
    }

    private static final void finishOnClick(PreviewActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finish();
    }

    public static final class PreviewLauncher {
        /**
         * param must be the JSON form of ImageInfo for the preview to show any images.
         */
        public final void startActivity(@NonNull Context context, @NonNull String param) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(param, "param");
            Intent intent = new Intent(context, PreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("param", param);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

        private PreviewLauncher() {
        }

        public PreviewLauncher(DefaultConstructorMarker marker) {
            this();
        }
    }

}
