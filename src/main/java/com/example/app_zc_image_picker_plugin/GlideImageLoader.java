/*
 * Loads images into views for an image picker through Glide, implementing ImageEngine with
 * rounded, plain, thumbnail, GIF and long-image variants. A single shared instance comes from
 * getInstance, which also overwrites the asset settings on every call. In loadLongImage, a decoded
 * bitmap goes to the subsampling view when ImageUtils counts it as long. Otherwise it goes to the
 * ImageView, and if assetScaling is set, drawAssetOverlay first paints an image from the Flutter
 * asset bundle over a copy of it.
 */
package com.example.app_zc_image_picker_plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.io.IOException;
import java.io.InputStream;

import unnamed.BitmapImageTarget;
import unnamed.ImageEngine;
import unnamed.ImageTarget;
import unnamed.ImageUtils;
import unnamed.LoadOptions;
import unnamed.LoadingCallback;

public class GlideImageLoader implements ImageEngine {

    /**
     * Read when a long-image load finishes, not when it starts; only configure writes it.
     */
    private boolean assetScaling;
    private String packageName;
    private String assetName;

    // Draws an image from the Flutter assets over a copy of the bitmap and shows the result.
    private void drawAssetOverlay(Bitmap inputBitmap, final ImageView imageView, Context context) {
        Bitmap finalOverlayBitmap = inputBitmap;
        try {
            Bitmap rulerBitmap;
            Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

            // The copy is mutable so the Canvas can draw on it without changing the decoded
            // resource.
            finalOverlayBitmap = inputBitmap.copy(bitmapConfig, true);

            Canvas canvas = new Canvas(finalOverlayBitmap);
            // Builds the asset path from flutter_assets, then adds /packages/<packageName> and
            // /<assetName> when each is non-null; with packageName p and assetName x.png the path
            // is flutter_assets/packages/p/x.png.
            StringBuffer key = new StringBuffer();
            key.append("flutter_assets");
            if (packageName != null)
                key.append("/packages/" + packageName);
            if (assetName != null)
                key.append("/" + assetName);
            AssetManager am = context.getAssets();
            try (InputStream is = am.open(key.toString())) {
                rulerBitmap = BitmapFactory.decodeStream(is);
            }
            double width;
            double height;
            // Picks a region of the overlay image with the photo's aspect ratio, anchored at its
            // top-left corner, and that region is later stretched over the whole photo; square
            // photos take the portrait branch because this test is strict.
            if (finalOverlayBitmap.getWidth() > finalOverlayBitmap.getHeight()) {
                //横向
                if (finalOverlayBitmap.getWidth() > rulerBitmap.getWidth()) {
                    // Example: a 2000x1000 photo with a 500x400 overlay gives zoomPercentage 4,
                    // width 500 and height 250; 250 fits within 400, so the loop does not run.
                    double zoomPercentage = finalOverlayBitmap.getWidth() / (rulerBitmap.getWidth() * 1.0);
                    width = rulerBitmap.getWidth();
                    height = finalOverlayBitmap.getHeight() * 1.0 / zoomPercentage;
                    // Each pass shrinks both sides by 1%, keeping their ratio, until the height
                    // fits within the overlay.
                    while (height > rulerBitmap.getHeight()) {
                        //长不合适继续往下缩,比例和宽的比例保持一致
                        height = height * 0.99;
                        width = width * 0.99;
                    }

                } else {
                    //保持原样 绘制就好了
                    width = finalOverlayBitmap.getWidth();
                    // The photo fits within the overlay's width, so the region takes the photo's
                    // own size and the overlay is drawn without scaling.
                    height = finalOverlayBitmap.getHeight();
                }

            } else {
                //纵向
                if (finalOverlayBitmap.getHeight() > rulerBitmap.getHeight()) {
                    // Example: a 1000x3000 photo with a 400x800 overlay gives zoomPercentage 3.75,
                    // height 800 and width about 266.7, which fits within 400.
                    double zoomPercentage = finalOverlayBitmap.getHeight() / (rulerBitmap.getHeight() * 1.0);
                    height = rulerBitmap.getHeight();
                    width = finalOverlayBitmap.getWidth() * 1.0 / zoomPercentage;
                    while (width > rulerBitmap.getWidth()) {
                        //长不合适继续往下缩,比例和高的比例保持一致
                        height = height * 0.99;
                        width = width * 0.99;
                    }
                } else {
                    //保持原样 绘制就好了
                    width = finalOverlayBitmap.getWidth();
                    height = finalOverlayBitmap.getHeight();
                }
            }
            Rect src = new Rect();
            src.left = 0;
            src.top = 0;
            // The doubles are cut to whole pixels, so 266.7 becomes 266.
            src.right = (int) width;
            src.bottom = (int) height;
            Rect dest = new Rect();
            dest.left = 0;
            dest.top = 0;
            dest.right = finalOverlayBitmap.getWidth();
            dest.bottom = finalOverlayBitmap.getHeight();
            Paint paint = new Paint();
            // Draws the chosen overlay region scaled to cover the whole copy.
            canvas.drawBitmap(rulerBitmap, src, dest, paint);
        } catch (IOException e) {
            // If the asset cannot be opened, the stack trace is printed and the plain copy is
            // shown without the overlay.
            e.printStackTrace();
        }
        imageView.setImageBitmap(finalOverlayBitmap);
    }

    private static GlideImageLoader instance;

    /**
     * Creates the shared instance on first use and checks again inside the lock before creating
     * it; every call then passes its arguments to configure.
     */
    public static GlideImageLoader getInstance(boolean assetScaling, String packageName, String assetName) {
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        instance.configure(assetScaling, packageName, assetName);
        return instance;
    }

    private GlideImageLoader() {
    }

    @Override
    public void loadRoundedImage(@NonNull Context context, @NonNull String url, @NonNull final ImageView imageView) {
        // Loads a bitmap at 180x180 and hands it to a target that wraps it in a drawable with
        // 8-pixel rounded corners, rather than setting the bitmap directly.
        Glide.s(context).b()
                .load(url)
                .override(180, 180)
                .c()
                .c0(0.5f)
                .a(new LoadOptions().placeholder(R.drawable.picture_image_placeholder))
                .r0(new BitmapImageTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });

    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.s(context)
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadThumbnail(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Works like loadImage but requests 200x200 and shows the placeholder drawable while the
        // image loads.
        Glide.s(context)
                .load(url)
                .override(200, 200)
                .c()
                .a(new LoadOptions()
                        .placeholder(R.drawable.picture_image_placeholder))
                .into(imageView);
    }

    @Override
    public void loadGif(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.s(context)
                .d()
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadLongImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImg, LoadingCallback listener) {
        // The listener is optional and each callback checks it for null; loading is shown on start
        // and hidden on both failure and success.
        Glide.s(context)
                .b()
                .load(url)
                .r0(new ImageTarget<Bitmap>(imageView) {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        if (listener != null) {
                            listener.onShowLoading();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (listener != null) {
                            listener.onHideLoading();
                        }
                    }

                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        if (listener != null) {
                            listener.onHideLoading();
                        }
                        if (resource != null) {
                            // ImageUtils decides from width and height alone, and only one of the
                            // two views is left visible.
                            boolean eqLongImage = ImageUtils.isLongImage(resource.getWidth(), resource.getHeight());
                            longImg.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                            if (eqLongImage) {
                                longImg.setQuickScaleEnabled(true);
                                longImg.setZoomEnabled(true);
                                longImg.setDoubleTapZoomDuration(100);
                                longImg.setMinimumScaleType(2);
                                longImg.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                                // The long image always starts from the fixed state of scale 0,
                                // centre (0,0) and orientation 0.
                                longImg.setImage(ImageSource.b(resource),
                                        new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                            } else {

                                // assetScaling is read from the shared instance at this moment, so
                                // a configure call made after the load began still applies.
                                if (GlideImageLoader.this.assetScaling) {
                                    drawAssetOverlay(resource, imageView, context);
                                } else {
                                    imageView.setImageBitmap(resource);
                                }

                            }
                        }
                    }
                });
    }

    /**
     * Replaces all three settings together; a null packageName or assetName leaves that part out
     * of the asset path.
     */
    public void configure(boolean s, String package_, String asset_) {
        assetScaling = s;
        packageName = package_;
        assetName = asset_;
    }
}
