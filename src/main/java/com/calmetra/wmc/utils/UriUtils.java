/*
 * Static helpers that check and compare URI values and phone number strings; isSameUser compares
 * loosely, from reference identity to string form to username, while isEqualUri relies only on the
 * URI's own equals.
 */
package com.calmetra.wmc.utils;

import android.text.TextUtils;

import com.dortatra.wcl.MailURIUtils;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.URI;

public class UriUtils
{
    public static boolean isValidPhoneNumber(String number) {
        return PhoneNumberUtils.isValidNumber(PhoneNumberUtils.normalizeNumber(number));
    }

    /**
     * Returns true at the first match: same reference, equal uriToString forms, then equal
     * getUsername(true) values when both are non-null, so URIs whose string forms differ still
     * match on username alone.
     */
    public static boolean isSameUser(@androidx.annotation.Nullable URI number1, @androidx.annotation.Nullable URI number2) {
        if (number1 == number2) return true;

        if (TextUtils.equals(uriToString(number1), uriToString(number2))) return true;

        if (number1 != null && number2 != null
                && TextUtils.equals(number1.getUsername(true), number2.getUsername(true))) return true;

        return false;
    }

    /**
     * True when both URIs name the same user, as isSameUser decides.
     */
    public static boolean isSameUri(@androidx.annotation.Nullable URI uri1, @androidx.annotation.Nullable URI uri2) {
        return isSameUser(uri1, uri2);
    }

    public static boolean isPhoneNumber(String number) {
        return isValidPhoneNumber(number);
    }

    /**
     * A valid URI that is not a mail address, i.e. one that names a phone number.
     */
    public static boolean isPhoneUri(final URI uri) {
        return isValidNonMailUri(uri);
    }

    public static boolean areEqual(@androidx.annotation.Nullable final URI uri1, @androidx.annotation.Nullable final URI uri2) {
        return isEqualUri(uri1, uri2);
    }

    public static boolean isMailUri(final URI uri) {
        return uri != null && MailURIUtils.isMailURI(uri);
    }

    public static boolean isValidUri(@androidx.annotation.Nullable final URI uri) {
        return uri != null && uri.isValid();
    }

    /**
     * Mail URIs are rejected before the validity check, so a valid mail address gives false.
     */
    public static boolean isValidNonMailUri(final URI uri) {
        if (uri == null) return false;
        if (isMailUri(uri)) return false;

        return uri.isValid();
    }

    /**
     * The identity check covers two nulls; a null first argument alone gives false.
     */
    public static boolean isEqualUri(@androidx.annotation.Nullable final URI uri1, @androidx.annotation.Nullable final URI uri2) {
        if (uri1 == uri2) return true;

        return uri1 != null && uri1.equals(uri2);
    }

    @androidx.annotation.NonNull
    public static String uriToString(URI number) {
        // Null becomes a string so isSameUser can compare without null checks.
        return number != null ? number.toString(1) : "";
    }

    /**
     * The URI must not be null, since both getters are called on it directly.
     */
    public static String getUserAtHost(URI number) {
        return number.getUsernameOriginal() + "@" + number.getHost();
    }
}
