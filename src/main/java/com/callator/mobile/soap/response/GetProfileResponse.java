/*
 * Holds the subscriber profile. Its fields are protected and have getters only, so they are filled
 * by subclasses or by code in this package.
 */
package com.callator.mobile.soap.response;

import com.callator.mobile.model.GetProfileAttribute;
import com.callator.mobile.sdk.model.NamedObject;
import com.callator.mobile.sdk.model.ProfileStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscriber profile as the ad server holds it.
 */
public class GetProfileResponse extends BaseSoapResponse {

    /**
     * Both lists start empty rather than null, and the getters return them directly, so changes a
     * caller makes show up in this object.
     */
    protected List<GetProfileAttribute> attributes = new ArrayList<>();
    protected NamedObject state;
    protected NamedObject city;
    protected String postCode;
    protected List<Long> interests = new ArrayList<>();
    /**
     * Starts as the status that ProfileStatus gives for 0.
     */
    protected ProfileStatus profileStatus = ProfileStatus.valueOfInteger(0);

    public List<GetProfileAttribute> getAttributes() {
        return attributes;
    }

    public NamedObject getState() {
        return state;
    }

    public NamedObject getCity() {
        return city;
    }

    public String getPostCode() {
        return postCode;
    }

    public List<Long> getInterests() {
        return interests;
    }

    public ProfileStatus getProfileStatus() {
        return profileStatus;
    }
}
