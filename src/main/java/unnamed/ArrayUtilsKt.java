package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.Comparator;
import java.util.List;

/**
 * Static entry points that forward each call unchanged to BaseArrayUtils and add nothing of their
 * own.
 */
public final class ArrayUtilsKt extends BaseArrayUtils {
    @NotNull
    public static <T> List<T> sortedList(@NotNull T[] sorted, @NotNull Comparator<? super T> comparator) {
        return BaseArrayUtils.sortedList(sorted, comparator);
    }

    @Nullable
    public static <T> T firstOrNull(@NotNull T[] orNull) {
        return BaseArrayUtils.firstOrNull(orNull);
    }

    public static <T> int indexOf(@NotNull T[] safely, T element) {
        return BaseArrayUtils.indexOf(safely, element);
    }

    public static <T> boolean contains(@NotNull T[] any, T element) {
        return BaseArrayUtils.contains(any, element);
    }

    public static char firstChar(@NotNull char[] chars) {
        return BaseArrayUtils.firstChar(chars);
    }
}
