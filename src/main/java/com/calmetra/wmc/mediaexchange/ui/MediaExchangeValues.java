/*
 * Holds layout and formatting constants for the media exchange screens: grid columns per
 * orientation, date patterns in 12-hour and 24-hour forms, and a history sort order.
 */
package com.calmetra.wmc.mediaexchange.ui;

public class MediaExchangeValues {

    public static final int GRID_SPAN_COUNT = 2;
    public static final int GRID_SPAN_COUNT_LANDSCAPE = 3;
    public static final String DATE_FORMAT_12H = "d/MM/yyyy hh:mm a";
    public static final String DATE_FORMAT_24H = "d/MM/yyyy HH:mm";

    public enum MediaExchangedHistoryOrder {
        NORMAL,
        REVERSE
    }

}
