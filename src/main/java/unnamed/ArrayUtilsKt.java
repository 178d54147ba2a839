/*
 * Static wrappers that let Java callers use Kotlin's array helpers to sort into a list, take the
 * first element, find an index or test membership.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.ArraysKt;

/**
 * Static entry points that forward each call unchanged to kotlin's ArraysKt and add nothing of their
 * own.
 */
public final class ArrayUtilsKt {
    @NotNull
    public static <T> List<T> sortedList(@NotNull T[] sorted, @NotNull Comparator<? super T> comparator) {
        // sortedWith leaves the input array unchanged and returns a new list in a stable order.
        return ArraysKt.sortedWith(sorted, comparator);
    }

    @Nullable
    public static <T> T firstOrNull(@NotNull T[] orNull) {
        // Returns null when the array is empty, and also when its first element is null.
        return ArraysKt.firstOrNull(orNull);
    }

    public static <T> int indexOf(@NotNull T[] safely, T element) {
        // Returns -1 when no element is equal to the argument.
        return ArraysKt.indexOf(safely, element);
    }

    public static <T> boolean contains(@NotNull T[] any, T element) {
        return ArraysKt.contains(any, element);
    }

    public static char firstChar(@NotNull char[] chars) {
        // Throws NoSuchElementException on an empty array.
        return ArraysKt.first(chars);
    }
}
