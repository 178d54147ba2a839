package com.callator.mobile.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The ids of the interests the subscriber chose.
 */
public class ProfileInterests {

    private final List<Long> interests;

    public ProfileInterests(List<Long> interests) {
        this.interests = interests != null ? interests : new ArrayList<Long>();
    }

    public List<Long> getInterests() {
        return interests;
    }
}
