/*
 * Untyped setting value paired with a Type tag that tells the receiver how to read the Object it
 * holds.
 */
package com.dortatra.wcl.api.settings;

public class SettingValue {
    public enum Type {
        TYPE_BOOL,
        TYPE_INT32,
        TYPE_INT64,
        TYPE_UINT32,
        TYPE_UINT64,
        TYPE_STRING,
        TYPE_VECTOR_STRING,
        TYPE_PAIR_BOOL_URI,
        TYPE_MAP_STRING_STRING,
        TYPE_VECTOR_PAIR_STRING_STRING;

        /**
         * Maps an integer code to the constant at that position in declaration order, so 0 gives
         * TYPE_BOOL and 9 gives TYPE_VECTOR_PAIR_STRING_STRING; any other code returns null rather
         * than throwing, so callers must check the result.
         */
        private static Type fromInt(int o) {
            switch (o) {
                case 0:
                    return TYPE_BOOL;
                case 1:
                    return TYPE_INT32;
                case 2:
                    return TYPE_INT64;
                case 3:
                    return TYPE_UINT32;
                case 4:
                    return TYPE_UINT64;
                case 5:
                    return TYPE_STRING;
                case 6:
                    return TYPE_VECTOR_STRING;
                case 7:
                    return TYPE_PAIR_BOOL_URI;
                case 8:
                    return TYPE_MAP_STRING_STRING;
                case 9:
                    return TYPE_VECTOR_PAIR_STRING_STRING;
                default:
                    return null;
            }
        }
    }

    /**
     * The value is stored as given; nothing checks that it matches type.
     */
    public SettingValue(Object value, Type type) {
        mValue = value;
        mType = type;
    }

    public Type getType() {
        return mType;
    }

    public Object getValue() {
        return mValue;
    }

    private SettingValue() {}

    private Object mValue;
    private Type mType;
}
