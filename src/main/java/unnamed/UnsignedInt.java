/*
 * Boxes a 32-bit int that is read as unsigned. Static *Impl methods work on the raw int, and the
 * instance methods delegate to them. toString and compareTo treat the high bit as a value bit
 * rather than a sign. equals accepts only another UnsignedInt with the same bits.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UnsignedInt implements Comparable {

    public static final Companion Companion = new Companion(null);
    private final int value;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private UnsignedInt(int i) {
        this.value = i;
    }

    public static int constructorImpl(int i) {
        return i;
    }

    public static boolean equalsImpl(int i, Object obj) {
        if (!(obj instanceof UnsignedInt)) {
            return false;
        }
        return i == ((UnsignedInt) obj).getValue();
    }

    public static int hashCodeImpl(int i) {
        return i;
    }

    public static final UnsignedInt of(int i) {
        return new UnsignedInt(i);
    }

    public static String toStringImpl(int i) {
        // Masking into a long drops the sign, so -1 prints as 4294967295.
        return String.valueOf(i & 4294967295L);
    }

    @Override
    public int compareTo(Object obj) {
        // Throws ClassCastException for anything that is not an UnsignedInt.
        int other = ((UnsignedInt) obj).getValue();
        // Compares unsigned, so -1 (0xFFFFFFFF) ranks above 1.
        return Integer.compareUnsigned(getValue(), other);
    }

    @Override
    public boolean equals(Object obj) {
        return equalsImpl(this.value, obj);
    }

    @Override
    public int hashCode() {
        return hashCodeImpl(this.value);
    }

    @Override
    public String toString() {
        return toStringImpl(this.value);
    }

    public final int getValue() {
        return this.value;
    }
}
