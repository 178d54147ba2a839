// Stand-in for the InMobi SDK (com.inmobi.sdk.InMobiSdk), which no registry serves. It keeps the
// targeting the app sets; no InMobi ad server is contacted (see InMobiInterstitial).
package com.inmobi.sdk;

import android.content.Context;
import android.location.Location;

public final class InMobiSdk {

    public enum LogLevel { NONE, ERROR, DEBUG }

    public enum Gender { MALE, FEMALE }

    private static String accountId;
    /**
     * The setters below only store their values here, and nothing reads them, so no targeting
     * reaches any ad request.
     */
    private static LogLevel logLevel = LogLevel.NONE;
    private static Location location;
    private static Gender gender;
    private static int age;
    private static String language;
    private static String interests;

    private InMobiSdk() {
    }

    public static String getVersion() {
        // Returns a fixed string, not the version number that the InMobi SDK reports.
        return "stand-in";
    }

    public static void init(Context context, String accountId) {
        InMobiSdk.accountId = accountId;
    }

    public static boolean isInitialized() {
        return accountId != null;
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public static void setLocation(Location value) {
        location = value;
    }

    public static void setGender(Gender value) {
        gender = value;
    }

    public static void setAge(int value) {
        age = value;
    }

    public static void setLanguage(String value) {
        language = value;
    }

    public static void setInterests(String value) {
        interests = value;
    }
}
