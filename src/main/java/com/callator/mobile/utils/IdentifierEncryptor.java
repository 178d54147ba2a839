package com.callator.mobile.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a device identifier into the pseudonym sent to the ad server: a SHA-256 (hex) of the
 * identifier kind and value, so the server can match an identifier without receiving it.
 */
public final class IdentifierEncryptor {

    private IdentifierEncryptor() {
    }

    /** The pseudonym, or null when there is no identifier. */
    public static String encrypt(String kind, String value) {
        if (value == null || value.isEmpty())
            return null;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((kind + ":" + value).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest)
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
