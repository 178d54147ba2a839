package com.callator.mobile.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Calendar day comparisons in the device's time zone.
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static boolean isSameDay(Date a, Date b) {
        if (a == null || b == null)
            return false;
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    /** Whole calendar days from the date to today (negative when the date is in the future). */
    public static int daysBetween(DateProvider now, Date date) {
        return (int) TimeUnit.MILLISECONDS.toDays(startOfDay(now.getCurrentDate()) - startOfDay(date));
    }

    private static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Noon avoids a daylight saving hour turning a day count into one less.
        return c.getTimeInMillis() + TimeUnit.HOURS.toMillis(12);
    }
}
