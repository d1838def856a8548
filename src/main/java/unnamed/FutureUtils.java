package unnamed;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class FutureUtils {

	// Waits for the result, retrying on interruption and restoring the interrupt flag afterwards.
	@CanIgnoreReturnValue
	public static <V> V getUninterruptibly(Future<V> future) throws ExecutionException {
		boolean interrupted = false;
		try {
			while (true) {
				try {
					return future.get();
				} catch (InterruptedException e) {
					// Keeps waiting after an interrupt; the flag is restored in finally, so it
					// stays set even when get throws ExecutionException.
					interrupted = true;
				}
			}
		} finally {
			if (interrupted) {
				Thread.currentThread().interrupt();
			}
		}
	}

}
