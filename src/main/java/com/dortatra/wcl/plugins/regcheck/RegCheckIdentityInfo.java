package com.dortatra.wcl.plugins.regcheck;

/**
 * Registration state of one identity, with the description parameter that names the service the
 * identity is for.
 */
public class RegCheckIdentityInfo {

    private final String mDescriptionParam;
    private final boolean mRegistered;

    public RegCheckIdentityInfo(String descriptionParam, boolean registered) {
        mDescriptionParam = descriptionParam;
        mRegistered = registered;
    }

    public String getDescriptionParam() {
        return mDescriptionParam;
    }

    public boolean getRegistered() {
        return mRegistered;
    }

    @Override
    public String toString() {
        return "RegCheckIdentityInfo{description=" + mDescriptionParam + ", registered=" + mRegistered + '}';
    }
}
