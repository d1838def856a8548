/*
 * Keeps released bitmaps in a store for reuse, tracking their combined byte size in currentSize
 * and reporting each allocation, reuse, release and eviction to the tracker. get() trims the store
 * down to maxSize first, then reuses a stored bitmap matching the size hint or allocates a new
 * one. release() only adds a bitmap when it is no larger than maxItemSize. Eviction runs only
 * inside get(), so currentSize can stay above maxSize after releases until the next get().
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapPool2 implements ReusableBitmapSource {
    private final MemoryTrimStrategy tracker;
    private final int maxSize;
    private int maxItemSize;
    protected final ValueStore<Bitmap> strategy = new BitmapValueStore();
    private int currentSize;

    public BitmapPool2(int maxSize, int maxItemSize, MemoryTrimStrategy tracker) {
        this.maxSize = maxSize;
        this.maxItemSize = maxItemSize;
        this.tracker = tracker;
    }

    private Bitmap allocate(int maxItemSize) {
        tracker.onAllocate(maxItemSize);

        // The bitmap is 1 pixel wide and sizeHint pixels tall, with ALPHA_8 storing one byte per
        // pixel.
        return Bitmap.createBitmap(1, maxItemSize, Bitmap.Config.ALPHA_8);
    }

    private synchronized void evict(int maxSize) {
        // The loop stops once the total is at or below the limit. It also stops when pop() returns
        // null, so an empty store cannot loop forever.
        while (this.currentSize > maxSize) {
            Bitmap pop = strategy.pop();
            if (pop == null) {
                break;
            }

            final int sizeInBytes = strategy.sizeOf(pop);
            this.currentSize -= sizeInBytes;
            tracker.onEvict(sizeInBytes);
        }
    }

    @Override
    public synchronized Bitmap get(int sizeHint) {
        if (this.currentSize > this.maxSize) {
            evict(maxSize);
        }

        Bitmap bitmap = this.strategy.get(sizeHint);
        if (bitmap != null) {
            final int sizeInBytes = this.strategy.sizeOf(bitmap);
            // A reused bitmap leaves the store, so its bytes are taken off the pooled total.
            this.currentSize -= sizeInBytes;
            tracker.onReuse(sizeInBytes);
        } else {
            bitmap = allocate(sizeHint);
        }

        return bitmap;
    }

    @Override
    public synchronized void release(Bitmap bitmap) {
        final int sizeInBytes = this.strategy.sizeOf(bitmap);
        // A larger bitmap is not stored or counted, and no tracker call is made for it.
        if (sizeInBytes <= this.maxItemSize) {
            tracker.onRelease(sizeInBytes);
            this.strategy.put(bitmap);
            this.currentSize += sizeInBytes;
        }
    }
}
