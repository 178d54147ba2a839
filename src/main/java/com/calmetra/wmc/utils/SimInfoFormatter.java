package com.calmetra.wmc.utils;

/**
 * Readable form of accounts, presence data and intents for the log.
 */
public final class SimInfoFormatter {
    private SimInfoFormatter() {
    }

    public static String format(Object object) {
        return object instanceof android.content.Intent
                ? DebugStrings.intentToString((android.content.Intent) object) : DebugStrings.describe(object);
    }
}
