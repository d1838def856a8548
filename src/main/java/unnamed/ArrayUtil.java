/*
 * Linear search for an int in an array. An empty array gives false.
 */
package unnamed;

public class ArrayUtil {

    public static boolean contains(int[] values, int value) {
        for (int item : values) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }
}
