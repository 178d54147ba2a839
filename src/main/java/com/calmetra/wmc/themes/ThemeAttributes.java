package com.calmetra.wmc.themes;

/**
 * Singleton that reads values of the current theme's attributes. The values come from
 * {@link AttributeManager}, which caches them until the theme changes.
 */
public enum ThemeAttributes {
    INSTANCE;

    /**
     * Resource id that the given theme attribute points at, 0 if there is none.
     */
    public int getResourceId(int attribute) {
        return AttributeManager.INSTANCE.getAttributeId(attribute);
    }

    public int getAttributeResId(int attribute) {
        return getResourceId(attribute);
    }

    public int getAttributeResource(int attribute) {
        return getResourceId(attribute);
    }

    public int resolveAttribute(int attribute) {
        return getResourceId(attribute);
    }

    public boolean getBoolean(int attribute) {
        return AttributeManager.INSTANCE.getAttributeBoolean(attribute);
    }

    public String getString(int attribute) {
        return AttributeManager.INSTANCE.getAttributeString(attribute);
    }

    public int getInt(int attribute) {
        return AttributeManager.INSTANCE.getAttributeData(attribute);
    }

    public float getFloat(int attribute) {
        return AttributeManager.INSTANCE.getAttributeFloat(attribute);
    }
}
