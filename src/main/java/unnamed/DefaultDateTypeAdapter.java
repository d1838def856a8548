/*
 * Converts java.util.Date values, or the Timestamp and java.sql.Date subclasses, to and from JSON
 * strings for Gson. Each constructor fills an ordered list of DateFormat objects. write formats
 * only with the first entry, while read tries every entry in order, then ISO 8601, and converts
 * the result to the configured date type. Because DateFormat instances are stateful, every use of
 * the shared list happens while holding its lock.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.JavaVersion;
import com.google.gson.internal.PreJava9DateFormatProvider;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * This type adapter supports three subclasses of date: Date, Timestamp, and
 * java.sql.Date.
 */
final class DefaultDateTypeAdapter extends TypeAdapter<Date> {
    private final Class<? extends Date> dateType;

    /**
     * Index 0 is the US-locale format used for all output; later entries only act as parse
     * fallbacks.
     */
    private final List<DateFormat> formats = new ArrayList<>();

    DefaultDateTypeAdapter(Class<? extends Date> dateType, String datePattern) {
        this.dateType = checkDateType(dateType);
        formats.add(new SimpleDateFormat(datePattern, Locale.US));
        // The default-locale copy is skipped when it would duplicate the US format already added.
        if (!Locale.getDefault().equals(Locale.US)) {
            formats.add(new SimpleDateFormat(datePattern));
        }
    }

    public DefaultDateTypeAdapter(Class<? extends Date> dateType, int dateStyle, int timeStyle) {
        this.dateType = checkDateType(dateType);
        formats.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US));
        if (!Locale.getDefault().equals(Locale.US)) {
            formats.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle));
        }
        // The fallback format is added only when JavaVersion.isJava9OrLater() is true.
        if (JavaVersion.isJava9OrLater()) {
            // Added after the locale-based formats, so it is tried only when they fail to parse.
            formats.add(PreJava9DateFormatProvider.getUsDateTimeFormat(dateStyle, timeStyle));
        }
    }

    /**
     * Returns the first successful parse in list order, and a ParseException just moves on to the
     * next format. If none match, ISO8601Utils.parse reads the string from position 0, and its
     * failure is rethrown as a JsonSyntaxException carrying the input. DateFormat.parse(String)
     * accepts a matching prefix, so an earlier format may win on input that has trailing text.
     */
    private Date parseDate(String s) {
        synchronized (formats) {
            for (DateFormat format : formats) {
                try {
                    return format.parse(s);
                } catch (ParseException ignored) {
                }
            }
            try {
                return ISO8601Utils.parse(s, new ParsePosition(0));
            } catch (ParseException e) {
                throw new JsonSyntaxException(s, e);
            }
        }
    }

    /**
     * Accepts only these exact three classes; any other Date subclass, or null, throws
     * IllegalArgumentException, which keeps the last branch of read unreachable.
     */
    private static Class<? extends Date> checkDateType(Class<? extends Date> dateType) {
        if (dateType != Date.class
                && dateType != Timestamp.class
                && dateType != java.sql.Date.class) {
            throw new IllegalArgumentException("Date type must be one of " + Date.class + ", "
                    + Timestamp.class + ", or " + java.sql.Date.class + " but was " + dateType);
        }
        return dateType;
    }

    /**
     * A JSON null is consumed and returned as null. Otherwise the parsed Date's millisecond value
     * is copied into a new Timestamp or java.sql.Date when one of those types was configured.
     */
    @Override public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        Date date = parseDate(in.nextString());
        if (dateType == Date.class) {
            return date;
        } else if (dateType == Timestamp.class) {
            return new Timestamp(date.getTime());
        } else if (dateType == java.sql.Date.class) {
            return new java.sql.Date(date.getTime());
        } else {
            // This must never happen: dateType is guarded in the constructors
            throw new AssertionError();
        }
    }

    @Override public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        synchronized (formats) {
            // Only the first format writes, so the output always uses the US-locale form, whatever
            // the default locale is.
            out.value(formats.get(0).format(value));
        }
    }

    @Override public String toString() {
        // Shows the pattern when the first format is a SimpleDateFormat; otherwise it shows the
        // format's simple class name.
        DateFormat defaultFormat = formats.get(0);
        if (defaultFormat instanceof SimpleDateFormat) {
            return "DefaultDateTypeAdapter(" + ((SimpleDateFormat) defaultFormat).toPattern() + ')';
        } else {
            return "DefaultDateTypeAdapter(" + defaultFormat.getClass().getSimpleName() + ')';
        }
    }

}
