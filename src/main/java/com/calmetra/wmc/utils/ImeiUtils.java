/*
 * Returns a stored device identifier, creating and saving a random one on first use so later calls
 * return the same value.
 */
package com.calmetra.wmc.utils;

import android.text.TextUtils;

import java.util.Random;

import unnamed.UiLog;

public class ImeiUtils {

    public static String getImei() {
        String temp = PreferencesProvider.getExtPreferences().getImei();
        if (TextUtils.isEmpty(temp)) {
            temp = generateImei();
            UiLog.debug("ImeiUtils", "getImei | new imei config=" + temp);
            PreferencesProvider.getExtPreferences().setImei(temp);
        }
        return temp;
    }

    private static String generateImei() {
        Random firstNum = new Random(System.currentTimeMillis());
        // Eight digits (10000000 to 99999999) plus seven (1000000 to 9999999) give a 15-digit
        // string.
        final int i = firstNum.nextInt(90000000) + 10000000;
        final int j = new Random().nextInt(9000000) + 1000000;
        String generatedImei = String.valueOf(i) + String.valueOf(j);
        return generatedImei;
    }
}
