package com.callator.mobile.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscriber's demographic attributes (attribute name with the chosen value id).
 */
public class ProfileDemographics {

    private final List<NamedObject> demographics;

    public ProfileDemographics(List<NamedObject> demographics) {
        this.demographics = demographics != null ? demographics : new ArrayList<NamedObject>();
    }

    public List<NamedObject> getDemographics() {
        return demographics;
    }
}
