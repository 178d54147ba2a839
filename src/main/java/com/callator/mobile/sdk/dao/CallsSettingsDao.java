/*
 * Keeps call data in the Setting table under CLS-prefixed keys: the last dialled and last incoming
 * numbers, stored encrypted, and a daily call counter with the time of the last counted call. Both
 * counter methods first zero the count when the stored call time is not on the current day, so a
 * read on a new day gives 0 before any call is counted.
 */
package com.callator.mobile.sdk.dao;

import android.content.Context;

import com.callator.mobile.utils.DateProvider;
import com.callator.mobile.utils.DateUtils;
import com.callator.mobile.utils.log.Logger;

import java.util.Date;

public class CallsSettingsDao extends SettingsDao {

    private final static String TAG2 = "CallsSettingsDao";

    private static final int LAST_NUMBER_KEY = 0,
            LAST_INCOMING_NUMBER_KEY = 1,
            DAILY_COUNT_KEY = 2,
            LAST_CALL_DATE_KEY = 3;

    public CallsSettingsDao(Context context) {
        super(context);
    }

    private void resetPhoneCallDailyCountIfNeeded() {
        // With no stored time, getLastCallDate gives the epoch, which is never the current day, so
        // the count is zeroed.
        if (DateUtils.isSameDay(new DateProvider().getCurrentDate(), getLastCallDate())) {
            return;
        }

        Logger.d(TAG2, "resetPhoneCallDailyCountIfNeeded: not today");
        putInt(DAILY_COUNT_KEY, 0);
    }

    private Date getLastCallDate() {
        long dateLong = getLong(LAST_CALL_DATE_KEY, 0);
        return new Date(dateLong);
    }

    public String getLastIncomingNumber() {
        // Gives null when nothing is stored or the value can't be decrypted.
        return decrypt(getString(LAST_INCOMING_NUMBER_KEY, null), null);
    }

    public String getLastNumber() {
        return decrypt(getString(LAST_NUMBER_KEY, null), null);
    }

    public int getPhoneCallDailyCount() {
        resetPhoneCallDailyCountIfNeeded();
        return getInt(DAILY_COUNT_KEY, 0);
    }

    public void incrementPhoneCallDailyCount() {
        // The reset must run before saveLastCallDate: saving today's time first would make the
        // check pass and turn yesterday's count of 5 into 6 instead of 1.
        resetPhoneCallDailyCountIfNeeded();
        saveLastCallDate(new Date());
        incrementAndGet(DAILY_COUNT_KEY);
    }

    @Override
    public String getPrefix() {
        return PREFIX;
    }

    public void setLastIncomingNumber(String number) {
        putString(LAST_INCOMING_NUMBER_KEY, encrypt(number));
    }

    public void setLastNumber(String number) {
        putString(LAST_NUMBER_KEY, encrypt(number));
    }

    private void saveLastCallDate(Date date) {
        putLong(LAST_CALL_DATE_KEY, date.getTime());
    }

    public static final String PREFIX = "CLS";

}
