/*
 * Provides shared vCard tokens and stateless string helpers for building and reading vCard text.
 * These cover splitting long values into parts, quoted-printable encoding and decoding,
 * null-tolerant checks, joining, and reading a whole file into bytes.
 */
package com.dortatra.wcl.vcard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;

public class VCardGlobals {

    /**
     * These tokens are not final, so code in the package or a subclass can reassign them for every
     * later user.
     */
    protected static String VCARD_SEPARATOR_TOKEN = ";";
    protected static String VCARD_END_LINE_TOKEN = "\r\n";
    protected static String VCARD_BEGIN_TOKEN = "BEGIN:VCARD";
    protected static String VCARD_END_TOKEN = "END:VCARD";
    protected static int VCARD_MAX_COLUMN_SIZE = 75;
    protected static String VCARD_CONTINUATION_TOKEN = " "; /*White space*/
    protected static String VCARD_CONTINUATION_ALT_TOKEN = "\t"; /*Tab*/
    protected static String VCARD_ASSIGNMENT_TOKEN = ":";

    public enum VCardVersion {
        VCARD_2_1,
        VCARD_3_0
    }

    /********************************
     * UTILITIES
     ********************************/

    public static boolean isNullOrEmpty(String source) {
        // trim strips leading and trailing characters up to space, so whitespace-only text counts
        // as empty.
        return (source == null || source.trim().length() == 0);
    }

    public static boolean isEqual(String xLeft, String xRight) {
        if (xLeft == null && xRight == null) {
            return true;
        } else if (xLeft != null) {
            return xLeft.equals(xRight);
        }
        return false;
    }

    /**
     * Adds token only between elements. An empty collection gives an empty string, and a null
     * element appears as the text null.
     */
    public static String join(Collection<String> collected, String token) {
        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = collected.iterator();

        while (iterator.hasNext()) {
            String xIterator = iterator.next();
            sb.append(xIterator);
            if (iterator.hasNext()) {
                sb.append(token);
            }
        }
        return sb.toString();
    }

    public static String[] split(String str, int maxSize, boolean breakFromStart) {
        // The part count is ceil(length / maxSize). For "abcdefg" with maxSize 3 that is 3 parts:
        // abc, def, g when breaking from the start, or a, bcd, efg when the short part goes first.
        // An empty str gives a zero-length array, so either branch throws an
        // IndexOutOfBoundsException.
        String[] result = new String[(int) Math.ceil((double) str.length() / maxSize)];
        if (breakFromStart) {
            int start = 0;
            for (int i = 0; i < result.length - 1; i++) {
                int end = start + maxSize;
                result[i] = str.substring(start, end);
                start = end;
            }
            result[result.length - 1] = str.substring(start);
        } else {
            int end = str.length() - (result.length - 1) * maxSize;
            result[0] = str.substring(0, end);
            int i;
            for (i = 1; i < result.length; i++) {
                int start = end;
                end = start + maxSize;
                result[i] = str.substring(start, end);
            }
        }
        return result;
    }

    public static String quotedPrintableEncode(String value) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // getBytes uses the platform default charset, and Java bytes are signed, so non-ASCII
        // bytes are negative and always escaped; the & 0xF masks drop the sign bits. For example,
        // a space becomes =20, an equals sign becomes =3D and byte 0xC3 becomes =C3. No line
        // wrapping is done here.
        for (byte b : value.getBytes()) {
            // if the byte is a printable ASCII character, then simply output it normally
            // printable ASCII characters here are decimal 33 to 60 and 62 to 126
            if (!((b >= 33 && b <= 60) || (b >= 62 && b <= 126))) {
                buffer.write('=');
                buffer.write(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)));
                buffer.write(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
            } else {
                buffer.write(b);
            }
        }
        return buffer.toString();
    }

    public static String quotedPrintableDecode(String encoded) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int value = 0;
        int remaining = 0;
        // After '=', the next two bytes other than CR and LF are read as hex digits and written
        // out as one byte. For example, "=3D" gives 3 << 4 | 13 = 61, an equals sign. The result
        // string uses the platform default charset.
        for (byte b : encoded.getBytes()) {
            if (remaining != 0) {
                // ignore unencoded CR/LF characters
                if (b != 13 && b != 10) {
                    value = value << 4 | Character.digit(b, 16);
                    remaining--;
                    if (remaining == 0) {
                        bytes.write((byte) value);
                    }
                }
            } else if (b == '=') {
                remaining = 2;
                value = 0;
            } else {
                bytes.write(b);
            }
        }

        return bytes.toString();
    }

    public static byte[] getFileBytes(File file) throws Exception {
        ByteArrayOutputStream ous = null;
        InputStream is = null;
        try {
            byte[] buffer = new byte[4096];
            ous = new ByteArrayOutputStream();
            is = new FileInputStream(file);
            int read = 0;
            while ((read = is.read(buffer)) != -1) {
                ous.write(buffer, 0, read);
            }
        } finally {
            try {
                if (ous != null) {
                    ous.close();
                }
            } catch (IOException ignored) {
                // ignored
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ignored) {
                // ignored
            }
        }
        // Closing a ByteArrayOutputStream has no effect, so its bytes are still available here. If
        // opening or reading the file throws, the exception propagates after the finally block
        // runs.
        return ous.toByteArray();
    }

}
