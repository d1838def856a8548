package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.ApiStatus;

/**
 * A reusable throttle/debounce gate. Returns true when the caller should fire
 * (the batch threshold has been reached within the time window).
 * When the batch is not reached, the hit is silently consumed.
 */
@ApiStatus.Internal
public class ThrottleGate {
    private final TimeProvider clock;
    private final long windowMillis;
    private final int threshold;

    private final AtomicInteger hitCount = new AtomicInteger(0);
    private final AtomicLong windowStart = new AtomicLong(0);

    public ThrottleGate(TimeProvider clock, long windowMillis, int threshold) {
        this.clock = clock;
        this.windowMillis = windowMillis;
        // A threshold of zero or less is raised to 1, so the gate needs at least one counted hit
        // to fire.
        this.threshold = threshold > 0 ? threshold : 1;
    }

    /**
     * Returns true when the batched threshold is reached and the action should fire.
     * Returns false otherwise — the hit is silently accumulated.
     */
    public boolean shouldFire() {
        final long now = clock.getCurrentTime();
        // A start of 0 means no window. The opening hit is not counted, so with threshold 3 the
        // gate fires on the fourth hit inside one window.
        if (windowStart.get() == 0 || windowStart.get() + windowMillis <= now) {
            // No window yet or the window has expired: start a new one with this hit.
            hitCount.set(0);
            windowStart.set(now);
            return false;
        }
        final int count = hitCount.incrementAndGet();
        if (count < threshold) {
            return false;
        }
        // Firing resets the count but keeps the window start, so another batch within the same
        // window needs another threshold hits.
        hitCount.set(0);
        return true;
    }
}
