/*
 * Wraps a UUID as a JSON-serializable identifier whose text form is the UUID's hex digits with the
 * dashes removed. An instance comes from a given UUID, from a random UUID when that is null, or
 * from a parsed string of 32 or 36 characters. serialize writes toString and the nested
 * deserializer feeds the read string back to the string constructor, so the two round-trip.
 * Equality and hashing depend only on the UUID.
 */
package unnamed;

import io.sentry.ILogger;
import io.sentry.JsonDeserializer;
import io.sentry.JsonSerializable;
import io.sentry.ObjectReader;
import io.sentry.ObjectWriter;
import io.sentry.util.StringUtils;

import java.io.IOException;
import java.util.UUID;

public final class SentryId implements JsonSerializable {
    private final UUID uuid;

    @Override
    public void serialize(ObjectWriter writer, ILogger logger) throws IOException {
        writer.value(toString());
    }


    public static final SentryId EMPTY_ID = new SentryId(new UUID(0, 0));


    public SentryId() {
        // The cast picks the UUID constructor, which turns null into a random UUID.
        this((UUID) null);
    }

    private UUID parseUuid(final String sentryIdString) {
        String fixedString = sentryIdString;

        // user string will have no dashes and UUID will break
        if (sentryIdString.length() == 32) {
            // Each insert shifts later characters, so the indexes refer to the growing string; 32
            // characters become groups of 8-4-4-4-12, 36 in all.
            fixedString =
                    new StringBuilder(sentryIdString)
                            .insert(8, '-')
                            .insert(13, '-')
                            .insert(18, '-')
                            .insert(23, '-')
                            .toString();
        }
        // Any length other than 32 or 36 fails here; a 36-character string can still be rejected
        // by UUID.fromString.
        if (fixedString.length() != 36) {
            throw new IllegalArgumentException(
                    "String representation of SentryId has either 32 (UUID no dashes) or 36 characters long (completed UUID). Received: "
                            + sentryIdString);
        }
        return UUID.fromString(fixedString);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SentryId sentryId = (SentryId) o;
        // compareTo returns 0 only when both long halves match, the same test UUID.equals makes.
        return uuid.compareTo(sentryId.uuid) == 0;
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }


    public SentryId(UUID uuid) {
        this.uuid = uuid == null ? UUID.randomUUID() : uuid;
    }

    public SentryId(String sentryIdString) {
        this.uuid = parseUuid(StringUtils.normalizeUUID(sentryIdString));
    }

    @Override
    public String toString() {
        // Strips the dashes so the output is 32 characters, the form parseUuid accepts back.
        return StringUtils.normalizeUUID(uuid.toString()).replace("-", "");
    }

    public static final class SentryIdDeserializer implements JsonDeserializer<SentryId> {

        @Override
        public SentryId deserialize(ObjectReader reader, ILogger logger) throws Exception {
            return new SentryId(reader.nextString());
        }
    }
}
