package com.dortatra.wcl.sdk.sms.entities;

import java.util.regex.Pattern;

/**
 * One rule of the SMS whitelist: a named pair of patterns (regular expressions) for the
 * originator and the text of an SMS. A pattern that is not set matches anything.
 */
public class WhitelistItem {

    private String mName;
    private Pattern mOriginator;
    private Pattern mText;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setOriginator(String originator) {
        mOriginator = originator == null ? null : Pattern.compile(originator.trim());
    }

    public void setText(String text) {
        mText = text == null ? null : Pattern.compile(text.trim(), Pattern.DOTALL);
    }

    /** True when both the originator and the text of the SMS match this rule. */
    public boolean match(String from, String smsText) {
        return (mOriginator == null || (from != null && mOriginator.matcher(from).matches()))
                && (mText == null || (smsText != null && mText.matcher(smsText).find()));
    }
}
