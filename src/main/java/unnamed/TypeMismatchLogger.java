/*
 * Writes a DEBUG message "<actual> is not <expected>" using canonical class names, printing "Hint"
 * in place of a null value's class.
 */
package unnamed;

import io.sentry.ILogger;
import io.sentry.SentryLevel;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class TypeMismatchLogger {
    public static void logMismatch(
        final Class<?> expected,
        final Object value,
        final ILogger logger) {

        logger.log(
            SentryLevel.DEBUG,
            "%s is not %s",
            value != null ? value.getClass().getCanonicalName() : "Hint",
            expected.getCanonicalName());
    }
}
