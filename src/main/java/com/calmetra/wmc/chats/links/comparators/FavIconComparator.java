/*
 * Orders favicons so the one closest to the configured favicon pixel size comes first. Nulls lead,
 * then icons at or above that size from smallest up, then smaller icons from largest down, and
 * icons without a positive size last.
 */
package com.calmetra.wmc.chats.links.comparators;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;

import java.util.Comparator;

import unnamed.LinkFavIcon;

/**
 * Comparator for FavIcons
 */
public enum FavIconComparator implements Comparator<LinkFavIcon> {
    INSTANCE;

    private final int mSize;

    FavIconComparator() {
        mSize = COMLibApp.getContext().getResources().getDimensionPixelSize(R.dimen.link_favicon_size);
    }

    @Override
    public int compare(LinkFavIcon icon, LinkFavIcon anotherIcon) {
        if (icon == null && anotherIcon == null) return 0;
        if (icon == null) return -1;
        if (anotherIcon == null) return 1;

        if (icon.getSize() <= 0 || anotherIcon.getSize() <= 0) {
            if (icon.getSize() > 0) return -1;
            else if (anotherIcon.getSize() > 0) return 1;
            else return 0;
        }

        final int deltaFirstSize = icon.getSize() - mSize;
        final int deltaSecondSize = anotherIcon.getSize() - mSize;
        // With a size of 32, an icon of 40 comes before 48 and 48 before 16, while 24 (delta -8)
        // comes before 16 (delta -16).
        if (deltaFirstSize < 0 && deltaSecondSize < 0) return deltaSecondSize - deltaFirstSize;
        else if (deltaFirstSize >= 0 && deltaSecondSize >= 0) return deltaFirstSize - deltaSecondSize;
        else if (deltaFirstSize < 0) return 1;
        else return -1;
    }
}
