package unnamed;

import android.graphics.Bitmap;

/**
 * Nothing is reused: each get allocates a new bitmap and release recycles it.
 */
public class BitmapPool implements BitmapSupplier {

  @Override
  public Bitmap get(int size) {
    // RGB_565 uses two bytes per pixel, so the bitmap holds about size bytes.
    return Bitmap.createBitmap(1, (int) Math.ceil(size / 2.0), Bitmap.Config.RGB_565);
  }

  @Override
  public void release(Bitmap bitmap) {
    bitmap.recycle();
  }
}
