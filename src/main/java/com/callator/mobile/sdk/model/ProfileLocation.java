/*
 * Mutable holder of the subscriber's state id, city id and post code; every field starts null and
 * the setters store values as given, without checks.
 */
package com.callator.mobile.sdk.model;

/**
 * The subscriber's state, city and post code.
 */
public class ProfileLocation {

    private Long stateId;
    private Long cityId;
    private String postCode;

    public Long getStateId() {
        return stateId;
    }

    public void setStateId(Long stateId) {
        this.stateId = stateId;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }
}
