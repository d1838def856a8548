/*
 * Glide transformation that hands back the resource it receives, shared as one stateless instance.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

public final class IdentityTransformation<T> implements Transformation<T> {

    private static final Transformation<?> INSTANCE = new IdentityTransformation<>();

    @NonNull
    public static <T> IdentityTransformation<T> get() {
        // The unchecked cast lets one instance serve every T, since transform never reads or
        // changes the resource.
        return (IdentityTransformation<T>) INSTANCE;
    }

    @NonNull
    @Override
    public Resource<T> transform(final @NonNull Context context, final @NonNull Resource<T> resource,
                            final int outWidth, final int outHeight) {
        return resource;
    }

    /**
     * Writing nothing here means that applying this transformation adds nothing to Glide's cache
     * key.
     */
    @Override
    public void updateDiskCacheKey(final @NonNull MessageDigest messageDigest) {
        // Do nothing.
    }

    private IdentityTransformation() {}
}
