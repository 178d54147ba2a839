package com.calmetra.wmc.utils;

/**
 * Readable form of accounts, calls, numbers and transfers for the log.
 */
public final class AccountFormatter {
    private AccountFormatter() {
    }

    public static String format(Object object) {
        return DebugStrings.describe(object);
    }
}
