package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the order a todo push is about.
 */
public class OrderHelper {
    private static final Pattern ORDER_ID = Pattern.compile("\\d{6,}");

    /** The first run of six or more digits in the push text, or null when there is none. */
    public static String extractOrderId(String summary) {
        if (summary == null) {
            return null;
        }
        Matcher matcher = ORDER_ID.matcher(summary);
        return matcher.find() ? matcher.group() : null;
    }
}
