package com.calmetra.wmc.themes;

/**
 * The theme attribute reads of the call and chat screens; the values come from ThemeAttributes.
 */
public enum ThemeManager {
    INSTANCE;

    public int getResourceId(int attribute) {
        return ThemeAttributes.INSTANCE.getResourceId(attribute);
    }

    public int getAttributeResourceId(int attribute) {
        return ThemeAttributes.INSTANCE.getResourceId(attribute);
    }

    public int getAttributeResource(int attribute) {
        return ThemeAttributes.INSTANCE.getResourceId(attribute);
    }

    public int getDrawableRes(int attribute) {
        return ThemeAttributes.INSTANCE.getResourceId(attribute);
    }

    public int getAttribute(int attribute) {
        return ThemeAttributes.INSTANCE.getResourceId(attribute);
    }
}
