/*
 * Runs Task callbacks and catches any Throwable they raise. Failures are passed to Logger's
 * report, then either rethrown or turned into a null result depending on the tag. execute passes a
 * null tag, so its failures are reported and rethrown. runTask wraps a Runnable in a Task and runs
 * it through execute.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class SafeRunner {
    public static <T> T execute(Task<T> task) {
        return (T) executeSafely(true, null, task);
    }

    public static <T> T executeSafely(boolean report, String tag, @NonNull Task<T> task) {
        try {
            return task.call();
        } catch (Throwable th) {
            // Throwables of type j are rethrown at once, without being reported.
            if (th instanceof com.ss.android.downloadlib.up.j) {
                throw th;
            }
            Logger.getInstance().report(report, th, tag);
            // With an empty or null tag the failure is rethrown after reporting. With a tag
            // present the caller gets null instead.
            if (TextUtils.isEmpty(tag)) {
                throw th;
            }
            return null;
        }
    }

    public static void runTask(final Runnable runnable) {
        execute(new Task<Void>() {
            @Override
            public Void call() {
                runnable.run();
                return null;
            }
        });
    }

    public interface Task<T> {
        T call();
    }
}
