package com.callator.mobile.utils;

import com.callator.mobile.model.Ad;

import java.util.Date;

/**
 * Checks applied to every ad before it is shown or listed.
 */
public final class AdFilters {

    private AdFilters() {
    }

    /** An ad outside its run time, or shown as often as it may be, is excluded. */
    public static boolean isExcluded(Ad ad) {
        Date now = new Date();
        if (ad.getAdStart() != null && now.before(ad.getAdStart())) {
            return true;
        }
        if (ad.getAdEnd() != null && now.after(ad.getAdEnd())) {
            return true;
        }
        return ad.getMaxViews() > 0 && ad.getViews() >= ad.getMaxViews();
    }

    public static boolean hasKey(Ad ad, String key) {
        return key.equals(ad.getHotKey());
    }
}
