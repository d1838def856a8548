package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class FitCenterTransformation extends dm {
    /**
     * These bytes are the only input b() writes to the digest, so changing the string changes
     * every digest derived from it.
     */
    private static final byte[] ID_BYTES = ("com.bumptech.glide.load.resource.bitmap." + "FitCenter").getBytes(kn1.a);

    @Override
    public void b(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    protected Bitmap c(@NonNull xl pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return qp3.e(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // All instances are interchangeable, hence equality by type alone and a constant hash
        // code.
        return o instanceof FitCenterTransformation;
    }

    @Override
    public int hashCode() {
        return 1572326941;
    }
}
