package com.dortatra.wcl.sdk.sms;

import android.content.Context;

/**
 * The SMS whitelist: received SMS whose originator and text match one of its rules (the asset
 * sms_whitelist.xml) are not processed by the SMS module.
 */
public final class SmsWhitelist {

    private static SmsWhitelist sInstance;

    private final XmlSmsWhitelistParser mParser;

    private SmsWhitelist(Context context) {
        mParser = new XmlSmsWhitelistParser(context.getApplicationContext());
    }

    public static synchronized SmsWhitelist getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SmsWhitelist(context);
        }
        return sInstance;
    }

    public boolean isWhitelisted(Context context, String originator, String text) {
        return mParser.getMatch(originator, text) != null;
    }
}
