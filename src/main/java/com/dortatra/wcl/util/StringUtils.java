package com.dortatra.wcl.util;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers of the SDK. escape and split work as a pair: escape puts a backslash before each
 * separator and backslash, split cuts at the separators that are not escaped and removes the
 * escapes.
 */
public final class StringUtils {

    private static final char ESCAPE = '\\';

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean equals(String a, String b) {
        return equals(a, b, false);
    }

    /** Compares two strings; with nullEqualsEmpty, null and "" count as the same. */
    public static boolean equals(String a, String b, boolean nullEqualsEmpty) {
        if (nullEqualsEmpty) {
            if (a == null) a = "";
            if (b == null) b = "";
        }
        return a == null ? b == null : a.equals(b);
    }

    public static String escape(String s, char separator) {
        if (s == null)
            return "";
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == separator || c == ESCAPE)
                sb.append(ESCAPE);
            sb.append(c);
        }
        return sb.toString();
    }

    public static List<String> split(String s, char separator) {
        return split(s, separator, 0);
    }

    /**
     * Splits at unescaped separators. With limit > 0 at most limit parts are made; the last one
     * keeps the rest of the string (unescaped).
     */
    public static List<String> split(String s, char separator, int limit) {
        if (s == null)
            return null;
        List<String> parts = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == ESCAPE && i + 1 < s.length()) {
                current.append(s.charAt(++i));
            } else if (c == separator && (limit <= 0 || parts.size() < limit - 1)) {
                parts.add(current.toString());
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        parts.add(current.toString());
        return parts;
    }
}
