/*
 * Maps every column name, whatever it is, to "sub_id".
 */
package com.dortatra.wcl.sync.live.mms;

import unnamed.ColumnTranslator;

public class WclMmsContentSubIdColumnTranslator implements ColumnTranslator {
    @Override
    public String translate(final String name) {
        return "sub_id";
    }
}
