package com.calmetra.wmc.utils;

/**
 * Bit-mask helpers for flag values.
 */
public final class BitUtils {
    private BitUtils() {
    }

    /**
     * True when the two masks share at least one bit.
     */
    public static boolean hasCommonBits(long value, long mask) {
        return (value & mask) != 0L;
    }

    /**
     * True when every bit of the flag is set in the value.
     */
    public static boolean isFlagSet(int value, int flag) {
        return (value & flag) == flag;
    }

    /**
     * True when the value holds any bit of the flag.
     */
    public static boolean hasFlag(int value, int flag) {
        return (value & flag) != 0;
    }

    public static int bitOr(int value, int flag) {
        return value | flag;
    }

    public static int bitOrAll(int... flags) {
        int mask = 0;
        if (flags != null) {
            for (int flag : flags) {
                mask |= flag;
            }
        }
        return mask;
    }

    public static long bitXor(long value, long other) {
        return value ^ other;
    }

    public static int bitAndNot(int value, int flag) {
        return value & ~flag;
    }

    /**
     * Keeps only the bits of the value that the mask holds.
     */
    public static int applyMask(int value, int mask) {
        return value & mask;
    }
}
