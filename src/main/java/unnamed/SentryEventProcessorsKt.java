/*
 * Static helpers whose processor and hint arguments go unused; each passes its event straight
 * back, so a caller never drops or alters it.
 */
package unnamed;

import io.sentry.EventProcessor;
import io.sentry.Hint;
import io.sentry.SentryReplayEvent;
import io.sentry.protocol.SentryTransaction;

/**
 * Default processing of events: each input is returned unchanged.
 */
public final class SentryEventProcessorsKt {
    public static
    SentryTransaction processTransaction(
            EventProcessor processor,
            SentryTransaction transaction,
            Hint hint) {
        return transaction;
    }

    public static
    SentryReplayEvent processReplayEvent(
            EventProcessor processor, SentryReplayEvent event, Hint hint) {
        return event;
    }
}
