package com.dortatra.wcl.sdk.sms;

import android.util.Pair;

import java.text.Normalizer;

/**
 * The GSM 03.38 7-bit alphabet: converts text to the characters an SMS sent over the GSM channel
 * can carry, and counts the septets, parts and characters left of such a message.
 */
public final class GsmCharset {

    /** Basic table; the escape (0x1B) is left out, it is no character of its own. */
    private static final String BASIC =
            "@£$¥èéùìòÇ\nØø\rÅåΔ_ΦΓΛΩΠΨΣΘΞÆæßÉ !\"#¤%&'()*+,-./0123456789:;<=>?"
                    + "¡ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖÑÜ§¿abcdefghijklmnopqrstuvwxyzäöñüà";

    /** Extension table: each of these takes two septets (escape + code). */
    private static final String EXTENSION = "\f^{}\\[~]|€";

    /** Septets of one SMS, and of each part of a concatenated SMS (the rest holds the header). */
    private static final int SINGLE_LIMIT = 160;
    private static final int PART_LIMIT = 153;

    private GsmCharset() {
    }

    /** The text as sent over GSM, with its part count and the characters left in the last part. */
    public static final class GSMConvertedTextData {
        private final String text;
        private final int partsCount;
        private final int remainingChars;

        GSMConvertedTextData(String text, int partsCount, int remainingChars) {
            this.text = text;
            this.partsCount = partsCount;
            this.remainingChars = remainingChars;
        }

        public String getText() {
            return text;
        }

        public int getPartsCount() {
            return partsCount;
        }

        public int getRemainingChars() {
            return remainingChars;
        }
    }

    private static boolean isBasic(char c) {
        return c != '\u001B' && BASIC.indexOf(c) >= 0;
    }

    private static boolean isExtension(char c) {
        return EXTENSION.indexOf(c) >= 0;
    }

    private static boolean isGsm(char c) {
        return isBasic(c) || isExtension(c);
    }

    /**
     * Replaces every character the GSM alphabet lacks: by its letter without accents when that one
     * is in the alphabet, else by '?'.
     */
    public static GSMConvertedTextData utfToGsmString(String text) {
        StringBuilder out = new StringBuilder();
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (isGsm(c)) {
                    out.append(c);
                    continue;
                }
                String plain = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD);
                char base = plain.isEmpty() ? '?' : plain.charAt(0);
                if (Character.isHighSurrogate(c) && i + 1 < text.length()) {
                    i++; // one '?' for a character outside the BMP (e.g. an emoji)
                }
                out.append(isGsm(base) ? base : '?');
            }
        }
        String converted = out.toString();
        int[] info = partsInfo(septets(converted));
        return new GSMConvertedTextData(converted, info[0], info[1]);
    }

    /**
     * Parts and characters left when the text goes as GSM 7-bit, or null when it holds a character
     * the GSM alphabet lacks (it then goes as UTF-16).
     */
    public static Pair<Integer, Integer> getGSMEncondingInfo(String text) {
        if (text == null) {
            return null;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!isGsm(text.charAt(i))) {
                return null;
            }
        }
        int[] info = partsInfo(septets(text));
        return new Pair<>(info[0], info[1]);
    }

    private static int septets(String gsmText) {
        int count = 0;
        for (int i = 0; i < gsmText.length(); i++) {
            count += isExtension(gsmText.charAt(i)) ? 2 : 1;
        }
        return count;
    }

    /** {parts, septets left in the last part} for a message of the given septets. */
    private static int[] partsInfo(int septets) {
        if (septets <= SINGLE_LIMIT) {
            return new int[]{1, SINGLE_LIMIT - septets};
        }
        int parts = (septets + PART_LIMIT - 1) / PART_LIMIT;
        return new int[]{parts, parts * PART_LIMIT - septets};
    }
}
