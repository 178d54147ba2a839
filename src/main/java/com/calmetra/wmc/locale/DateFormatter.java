package com.calmetra.wmc.locale;

import android.text.format.DateFormat;

import androidx.annotation.NonNull;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Provide convenient APIs to format date.
 */
public class DateFormatter {

    /**
     * Formats a date timestamp into a string.
     *
     * @param date  The date.
     * @param clock <code>true</code> To always return a time (Ex: 10:35), or <code>false</code> to return
     *              a time for today, a label for yesterday or a date (Ex: 28 Mar) otherwise
     * @return The formatted date
     */
    public static String formatTimestamp(Date date,
                                         boolean clock) {
        // With clock set, the result is always a time, whatever day the date falls on.
        if (clock) {
            return formatHourMinute(date);
        }

        Date today = AppUtils.startOfToday();
        // Only -1 (yesterday) and 0 (today) get special text. Any other result, earlier days or
        // future dates, falls through to the day-month form.
        int comparison = AppUtils.compareDates(date, today);

        if (comparison == -1) {
            // Date belongs to yesterday
            return COMLibApp.getContext().getString(R.string.chat_timestamp_yesterday);
        } else if (comparison == 0) {
            // Date belongs to today
            return formatHourMinute(date);
        }

        // Date belongs neither to yesterday nor today
        return formatDayMonth(date, today);
    }

    /**
     * Checks if two dates belong to the same year.
     *
     * @param date1 The first date.
     * @param date2 The second date.
     * @return <code>true</code> If the two dates belong to the same year
     */
    private static boolean isSameYear(@NonNull Date date1, @NonNull Date date2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date2);
        int year1 = calendar.get(Calendar.YEAR);

        calendar.setTime(date1);
        int year2 = calendar.get(Calendar.YEAR);

        return year2 == year1;
    }

    /**
     * Formats a date as hours and minutes.
     *
     * @param date The date to format.
     * @return The formatted time.
     */
    private static String formatHourMinute(Date date) {
        if (DateFormat.is24HourFormat(COMLibApp.getContext())) {
            return createFormatter("HH:mm").format(date);
        } else {
            return createFormatter("hh:mm aa").format(date);
        }
    }

    /**
     * Parses the text with toFormat in the app locale, then renders it as a clock time. Throws
     * ParseException when the text does not match toFormat.
     */
    public static String parseAndFormat(String date, String toFormat) throws ParseException {
        SimpleDateFormat parser = new SimpleDateFormat(toFormat, LocaleManager.getInstance().getLocale());
        Date parsed = parser.parse(date);
        return formatTimestamp(parsed, true);
    }

    /**
     * Any caller pattern is applied in the app locale and the device time zone.
     */
    public static String formatWithPattern(Date date, String pattern) {
        return createFormatter(pattern).format(date);
    }

    /**
     * Formats a date into a readable format showing the month and the day of the month (Ex: 29 Mar).
     *
     * @param date  The date.
     * @param today The date for today.
     * @return The formatted date
     */
    @NonNull
    private static String formatDayMonth(@NonNull Date date, @NonNull Date today) {
        isSameYear(date, today);
        return createFormatter("d MMM").format(date);
    }

    /**
     * Creates a date formatter object.
     *
     * @param pattern The formatter pattern.
     * @return The formatter.
     */
    @NonNull
    private static SimpleDateFormat createFormatter(@NonNull String pattern) {
        // A new formatter is built on every call, so no SimpleDateFormat, which is not
        // thread-safe, is shared between threads. The locale picks month names; the default time
        // zone picks the hour shown.
        Locale locale = LocaleManager.getInstance().getLocale();
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        format.setTimeZone(TimeZone.getDefault());
        return format;
    }

    @NonNull
    public static String formatClock(@NonNull Date date) {
        // Follows the device 12/24-hour setting. For example, 14:05 becomes "14:05" or "02:05 PM",
        // and the am/pm text comes from the locale.
        String pattern = DateFormat.is24HourFormat(COMLibApp.getContext()) ? "HH:mm" : "hh:mm aa";
        return createFormatter(pattern).format(date);
    }
}
