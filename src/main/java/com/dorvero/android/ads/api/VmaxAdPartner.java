package com.dorvero.android.ads.api;

/**
 * The mediation partner that served an ad, with its SDK version.
 */
public class VmaxAdPartner {

    private String partnerName;
    private String partnerSDKVersion;

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getPartnerSDKVersion() {
        return partnerSDKVersion;
    }

    public void setPartnerSDKVersion(String partnerSDKVersion) {
        this.partnerSDKVersion = partnerSDKVersion;
    }
}
