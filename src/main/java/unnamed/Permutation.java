/*
 * Keeps an ordering of the values 0 to length-1 and walks it with first, last, nextOf and
 * previousOf. Each of these returns -1 past an end or on an empty permutation. RandomPermutation
 * stores the order in values and its inverse in indexOfValue. removeRange, insertRandom and clear
 * leave the receiver unchanged and return a new instance whose Random is seeded from the
 * receiver's next long.
 */
package unnamed;

import java.util.Arrays;
import java.util.Random;

public interface Permutation {

  int getLength();

  int first();

  int last();

  int nextOf(int value);

  int previousOf(int value);

  /**
   * Returns a new permutation without the values from {@code fromIndex} (inclusive) to
   * {@code toIndex} (exclusive); greater values are shifted down to close the gap.
   */
  Permutation removeRange(int fromIndex, int toIndex);

  /**
   * Returns a new permutation with {@code length} new values starting at {@code offset} inserted at
   * random positions; existing values from {@code offset} on are shifted up by {@code length}.
   */
  Permutation insertRandom(int offset, int length);

  Permutation clear();

  class RandomPermutation implements Permutation {

    private final int[] values;
    private final int[] indexOfValue;
    private final Random random;

    public RandomPermutation(int length) {
      this(length, new Random());
    }

    private RandomPermutation(int length, Random random) {
      this(shuffledValues(length, random), random);
    }

    /**
     * The inverse table is correct only if values holds each of 0 to length-1 exactly once; a
     * larger value throws, and duplicates leave stale entries.
     */
    private RandomPermutation(int[] values, Random random) {
      this.values = values;
      this.random = random;

      this.indexOfValue = new int[values.length];
      for (int index = 0; index < values.length; index++) {
        indexOfValue[values[index]] = index;
      }
    }

    @Override
    public int getLength() {
      return values.length;
    }

    @Override
    public int first() {
      return values.length > 0 ? values[0] : -1;
    }

    @Override
    public int last() {
      return values.length > 0 ? values[values.length - 1] : -1;
    }

    @Override
    public int nextOf(int value) {
      // A value outside 0 to length-1 throws ArrayIndexOutOfBoundsException.
      int i = indexOfValue[value] + 1;
      return i < values.length ? values[i] : -1;
    }

    @Override
    public int previousOf(int value) {
      int i = indexOfValue[value] - 1;
      return i >= 0 ? values[i] : -1;
    }

    @Override
    public Permutation removeRange(int fromIndex, int toIndex) {
      int[] newValues = new int[values.length - (toIndex - fromIndex)];
      int index = 0;
      for (int i = 0; i < values.length; i++) {
        int value = values[i];
        // The bounds compare values, not positions: with values [3,0,4,1,2] and removeRange(1,3),
        // the values 1 and 2 are dropped and 3, 4 become 1, 2, giving [1,0,2].
        if (value >= fromIndex && value < toIndex) {
          index++;
          continue;
        }
        // Subtracting the skip count from i packs survivors to the left; past the skip above,
        // value >= fromIndex can only mean value >= toIndex.
        newValues[i - index] = value >= fromIndex ? value - (toIndex - fromIndex) : value;
      }
      return new RandomPermutation(newValues, new Random(random.nextLong()));
    }

    @Override
    public Permutation insertRandom(int offset, int length) {
      int[] newValues = new int[values.length + length];

      // Positions in the current order before which the new values are placed.
      int[] newIndexes = new int[length];
      int[] newValuesSet = new int[length];
      for (int index = 0; index < length; index++) {
        // Slot k means before old position k, and slot values.length means at the end. Meanwhile
        // newValuesSet receives an inside-out shuffle of offset to offset+length-1.
        newIndexes[index] = random.nextInt(values.length + 1);
        int nextIndex = random.nextInt(index + 1);
        newValuesSet[index] = newValuesSet[nextIndex];
        newValuesSet[nextIndex] = index + offset;
      }
      // Sorting lets the merge below consume slots in order; equal slots place several new values
      // back to back.
      Arrays.sort(newIndexes);

      int newIndex = 0;
      int index = 0;
      // For example, values [1,0] with insertRandom(1,1) and slot [1] produce the old 1 shifted to
      // 2, then the new value 1, then the old 0, giving [2,1,0].
      for (int i = 0; i < values.length + length; i++) {
        if (index < length && newIndex == newIndexes[index]) {
          newValues[i] = newValuesSet[index++];
        } else {
          int value = values[newIndex++];
          newValues[i] = value >= offset ? value + length : value;
        }
      }

      return new RandomPermutation(newValues, new Random(random.nextLong()));
    }

    @Override
    public Permutation clear() {
      return new RandomPermutation(0, new Random(random.nextLong()));
    }

    private static int[] shuffledValues(int length, Random random) {
      int[] values = new int[length];
      for (int index = 0; index < length; index++) {
        // Inside-out shuffle: each new index swaps into a uniformly chosen earlier spot, giving a
        // uniform order of 0 to length-1.
        int insertIndex = random.nextInt(index + 1);
        values[index] = values[insertIndex];
        values[insertIndex] = index;
      }
      return values;
    }

  }

}
