/*
 * Pages through a list of image infos, with one zoomable PhotoDraweeView per page. instantiateItem
 * inflates the item layout and loads the URL for that position through a Fresco controller. The
 * controller's ImageSizeListener resizes the view once the image arrives. The view itself is
 * returned as the page key, and isViewFromObject and destroyItem rely on that by comparing and
 * removing the same object.
 */
package cn.gov.brinevo.gpcclient.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import cn.gov.brinevo.gpcclient.R;
import cn.gov.brinevo.gpcclient.data.domain.response.ImageInfo;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

import kotlin.jvm.internal.Intrinsics;

public final class ImageAdapter extends PagerAdapter {
    private final int initialIndex;
    private final List<ImageInfo.Info> images;
    private final LayoutInflater inflater;

    public ImageAdapter(Context context, List<ImageInfo.Info> images, int initialIndex) {
        this.images = images;
        this.initialIndex = initialIndex;
        LayoutInflater lf = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(lf, "from(context)");
        this.inflater = lf;
    }

    private String urlAt(int position) {
        // Returns null for a null list or for a position outside 0..size-1, such as position 3 in
        // a 3-item list. TextUtils.isEmpty treats that null as empty, so no load starts.
        return images != null && images.size() > position && position >= 0 ? images.get(position).getUrl() : null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(object, "object");

        // The key object is the page view, so it is cast back and detached from the pager.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        View view = inflater.inflate(R.layout.item_picture_layout, viewGroup, false);
        View imageView_ = view.findViewById(R.id.image_view);
        Intrinsics.checkNotNullExpressionValue(imageView_, "view.findViewById(R.id.image_view)");
        PhotoDraweeView imageView = (PhotoDraweeView) imageView_;
        String url = urlAt(position);
        if (!TextUtils.isEmpty(url)) {
            try {
                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                builder.setUri(Uri.parse(url));
                // Handing over the view's current controller lets Fresco reuse it where it can.
                builder.setOldController(imageView.getController());
                builder.setControllerListener(new ImageSizeListener(imageView));
                imageView.setController(builder.build());
                viewGroup.addView(view);
            } catch (Exception ignored) {

            }
        }

        Intrinsics.checkNotNullExpressionValue(view, "view");
        return view;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return images != null ? images.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        Intrinsics.checkNotNullParameter(arg0, "arg0");
        Intrinsics.checkNotNullParameter(arg1, "arg1");
        // An identity match works because instantiateItem returns the inflated view as its own
        // key.
        return arg0 == arg1;
    }
}
