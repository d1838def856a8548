package unnamed;

import android.graphics.Bitmap;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.references.ResourceReleaser;
import com.facebook.imageutils.BitmapUtil;

import javax.annotation.concurrent.GuardedBy;

/**
 * A tally of the number and total size of bitmaps that are retained. This class can track a bitmap
 * count and size based limit.
 */
public class BitmapCounter {

  /** A callback to be called when a cached image is no longer tracked. */
  private final ResourceReleaser<Bitmap> releaser =
      new ResourceReleaser<Bitmap>() {
        @Override
        public void release(Bitmap value) {
          // The finally recycles the bitmap even when removeBitmap fails a state check.
          try {
            removeBitmap(value);
          } finally {
            value.recycle();
          }
        }
      };

  /** The maximum number of bitmaps that should be retained at any one time. */
  private final int maxCount;

  /** The maximum size of all bitmaps that should be retained at any one time. */
  private final int maxSize;

  /** The number of bitmaps that are currently being tracked. */
  @GuardedBy("this") private int count;

  /** The aggregate size of all bitmaps that are currently being tracked. */
  @GuardedBy("this") private long size;

  /**
   * Constructs a new bitmap counter with specified limits for the number of bitmaps and size.
   *
   * @param maxCount The maximum number of concurrent bitmaps to be retained.
   * @param maxSize The maximum aggregate size of all concurrently retained bitmaps.
   */
  public BitmapCounter(int maxCount, int maxSize) {
    // Both limits must be positive.
    Preconditions.checkArgument(maxCount > 0);
    Preconditions.checkArgument(maxSize > 0);
    this.maxCount = maxCount;
    this.maxSize = maxSize;
  }

  /** A callback to be called when a cached image is no longer tracked. */
  public ResourceReleaser<Bitmap> getReleaser() {
    return releaser;
  }

  /**
   * Increases the number of bitmaps retained and their size if the limits allow for such changes.
   *
   * @param bitmap A bitmap that needs to be added to the counters for a new bitmap allocation.
   * @return {@code true} if there is sufficient room for the new additions, {@code false} if the
   *     new additions would cause the counters to exceed the limits.
   */
  public synchronized boolean tryAddBitmap(Bitmap bitmap) {
    // The size is read on both add and remove, so it must not change while tracked or the totals
    // drift.
    final int bitmapSize = BitmapUtil.getSizeInBytes(bitmap);

    // The count uses >= but the size uses >, so a bitmap that exactly fills maxSize fits: with
    // maxSize 100 and size 60, 40 bytes fits and 41 does not. Because size is a long, the sum does
    // not overflow.
    if (count >= maxCount || (size + bitmapSize) > maxSize) {
      return false;
    }

    count++;
    size += bitmapSize;

    return true;
  }

  public synchronized void removeBitmap(Bitmap bitmap) {
    final int bitmapSize = BitmapUtil.getSizeInBytes(bitmap);

    // Removing more bitmaps than were added fails here before any counter changes.
    Preconditions.checkState(count > 0, "No bitmaps registered.");
    Preconditions.checkState(
        bitmapSize <= size,
        "Bitmap size bigger than the total registered size: %d, %d",
        bitmapSize,
        size);

    // Both counters change only after both checks pass.
    size -= bitmapSize;
    count--;
  }

  public synchronized int getCount() {
    return count;
  }

  public synchronized int getMaxCount() {
    return maxCount;
  }

  public synchronized int getMaxSize() {
    return maxSize;
  }

  public synchronized long getSize() {
    return size;
  }
}
