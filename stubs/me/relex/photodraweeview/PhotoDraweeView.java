// Stand-in for PhotoDraweeView (me.relex:photodraweeview, not served by Maven Central): a Fresco SimpleDraweeView
// that takes the loaded image's size (update) and keeps its aspect ratio.
package me.relex.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The loaded image is imageWidth x imageHeight: the view shows it whole, in its proportions. */
    public void update(int imageWidth, int imageHeight) {
        if (imageWidth > 0 && imageHeight > 0) {
            setAspectRatio((float) imageWidth / imageHeight);
        }
    }
}
