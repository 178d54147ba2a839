package com.callator.mobile.utils;

import java.util.Date;

/**
 * The current date and time, in one place so that the date based rules read one clock.
 */
public class DateProvider {

    public Date getCurrentDate() {
        return new Date();
    }
}
