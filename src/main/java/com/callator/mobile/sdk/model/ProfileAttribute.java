package com.callator.mobile.sdk.model;

import java.util.List;

/**
 * A demographic attribute the user can set, with the values it may take.
 */
public class ProfileAttribute {

    private final String name;
    private final List<NamedObject> values;

    public ProfileAttribute(String name, List<NamedObject> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public List<NamedObject> getValues() {
        return values;
    }
}
