/*
 * Shared notification settings: two vibration patterns, a medium animation time with a 300 floor,
 * and two source-only marker annotations.
 */
package com.calmetra.wmc.notifications;

import com.dortatra.wcl.COMLibApp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NotificationConstants {
    public static final long[] noVibratePattern = new long[]{0};

    public static final long[] vibratePattern = new long[]{100, 250, 100, 500};

    /**
     * Read once when the class loads, so COMLibApp's context must already exist by then; a
     * platform value of 200 gives 300, and 400 stays 400.
     */
    public static final int mediumAnimTime = Math.max(300, COMLibApp.getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime));

    @Retention(RetentionPolicy.SOURCE)
    public @interface NotificationKind {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface NotificationScope {
    }
}
