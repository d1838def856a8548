package unnamed;

import android.graphics.Bitmap;

/** Hands out a bitmap of about the given size in bytes and takes it back. */
public interface BitmapSupplier {
    Bitmap get(int size);

    void release(Bitmap bitmap);
}
