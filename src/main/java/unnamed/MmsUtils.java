/*
 * Collects MMS content-provider URIs and helpers that validate recipient strings as email or phone
 * numbers. An address may carry a display name in the form Name <addr> or "Name" <addr>. Email
 * checks strip that name first, while phone checks test the raw string.
 */
package unnamed;

import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MmsUtils implements Telephony.BaseMmsColumns {

    public static final Uri MMS_URI = Uri.parse("content://mms");
    public static final Uri REPORT_REQUEST_URI = Uri.withAppendedPath(MMS_URI, "report-request");
    public static final Uri REPORT_STATUS_URI = Uri.withAppendedPath(MMS_URI, "report-status");

    /**
     * Group 1 is either a quoted name or unquoted text free of angle brackets and quotes; group 2
     * is the text inside the brackets, with surrounding whitespace allowed.
     */
    public static final Pattern ADDRESS_WITH_NAME_PATTERN = Pattern.compile("\\s*(\"[^\"]*\"|[^<>\"]+)\\s*<([^<>]+)>\\s*");
    /**
     * Captures the text between double quotes, ignoring surrounding whitespace.
     */
    public static final Pattern QUOTED_NAME_PATTERN = Pattern.compile("\\s*\"([^\"]*)\"\\s*");

    /**
     * matches() must cover the whole string; any input that does not fit the pattern, such as a
     * bare address, is returned unchanged.
     */
    public static String extractAddress(String address) {
        Matcher match = ADDRESS_WITH_NAME_PATTERN.matcher(address);
        if (match.matches()) {
            return match.group(2);
        }

        return address;
    }

    public static boolean isValidEmail(String string) {
        // check if parameter is empty
        if (TextUtils.isEmpty(string)) {
            return false;
        }

        string = extractAddress(string);
        // use implemented pattern
        Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(string);
        // return result
        return matcher.matches();
    }

    public static boolean isValidPhone(String string) {
        // check if parameter is empty
        if (TextUtils.isEmpty(string)) {
            return false;
        }

        // use implemented pattern
        Matcher matcher = Patterns.PHONE.matcher(string);
        // return result
        return matcher.matches();
    }

    /**
     * Fixed URIs for the standard MMS boxes; RateUri below is derived from MMS_URI.
     */
    public static final class InboxUri implements Telephony.BaseMmsColumns {
        public static final Uri URI = Uri.parse("content://mms/inbox");
    }

    public static final class SentUri implements Telephony.BaseMmsColumns {
        public static final Uri URI = Uri.parse("content://mms/sent");
    }

    public static final class DraftsUri implements Telephony.BaseMmsColumns {
        public static final Uri URI = Uri.parse("content://mms/drafts");
    }

    public static final class OutboxUri implements Telephony.BaseMmsColumns {
        public static final Uri URI = Uri.parse("content://mms/outbox");
    }

    public static final class RateUri {
        public static final Uri URI = Uri.withAppendedPath(MMS_URI, "rate");
    }

}
