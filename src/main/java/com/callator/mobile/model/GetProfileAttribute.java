package com.callator.mobile.model;

/**
 * One demographic attribute of a profile from the ad server: the attribute id and its value id.
 */
public class GetProfileAttribute {

    private String id;
    private Long valueId;

    public GetProfileAttribute(String id, Long valueId) {
        this.id = id;
        this.valueId = valueId;
    }

    public String getId() {
        return id;
    }

    public Long getValueId() {
        return valueId;
    }

    @Override
    public String toString() {
        return id;
    }
}
