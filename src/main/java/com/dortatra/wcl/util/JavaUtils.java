package com.dortatra.wcl.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Small helpers missing from the Java levels the SDK supports.
 */
public final class JavaUtils {

    private JavaUtils() {
    }

    /** Hash of the given values, null safe (as Objects.hash). */
    public static int hashCode(Object... values) {
        return Arrays.hashCode(values);
    }

    /** Splits the list into consecutive sublists of at most size items. */
    public static <T> List<List<T>> partitionList(List<T> list, int size) {
        List<List<T>> parts = new ArrayList<>();
        for (int i = 0; i < list.size(); i += size)
            parts.add(list.subList(i, Math.min(list.size(), i + size)));
        return parts;
    }
}
