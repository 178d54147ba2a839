/*
 * Appends to arrays that stand in for growable lists. Each append writes the element at
 * currentSize and returns either the same array or a larger copy, so callers must keep the
 * returned reference and track the count themselves.
 */
package unnamed;

import java.lang.reflect.Array;

final class ArrayUtils {
    public static <T> T[] append(T[] array, int currentSize, T element) {
        if (currentSize + 1 > array.length) {
            final Object n = Array.newInstance(array.getClass().getComponentType(), growSize(currentSize));
            System.arraycopy(array, 0, n, 0, currentSize);
            array = (T[]) n;
        }
        array[currentSize] = element;
        return array;
    }

    public static int[] append(int[] array, int currentSize, int element) {
        if (currentSize + 1 > array.length) {
            int[] n = new int[growSize(currentSize)];
            System.arraycopy(array, 0, n, 0, currentSize);
            array = n;
        }
        array[currentSize] = element;
        return array;
    }

    public static int growSize(int currentSize) {
        // Counts up to 4 grow to 8 slots and larger counts double, so a full array of 5 grows to
        // 10.
        return (currentSize <= 4) ? 8 : (currentSize * 2);
    }
}
