package com.dortatra.wcl.api.settings;

import java.util.List;

/**
 * Values the engine hands with a formatted string request, in the order the string's
 * placeholders take them.
 */
public class AppSettingsFormatData {

    private final List<String> mValues;

    public AppSettingsFormatData(List<String> values) {
        mValues = values;
    }

    public List<String> getValues() {
        return mValues;
    }
}
