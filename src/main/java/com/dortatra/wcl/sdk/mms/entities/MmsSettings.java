/*
 * Plain holder of one operator's MMS settings, filled through setters and read back through
 * getters; getKey combines the two codes into the lookup key, and isValid decides whether the
 * entry can be used at all.
 */
package com.dortatra.wcl.sdk.mms.entities;

/**
 * MMSC settings of one operator (MCC/MNC): the MMSC URL, the proxy and its credentials, the size
 * limit, and the rewrite of notification URLs some operators need.
 */
public class MmsSettings {

    private String mName;
    private String mMcc;
    private String mMnc;
    private String mUrl;
    private String mProxyHost;
    /**
     * Starts at -1, so an entry with no port set reads back -1 rather than 0.
     */
    private int mProxyPort = -1;
    private String mProxyUsr;
    private String mProxyPwd;
    /**
     * Both ints default to 0 when never set, and the class places no range on them.
     */
    private int mMmsSize;
    private int mConcatenatedSms;
    private String mNotificationIndUrlPrefixToReplace;
    private String mNotificationIndUrlReplacementPrefix;

    /** "mcc_mnc", the key settings are looked up by; null without both codes. */
    public String getKey() {
        // Example: mcc "123" and mnc "45" give "123_45"; a null in either code yields null, so
        // such settings cannot be found by key.
        return mMcc == null || mMnc == null ? null : mMcc + "_" + mMnc;
    }

    /** Settings are usable when they name an MMSC. */
    public boolean isValid() {
        // An empty URL counts the same as a missing one, and no other field, such as the proxy or
        // the codes, is checked.
        return mUrl != null && !mUrl.isEmpty();
    }

    public String getName() { return mName; }
    public void setName(String name) { mName = name; }

    public String getMcc() { return mMcc; }
    public void setMcc(String mcc) { mMcc = mcc; }

    public String getMnc() { return mMnc; }
    public void setMnc(String mnc) { mMnc = mnc; }

    public String getUrl() { return mUrl; }
    public void setUrl(String url) { mUrl = url; }

    public String getProxyHost() { return mProxyHost; }
    public void setProxyHost(String proxyHost) { mProxyHost = proxyHost; }

    public int getProxyPort() { return mProxyPort; }
    public void setProxyPort(int proxyPort) { mProxyPort = proxyPort; }

    public String getProxyUsr() { return mProxyUsr; }
    public void setProxyUsr(String proxyUsr) { mProxyUsr = proxyUsr; }

    public String getProxyPwd() { return mProxyPwd; }
    public void setProxyPwd(String proxyPwd) { mProxyPwd = proxyPwd; }

    public int getMmsSize() { return mMmsSize; }
    public void setMmsSize(int mmsSize) { mMmsSize = mmsSize; }

    public int getConcatenatedSms() { return mConcatenatedSms; }
    public void setConcatenatedSms(int concatenatedSms) { mConcatenatedSms = concatenatedSms; }

    public String getNotificationIndUrlPrefixToReplace() { return mNotificationIndUrlPrefixToReplace; }
    public void setNotificationIndUrlPrefixToReplace(String prefix) { mNotificationIndUrlPrefixToReplace = prefix; }

    public String getNotificationIndUrlReplacementPrefix() { return mNotificationIndUrlReplacementPrefix; }
    public void setNotificationIndUrlReplacementPrefix(String prefix) { mNotificationIndUrlReplacementPrefix = prefix; }
}
