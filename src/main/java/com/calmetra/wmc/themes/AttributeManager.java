package com.calmetra.wmc.themes;

import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;

import com.dortatra.wcl.COMLibApp;

import com.calmetra.wmc.themes.listener.ThemeChangeListener;

import unnamed.UiLog;

/**
 * Singleton object responsible to get values from the attributes to the theme.
 */
public enum AttributeManager implements ThemeChangeListener {
    /**
     * Enum singleton. A static initializer registers INSTANCE with ThemesManager so that the
     * caches below are emptied whenever the theme changes.
     */
    INSTANCE;

    private static final String    logTag           = "AttributeManager";
    /*-- Singleton object lock --*/
    private final        Object    mAttributeLock   = new Object();
    /*-- Cached attributes items --*/
    private              SparseArray<Integer> mCachedIntegers = new SparseArray<>();
    private              SparseArray<Integer> mCachedData     = new SparseArray<>();
    private              SparseArray<Boolean> mCachedBooleans = new SparseArray<>();
    private              SparseArray<String>  mCachedStrings  = new SparseArray<>();
    private              SparseArray<Float>   mCachedFloats   = new SparseArray<>();

    static {
        // Register attribute manager as theme listener
        ThemesManager.getInstance().addThemeChangeListener(INSTANCE);
    }

    private boolean retrieveAttributeBoolean(int aAttribute) {
        synchronized (mAttributeLock) {
            TypedValue outValue = new TypedValue();
            Resources.Theme theme = COMLibApp.getContext().getTheme();
            // A failed resolve is only logged and never thrown. outValue keeps its defaults (data
            // 0, resourceId 0, string null), and that fallback result is still cached.
            if (!theme.resolveAttribute(aAttribute, outValue, true)) {
                UiLog.warnMessage(logTag, "retrieveAttributeBoolean | Attribute is not valid!");
            }
            // True only for a boolean-typed value with nonzero data. An int-typed 1 gives false.
            boolean toReturn = outValue.type == TypedValue.TYPE_INT_BOOLEAN && outValue.data != 0;
            mCachedBooleans.put(aAttribute, toReturn);
            return toReturn;
        }
    }

    private int retrieveAttributeData(int aAttribute) {
        synchronized (mAttributeLock) {
            TypedValue outValue = new TypedValue();
            Resources.Theme theme = COMLibApp.getContext().getTheme();
            if (!theme.resolveAttribute(aAttribute, outValue, true)) {
                UiLog.warnMessage(logTag, "retrieveAttributeData | Attribute is not valid!");
            }
            int toReturn = outValue.data;
            mCachedData.put(aAttribute, toReturn);
            return toReturn;
        }
    }

    private float retrieveAttributeFloat(int aAttribute) {
        synchronized (mAttributeLock) {
            TypedValue outValue = new TypedValue();
            Resources.Theme theme = COMLibApp.getContext().getTheme();
            if (!theme.resolveAttribute(aAttribute, outValue, true)) {
                UiLog.warnMessage(logTag, "retrieveAttributeFloat | Attribute is not valid!");
            }
            // getFloat reads the raw data bits as a float, so the result is only meaningful for
            // float-typed attributes. An unresolved attribute gives 0.0f.
            float toReturn = outValue.getFloat();
            mCachedFloats.put(aAttribute, toReturn);
            return toReturn;
        }
    }

    private int retrieveAttributeId(int aAttribute) {
        synchronized (mAttributeLock) {
            TypedValue outValue = new TypedValue();
            Resources.Theme theme = COMLibApp.getContext().getTheme();
            if (!theme.resolveAttribute(aAttribute, outValue, true)) {
                UiLog.warnMessage(logTag, "retrieveAttributeId | Attribute is not valid!");
            }
            // With reference resolution on, this is the id of the resource at the end of the
            // reference chain, or 0 if there is none.
            int toReturn = outValue.resourceId;
            mCachedIntegers.put(aAttribute, toReturn);
            return toReturn;
        }
    }

    private String retrieveAttributeString(int aAttribute) {
        synchronized (mAttributeLock) {
            TypedValue outValue = new TypedValue();
            Resources.Theme theme = COMLibApp.getContext().getTheme();
            if (!theme.resolveAttribute(aAttribute, outValue, true)) {
                UiLog.warnMessage(logTag, "retrieveAttributeString | Attribute is not valid!");
            }
            // A null string is not cached, so every later call for that attribute resolves it
            // against the theme again.
            String toReturn = outValue.string != null ? outValue.string.toString() : null;
            if (toReturn != null) {
                mCachedStrings.put(aAttribute, toReturn);
            }
            return toReturn;
        }
    }

    /**
     * Get the boolean attribute value set in the theme.
     *
     * @param aAttribute The given attribute resource id to be searched.
     * @return the boolean value of the attribute, false if it is not a boolean.
     */
    public boolean getAttributeBoolean(int aAttribute) {
        // The cache is read without taking mAttributeLock. Only a cache miss goes through the
        // locked retrieval.
        Boolean cachedValue = mCachedBooleans.get(aAttribute);
        return cachedValue != null ? cachedValue : retrieveAttributeBoolean(aAttribute);
    }

    public int getAttributeData(int aAttribute) {
        Integer cachedValue = mCachedData.get(aAttribute);
        return cachedValue != null ? cachedValue : retrieveAttributeData(aAttribute);
    }

    public float getAttributeFloat(int aAttribute) {
        Float cachedValue = mCachedFloats.get(aAttribute);
        return cachedValue != null ? cachedValue : retrieveAttributeFloat(aAttribute);
    }

    /**
     * Resource identifier retrieved from theme using an attribute identifier previously set.
     *
     * @param aAttribute The given attribute resource id to be searched.
     * @return the resource identifier.
     */
    public int getAttributeId(int aAttribute) {
        Integer cachedValue = mCachedIntegers.get(aAttribute);
        return cachedValue != null ? cachedValue : retrieveAttributeId(aAttribute);
    }

    /**
     * String value retrieved from theme using an attribute identifier previously set.
     *
     * @param aAttribute The given attribute resource id to be searched.
     * @return the string value.
     */
    public String getAttributeString(int aAttribute) {
        String cachedValue = mCachedStrings.get(aAttribute);
        return cachedValue != null ? cachedValue : retrieveAttributeString(aAttribute);
    }

    /**
     * A new theme has been set. Clear the cached items.
     */
    @Override
    public void onThemeChanged() {
        // After clearing, the next get call resolves against the context theme current at that
        // moment.
        UiLog.info(logTag, "onThemeChanged | New theme detected. Clearing cache...");
        mCachedBooleans.clear();
        mCachedStrings.clear();
        mCachedIntegers.clear();
        mCachedData.clear();
        mCachedFloats.clear();
    }
}
