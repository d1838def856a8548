package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public final class IdentityTransformation<T> implements ResourceTransform<T> {

    private static final ResourceTransform<?> INSTANCE = new IdentityTransformation<>();

    @NonNull
    public static <T> IdentityTransformation<T> get() {
        return (IdentityTransformation<T>) INSTANCE;
    }

    @NonNull
    @Override
    public ResourceRef<T> transform(final @NonNull Context context, final @NonNull ResourceRef<T> resource,
                            final int outWidth, final int outHeight) {
        return resource;
    }

    @Override
    public void updateDiskCacheKey(final @NonNull MessageDigest messageDigest) {
        // Do nothing.
    }

    private IdentityTransformation() {}
}
