package com.calmetra.wmc.provisioning.whitelist;

import com.google.gson.annotations.SerializedName;

/**
 * One whitelisted SIM operator (mobile country code and mobile network code). Equal when both
 * codes are equal, so a list lookup finds it.
 */
public final class SimInfoWrapper {

    @SerializedName("mcc")
    private final int mcc;

    @SerializedName("mnc")
    private final int mnc;

    public SimInfoWrapper(int mcc, int mnc) {
        this.mcc = mcc;
        this.mnc = mnc;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SimInfoWrapper)) {
            return false;
        }
        SimInfoWrapper wrapper = (SimInfoWrapper) other;
        return mcc == wrapper.mcc && mnc == wrapper.mnc;
    }

    @Override
    public int hashCode() {
        return 31 * mcc + mnc;
    }

    @Override
    public String toString() {
        return "SimInfoWrapper(mcc=" + mcc + ", mnc=" + mnc + ")";
    }
}
