/*
 * A progression of chars from first to last, moving by step, iterated through CharStepIterator.
 * The constructor rejects a step of zero or Integer.MIN_VALUE. It stores last as returned by
 * ProgressionUtil.lastElement rather than the given endInclusive.
 */
package unnamed;

public class CharStepProgression implements Iterable<Character>, MappedMarker {
    public static final Companion Companion = new Companion(null);

    private final char first;
    private final char last;
    private final int step;

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }

    public CharStepProgression(char start, char endInclusive, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        }
        this.first = start;
        // Cast back to char because the helper returns a wider integer type.
        this.last = (char) ProgressionUtil.lastElement(start, endInclusive, step);
        this.step = step;
    }

    public final char getFirst() {
        return this.first;
    }

    public final char getLast() {
        return this.last;
    }

    @Override
    public CharValueIterator iterator() {
        // Each call returns a new iterator, so the progression can be iterated repeatedly.
        return new CharStepIterator(this.first, this.last, this.step);
    }
}
