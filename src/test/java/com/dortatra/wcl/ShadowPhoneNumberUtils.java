package com.dortatra.wcl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in, under Robolectric, for the native engine's two number functions that the screens call
 * on every number they show: plain rules, digits (and a leading '+') only, 3 to 15 digits valid.
 */
@Implements(PhoneNumberUtils.class)
public class ShadowPhoneNumberUtils {
    @Implementation
    protected static String cleanNumber(String phone) {
        return phone == null ? null : phone.replaceAll("(?!^\\+)[^0-9]", "");
    }

    @Implementation
    protected static boolean isValidNumber(String phone) {
        // A letter makes it a name (a group chat's "gc2041"), not a number.
        String digits = phone == null || phone.matches(".*[A-Za-z].*") ? "" : cleanNumber(phone).replace("+", "");
        return digits.length() >= 3 && digits.length() <= 15;
    }
}
