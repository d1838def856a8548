package cn.gov.brinevo.gpcclient.ui.adapter;

import android.graphics.drawable.Animatable;

import me.relex.photodraweeview.PhotoDraweeView;

import unnamed.di1;
import unnamed.pi;
import unnamed.ud1;

/**
 * 根据回调中的图片信息更新视图尺寸<br/>
 *
 */
public final class ImageSizeListener extends pi<ud1> {

    final PhotoDraweeView photoView;

    ImageSizeListener(PhotoDraweeView photoView) {
        super();
        this.photoView = photoView;
    }

    /**
     * 设置图片的真实宽度和高度
     */
    @Override
    public void d(String id, ud1 imageInfo, Animatable anim) {
        di1.f(id, "id");
        // The base callback runs first; a null imageInfo leaves the view size unchanged.
        super.d(id, imageInfo, anim);
        if (imageInfo != null) {
            PhotoDraweeView view = photoView;
            if (view != null) {
                // Passes the loaded image's width and height so the view can match its
                // proportions.
                view.update(imageInfo.getWidth(), imageInfo.getHeight());
            }
        }
    }
}
