package com.calmetra.wmc.utils;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.uri.UriManager;

/**
 * Turns numbers and URI strings typed or received from other apps into the app's URIs.
 */
public final class UriParser {
    private UriParser() {
    }

    public static URI parse(String numberOrUri) {
        return UriManager.getInstance().makeUri(numberOrUri);
    }

    public static boolean isValidNumber(String number) {
        return UriUtils.isValidPhoneNumber(number);
    }
}
