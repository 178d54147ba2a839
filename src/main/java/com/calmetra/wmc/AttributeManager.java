package com.calmetra.wmc;

import android.util.SparseArray;
import android.util.TypedValue;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.themes.ThemeCallbacks;
import com.calmetra.wmc.themes.ThemesManager;

import unnamed.UiLog;

/**
 * Singleton that caches theme attribute lookups in one cache per value type. Entries remain until
 * the theme changes.
 */
public enum AttributeManager implements ThemeCallbacks.OnThemeChangedListener {

    INSTANCE;

    /**
     * Manager logging tag
     */
    private static final String TAG = "AttributeManager";

    /**
     * Locks attribute information.
     */
    private final Object mAttributeLock = new Object();

    /**
     * Caches integer/id data.
     */
    private SparseArray<Integer> mCachedIntegers = new SparseArray<>();

    /**
     * Caches attribute data values.
     */
    private SparseArray<Integer> mCachedData = new SparseArray<>();

    /**
     * Caches boolean data.
     */
    private SparseArray<Boolean> mCachedBooleans = new SparseArray<>();

    /**
     * Caches string data.
     */
    private SparseArray<String> mCachedStrings = new SparseArray<>();

    /**
     * Caches float data
     */
    private SparseArray<Float> mCachedFloats = new SparseArray<>();

    /**
     * It will try to obtain the id for this attribute.
     *
     * @param attrId the attribute id
     * @return the id mapped to this attribute.
     */
    public int getAttributeId(int attrId) {
        Integer id = mCachedIntegers.get(attrId);
        return id != null ? id : loadAttributeId(attrId);
    }

    /**
     * It will try to obtain the data for this attribute.
     *
     * @param attrId the attribute id
     * @return the data mapped to this attribute.
     */
    public int getAttributeData(int attrId) {
        Integer id = mCachedData.get(attrId);
        return id != null ? id : loadAttributeData(attrId);
    }

    /**
     * It will try to obtain the string for this attribute.
     *
     * @param attrId the attribute id
     * @return the string mapped to this attribute.
     */
    public String getAttributeString(int attrId) {
        final String str = mCachedStrings.get(attrId);
        return str == null ? loadAttributeString(attrId) : str;
    }

    /**
     * It will try to obtain the float for this attribute.
     *
     * @param attrId the attribute id
     * @return the float mapped to this attribute.
     */
    public float getAttributeFloat(int attrId) {
        Float resource = mCachedFloats.get(attrId);
        return resource != null ? resource : loadAttributeFloat(attrId);
    }

    /**
     * It will try to obtain the boolean for this attribute.
     *
     * @param attrId the attribute id
     * @return the boolean mapped to this attribute.
     */
    public boolean getAttributeBoolean(int attrId) {
        Boolean b = mCachedBooleans.get(attrId);
        return b != null ? b : loadAttributeBoolean(attrId);
    }

    /**
     * Tries to load an attribute resource id.
     *
     * @param attrId the attribute id
     * @return the resource id matched to this attribute.
     */
    private int loadAttributeId(int attrId) {
        // Serializes theme resolution and cache writes on one lock.
        synchronized (mAttributeLock) {
            final TypedValue tv = new TypedValue();
            // resolveRefs is true, so references are followed to the final value.
            final boolean resolved = COMLibApp.getContext().getTheme().resolveAttribute(attrId, tv, true);
            // An unresolved attribute is only logged. The default TypedValue fields (0) are still
            // cached and returned until the next theme change.
            if (!resolved) {
                UiLog.d(TAG, "attribute is not valid!");
            }
            int id = tv.resourceId;
            mCachedIntegers.put(attrId, id);
            return id;
        }
    }

    /**
     * Tries to load an attribute's data value.
     *
     * @param attrId the attribute id
     * @return the data matched to this attribute.
     */
    private int loadAttributeData(int attrId) {
        synchronized (mAttributeLock) {
            final TypedValue tv = new TypedValue();
            final boolean resolved = COMLibApp.getContext().getTheme().resolveAttribute(attrId, tv, true);
            if (!resolved) {
                UiLog.d(TAG, "attribute is not valid!");
            }
            int id = tv.data;
            mCachedData.put(attrId, id);
            return id;
        }
    }

    /**
     * Tries to load an attribute string.
     *
     * @param attrId the attribute id
     * @return the string mapped to this attribute.
     */
    private String loadAttributeString(int attrId) {
        synchronized (mAttributeLock) {
            final TypedValue tv = new TypedValue();
            final boolean resolved = COMLibApp.getContext().getTheme().resolveAttribute(attrId, tv, true);
            if (!resolved) {
                UiLog.d(TAG, "attribute is not valid!");
            }
            // A null string is not cached, so an attribute without a string is resolved again on
            // every call.
            final String str = tv.string != null ? tv.string.toString() : null;
            if (str != null) {
                mCachedStrings.put(attrId, str);
            }
            return str;
        }
    }

    /**
     * Tries to load an attribute boolean.
     *
     * @param attrId the attribute id
     * @return the boolean mapped to this attribute.
     */
    private boolean loadAttributeBoolean(int attrId) {
        synchronized (mAttributeLock) {
            final TypedValue tv = new TypedValue();
            final boolean resolved = COMLibApp.getContext().getTheme().resolveAttribute(attrId, tv, true);
            if (!resolved) {
                UiLog.d(TAG, "attribute is not valid!");
            }
            // Only a boolean-typed attribute with nonzero data gives true. Any other type, or an
            // unresolved attribute, gives false.
            final boolean value = (tv.type == TypedValue.TYPE_INT_BOOLEAN && tv.data != 0);
            mCachedBooleans.put(attrId, value);
            return value;
        }
    }

    /**
     * Tries to load an attribute float.
     *
     * @param attrId the attribute id
     * @return the float mapped to this attribute.
     */
    private float loadAttributeFloat(int attrId) {
        synchronized (mAttributeLock) {
            final TypedValue tv = new TypedValue();
            final boolean resolved = COMLibApp.getContext().getTheme().resolveAttribute(attrId, tv, true);
            if (!resolved) {
                UiLog.d(TAG, "attribute is not valid!");
            }
            // getFloat reads the raw data bits as a float whatever the value's type.
            final float resource = tv.getFloat();
            mCachedFloats.put(attrId, resource);
            return resource;
        }
    }

    // Register to ThemesManager listener
    static {
        // Runs once, when the enum class initializes on first use of INSTANCE. Theme changes are
        // not seen before that point.
        ThemesManager.getInstance().registerListener(INSTANCE);
    }

    @Override
    public void onThemeChanged() {
        // New theme detected, clear the cache
        UiLog.info(TAG, "New theme detected. Clearing cache...");
        // All caches are emptied so that the next lookup resolves against the new theme.
        mCachedBooleans.clear();
        mCachedData.clear();
        mCachedStrings.clear();
        mCachedIntegers.clear();
        mCachedFloats.clear();
    }

}
