/*
 * Orders keys by first's k value, breaking ties with second's. Both hn3 holders are created with
 * the key and returned by the getters.
 */
package unnamed;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public class SortKey implements Comparable<SortKey> {
    private final hn3 first = new hn3();
    private final hn3 second = new hn3();

    @Override
    public int compareTo(SortKey other) {
        // Long.compare cannot overflow the way subtracting the two values could.
        int c = Long.compare(this.first.k(), other.first.k());
        if (c == 0) {
            c = Long.compare(this.second.k(), other.second.k());
        }
        return c;
    }

    public final hn3 getFirst() {
        return first;
    }

    public final hn3 getSecond() {
        return second;
    }
}
