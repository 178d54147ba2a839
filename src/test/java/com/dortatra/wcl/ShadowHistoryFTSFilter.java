package com.dortatra.wcl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in, under Robolectric, for the native engine's full-text search filter: it keeps the text
 * to search for, which the history store's stand-in (ShadowHistoryAPI) searches its messages for.
 */
@Implements(HistoryFTSFilter.class)
public class ShadowHistoryFTSFilter {
    String textSearch = "";

    @Implementation
    protected void setTextSearch(String text) {
        textSearch = text == null ? "" : text;
    }
}
