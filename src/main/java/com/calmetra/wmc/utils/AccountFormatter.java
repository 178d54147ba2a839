package com.calmetra.wmc.utils;

import com.calmetra.wmc.contacts.entities.PhoneNumber;

/**
 * Readable form of accounts, calls, numbers and transfers for the log.
 */
public final class AccountFormatter {
    private AccountFormatter() {
    }

    public static String format(Object object) {
        // PhoneNumber.toString comes here: a number is described by its fields.
        if (object instanceof PhoneNumber) {
            return DebugStrings.phoneNumberToString(object);
        }
        return DebugStrings.describe(object);
    }
}
