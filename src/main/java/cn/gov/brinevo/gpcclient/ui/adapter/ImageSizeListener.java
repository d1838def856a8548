/*
 * Fresco controller listener that, once the final image is set, passes the image's pixel width and
 * height to the PhotoDraweeView that ImageAdapter supplied, so the zoom view is sized to the real
 * image.
 */
package cn.gov.brinevo.gpcclient.ui.adapter;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import kotlin.jvm.internal.Intrinsics;

import me.relex.photodraweeview.PhotoDraweeView;

/**
 * 根据回调中的图片信息更新视图尺寸<br/>
 *
 */
public final class ImageSizeListener extends BaseControllerListener<ImageInfo> {

    final PhotoDraweeView photoView;

    ImageSizeListener(PhotoDraweeView photoView) {
        super();
        this.photoView = photoView;
    }

    /**
     * 设置图片的真实宽度和高度
     */
    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
        Intrinsics.checkNotNullParameter(id, "id");
        super.onFinalImageSet(id, imageInfo, anim);
        // A null imageInfo or view skips the update, and the super call always runs first.
        if (imageInfo != null) {
            PhotoDraweeView view = photoView;
            if (view != null) {
                view.update(imageInfo.getWidth(), imageInfo.getHeight());
            }
        }
    }
}
