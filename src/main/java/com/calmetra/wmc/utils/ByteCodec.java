package com.calmetra.wmc.utils;

/**
 * Hexadecimal text to bytes, the form in which keys and device ids are stored.
 */
public final class ByteCodec {
    private ByteCodec() {
    }

    /**
     * @param hex an even number of hexadecimal digits
     * @throws UtilityException when the text is missing or not hexadecimal
     */
    public static byte[] decode(String hex) throws UtilityException {
        if (hex == null || hex.length() % 2 != 0) {
            throw new UtilityException("Not a hexadecimal byte string");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new UtilityException("Not a hexadecimal byte string");
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
