package com.calmetra.wmc.utils;

/**
 * Readable form of intents and SIM slots for the log.
 */
public final class DebugFormatter {
    private DebugFormatter() {
    }

    public static String format(Object object) {
        return SimInfoFormatter.format(object);
    }
}
