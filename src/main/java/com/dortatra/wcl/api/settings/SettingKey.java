/*
 * Converts between a typed setting value and a SettingValue for one setting id. Enum types are
 * stored as their ordinal Integer and mapped back by indexing the class's enum constants, while
 * any other type passes through with an unchecked cast.
 */
package com.dortatra.wcl.api.settings;

public class SettingKey<TValueType> {

    protected SettingKey(Settings.SettingId id, SettingValue.Type valueType) {
        mId = id;
        mValueType = valueType;
        mIsEnum = false;
        mClazz = null;
    }

    protected SettingKey(Settings.SettingId id, SettingValue.Type valueType, Class<TValueType> cls) {
        mId = id;
        mValueType = valueType;
        mClazz = cls;
        // cls must be non-null here.
        mIsEnum = mClazz.isEnum();
    }

    public Settings.SettingId getId() {
        return mId;
    }

    public SettingValue.Type getValueType() {
        return mValueType;
    }

    @SuppressWarnings("unchecked")
    public TValueType fromSettingValue(SettingValue value) {
        if (mIsEnum) {
            // The stored value must be an Integer within range, so an ordinal of 2 returns the
            // third declared constant.
            return mClazz.getEnumConstants()[(Integer) value.getValue()];
        } else {
            return (TValueType) value.getValue();
        }
    }

    public SettingValue toSettingValue(TValueType value) {
        if (mIsEnum) {
            return new SettingValue((Integer) ((Enum) value).ordinal(), mValueType);
        } else {
            return new SettingValue(value, mValueType);
        }
    }

    private Settings.SettingId mId;
    private SettingValue.Type mValueType;
    private boolean mIsEnum;
    private Class<TValueType> mClazz;
}
