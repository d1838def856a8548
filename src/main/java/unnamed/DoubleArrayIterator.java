/*
 * Walks a double array in index order as a Kotlin DoubleIterator, with the position kept in index.
 */
package unnamed;

import java.util.NoSuchElementException;
import kotlin.collections.DoubleIterator;

final class DoubleArrayIterator extends DoubleIterator {
    private final double[] array;
    private int index;

    public DoubleArrayIterator(double[] array) {
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return index < array.length;
    }

    @Override
    public double nextDouble() {
        try {
            return array[index++];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Undoes the increment, so a call past the end leaves index at array.length and
            // hasNext stays false.
            index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }
}
