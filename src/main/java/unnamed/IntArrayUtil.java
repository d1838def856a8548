/*
 * Finds the largest of its int arguments in one scan; an empty argument list fails checkArgument
 * with IllegalArgumentException, and max(3, 9, 4) returns 9.
 */
package unnamed;

import com.google.common.base.Preconditions;

public class IntArrayUtil {

    public static int max(int... array) {
        Preconditions.checkArgument(array.length > 0);
        int max = array[0]; // 初始化为索引0的值
        for (int i = 1; i < array.length; i++) { // 从索引1循环到循环结束
            if (array[i] > max) { // 如果遍历到的元素大于max，则将其赋值给max
                max = array[i];
            }
        }
        return max; // 返回最大值
    }
}
