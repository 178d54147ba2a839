package com.callator.mobile.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Device identifiers the ad SDK sends to its server: the device id, the subscriber id (IMSI)
 * and a hash of the group identifier of the SIM. Ids that cannot be read (no permission, no SIM)
 * come back empty.
 */
public final class ComponentInitializer {

    private static Context sContext;

    private ComponentInitializer() {
    }

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static TelephonyManager telephony() {
        return sContext == null ? null : (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The Android id of the device (the IMEI is not readable by apps). */
    public static String getDeviceId() {
        if (sContext == null)
            return "";
        String id = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    @SuppressLint("MissingPermission")
    public static String getSubscriberId() {
        try {
            TelephonyManager tm = telephony();
            String id = tm == null ? null : tm.getSubscriberId();
            return id != null ? id : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    /** SHA-256 (hex) of the SIM's group identifier level 1, or "" when there is none. */
    @SuppressLint("MissingPermission")
    public static String getGidHash() {
        try {
            TelephonyManager tm = telephony();
            String gid = tm == null ? null : tm.getGroupIdLevel1();
            if (gid == null || gid.isEmpty())
                return "";
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(gid.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest)
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (SecurityException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
