package unnamed;

import io.sentry.SentryReplayEvent;

/**
 * Default processing of events: each input is returned unchanged.
 */
public final class SentryEventProcessorsKt {
    /**
     * Returns the same instance it was given, not a copy; processor and hint play no part.
     */
    public static
    SentryTransactionEvent processTransaction(
            SentryEventProcessor processor,
            SentryTransactionEvent transaction,
            EventHint hint) {
        return transaction;
    }

    public static
    SentryReplayEvent processReplayEvent(
            SentryEventProcessor processor, SentryReplayEvent event, EventHint hint) {
        return event;
    }
}
