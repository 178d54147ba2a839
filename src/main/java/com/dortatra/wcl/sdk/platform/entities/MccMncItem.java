package com.dortatra.wcl.sdk.platform.entities;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Settings of the operators whose MCC and MNC match the item's patterns (regular expressions),
 * as named properties.
 */
public class MccMncItem {

    private String mName;
    private Pattern mMccRegex;
    private Pattern mMncRegex;
    private final HashMap<String, String> mProperties = new HashMap<>();

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setMccRegex(String regex) {
        mMccRegex = regex == null ? null : Pattern.compile(regex.trim());
    }

    public void setMncRegEx(String regex) {
        mMncRegex = regex == null ? null : Pattern.compile(regex.trim());
    }

    public void addProperty(String key, String value) {
        mProperties.put(key, value);
    }

    /** The property's value, or null when the item does not set it. */
    public String getProperty(String key) {
        return mProperties.get(key);
    }

    /** True when both codes match; a pattern that is not set matches anything. */
    public boolean match(String mcc, String mnc) {
        return (mMccRegex == null || (mcc != null && mMccRegex.matcher(mcc).matches()))
                && (mMncRegex == null || (mnc != null && mMncRegex.matcher(mnc).matches()));
    }
}
