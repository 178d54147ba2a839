/*
 * Plain mutable holder of three text parts, each null until its setter is called.
 */
package com.callator.mobile.soap.element;

/**
 * The three parts of the client-upgrade details the ad server sends.
 */
public class ClientUpgradeDetailsElement {

    /**
     * Nothing here links or checks the three parts; any of them may be set on its own.
     */
    private String firstDetail;
    private String secondDetail;
    private String thirdDetail;

    public String getFirstDetail() {
        return firstDetail;
    }

    public void setFirstDetail(String firstDetail) {
        this.firstDetail = firstDetail;
    }

    public String getSecondDetail() {
        return secondDetail;
    }

    public void setSecondDetail(String secondDetail) {
        this.secondDetail = secondDetail;
    }

    public String getThirdDetail() {
        return thirdDetail;
    }

    public void setThirdDetail(String thirdDetail) {
        this.thirdDetail = thirdDetail;
    }
}
