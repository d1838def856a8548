package unnamed;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Assertions;
import java.util.concurrent.CopyOnWriteArrayList;

/** Provides estimates of the currently available bandwidth. */
public interface BandwidthMeter {

  /** Listener notified when a bandwidth sample becomes available. */
  interface EventListener {

    /**
     * Fans each bandwidth sample out to every registered listener, each on its own handler.
     */
    final class EventDispatcher {

      private static final class HandlerEntry {
        private final Handler handler;
        private final EventListener listener;

        /**
         * Set when the entry is removed; notifySample posts nothing for entries with this flag.
         */
        private boolean released;

        public HandlerEntry(Handler handler, EventListener listener) {
          this.handler = handler;
          this.listener = listener;
        }

        public void release() {
          released = true;
        }
      }

      /**
       * Iteration walks a snapshot, so removing inside removeListener's loop or adding during
       * notifySample does not throw ConcurrentModificationException.
       */
      private final CopyOnWriteArrayList<HandlerEntry> listeners;

      public EventDispatcher() {
        listeners = new CopyOnWriteArrayList<>();
      }

      public void addListener(Handler eventHandler, EventListener eventListener) {
        Assertions.checkNotNull(eventHandler);
        Assertions.checkNotNull(eventListener);
        // Removing first keeps one entry per listener, so adding it again only replaces its
        // handler.
        removeListener(eventListener);
        listeners.add(new HandlerEntry(eventHandler, eventListener));
      }

      public void removeListener(EventListener eventListener) {
        for (HandlerEntry handlerEntry : listeners) {
          // Listeners are matched by identity, not by equals.
          if (handlerEntry.listener == eventListener) {
            handlerEntry.release();
            listeners.remove(handlerEntry);
          }
        }
      }

      public void notifySample(int bitrate, long bytes, long elapsedMs) {
        for (HandlerEntry handlerEntry : listeners) {
          if (!handlerEntry.released) {
            // The callback runs on the entry's handler thread, with the values captured when it
            // was posted.
            handlerEntry.handler.post(() -> invokeListener(handlerEntry, bitrate, bytes, elapsedMs));
          }
        }
      }

      private static void invokeListener(
          HandlerEntry handlerEntry, int bitrate, long bytes, long elapsedMs) {
        if (!handlerEntry.released) {
          handlerEntry.listener.onBandwidthSample(bitrate, bytes, elapsedMs);
        }
      }

    }

    /**
     * Called with a bandwidth sample.
     *
     * @param bitrateEstimate The estimated bitrate.
     * @param bytesTransferred The number of bytes transferred.
     * @param elapsedMs The time taken to transfer the measured number of bytes.
     */
    void onBandwidthSample(int bitrateEstimate, long bytesTransferred, long elapsedMs);
  }

  /** Returns the estimated bitrate. */
  long getBitrateEstimate();

  /** Returns a {@link TransferListener} to notify of data transfers, or {@code null}. */
  @Nullable
  TransferListener getTransferListener();

  /** Returns the time-to-first-byte estimate. */
  long getTimeToFirstByte();

  /**
   * Adds an {@link EventListener} to receive bandwidth measurement events.
   *
   * @param eventHandler A handler to call {@link EventListener} methods on.
   * @param eventListener The listener to be added.
   */
  void addEventListener(Handler eventHandler, EventListener eventListener);

  /**
   * Removes a listener of bandwidth measurement events.
   *
   * @param eventListener The listener to be removed.
   */
  void removeEventListener(EventListener eventListener);
}
