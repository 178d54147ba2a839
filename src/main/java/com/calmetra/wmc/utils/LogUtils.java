package com.calmetra.wmc.utils;

/**
 * Readable forms of the app's objects for the log, under the names the chat and login code uses;
 * DebugStrings builds them.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static String describe(Object object) {
        return DebugStrings.describe(object);
    }

    public static String toLogString(Object object) {
        return object instanceof android.os.Bundle
                ? DebugStrings.bundleToString((android.os.Bundle) object) : DebugStrings.describe(object);
    }

    public static String accountToString(Object account) {
        return DebugStrings.accountToString(account);
    }

    public static String groupChatInfoToString(Object info) {
        return DebugStrings.groupChatInfoToString(info);
    }

    public static String historyEntryToString(Object entry) {
        return DebugStrings.historyEntryToString(entry);
    }

    public static String historyIdToString(Object id) {
        return DebugStrings.historyIdToString(id);
    }
}
