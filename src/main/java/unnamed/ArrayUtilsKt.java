package unnamed;

import java.util.Comparator;
import java.util.List;

/**
 * Static entry points that forward each call unchanged to BaseArrayUtils and add nothing of their
 * own.
 */
public final class ArrayUtilsKt extends BaseArrayUtils {
    @yna
    public static <T> List<T> sortedList(@yna T[] sorted, @yna Comparator<? super T> comparator) {
        return BaseArrayUtils.sortedList(sorted, comparator);
    }

    @zna
    public static <T> T firstOrNull(@yna T[] orNull) {
        return BaseArrayUtils.firstOrNull(orNull);
    }

    public static <T> int indexOf(@yna T[] safely, T element) {
        return BaseArrayUtils.indexOf(safely, element);
    }

    public static <T> boolean contains(@yna T[] any, T element) {
        return BaseArrayUtils.contains(any, element);
    }

    public static char firstChar(@yna char[] chars) {
        return BaseArrayUtils.firstChar(chars);
    }
}
