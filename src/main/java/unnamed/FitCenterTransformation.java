/*
 * A Glide bitmap transformation that scales images to fit within the requested size using
 * TransformationUtils.fitCenter. Every instance is treated as equal and has the same hash. A fixed
 * ID is written into the disk cache key, so cached results stay keyed to this transformation.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class FitCenterTransformation extends BitmapTransformation {
    /**
     * The constant class-name bytes are fed into the cache digest, and changing them changes every
     * cache key produced for this transformation.
     */
    private static final byte[] ID_BYTES = ("com.bumptech.glide.load.resource.bitmap." + "FitCenter").getBytes(Key.CHARSET);

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FitCenterTransformation;
    }

    @Override
    public int hashCode() {
        return 1572326941;
    }
}
