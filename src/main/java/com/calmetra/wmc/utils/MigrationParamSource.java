/*
 * Answers a configuration XML builder's per-index questions from old settings. For each index it
 * takes the new parameter's name from params and asks the owner for the same-named setting among
 * the category's items. The match decides both the overwrite flag and the value. A missing old
 * setting yields false and an empty string.
 */
package com.calmetra.wmc.utils;

import android.text.TextUtils;

import java.util.List;

import unnamed.ConfigParam;
import unnamed.ConfigXmlBuilder;
import unnamed.ListHolder;
import unnamed.UiLog;

/**
 * Supplies the values of the old settings to the migrated manual configuration.
 */
class MigrationParamSource implements ConfigXmlBuilder.ValueProvider {
    final AppMigrationHelper owner;
    final ListHolder category;
    final List<ConfigParam> params;

    MigrationParamSource(AppMigrationHelper owner, ListHolder listHolder, List<ConfigParam> list) {
        this.owner = owner;
        this.category = listHolder;
        this.params = list;
    }

    @Override
    public boolean shouldOverwrite(int index) {
        // index must be a valid index into params. The old setting is found by the new parameter's
        // name.
        ConfigParam oldParam = owner.findSetting(this.category.getItems(), this.params.get(index).getName());
        boolean result = false;
        if (oldParam == null) {
            return false;
        }
        String overwrite = oldParam.getOverwrite();
        // Only "true" in any letter case or exactly "1" counts; null or anything else, such as
        // "yes", gives false.
        if ("true".equalsIgnoreCase(overwrite) || "1".equals(overwrite)) {
            result = true;
        }
        return result;
    }

    @Override
    public String getValue(int index) {
        ConfigParam oldParam = owner.findSetting(this.category.getItems(), this.params.get(index).getName());
        if (oldParam != null) {
            UiLog.trace("AppMigrationHelper", "migrateManualConfiguration | getValue | index=" + index + " | param name=" + this.params.get(index).getName() + " | param=" + oldParam.getName() + " | value=" + oldParam.getValue());
        }
        // An old setting with a null or empty value also yields "", so this method never returns
        // null.
        if (oldParam != null && !TextUtils.isEmpty(oldParam.getValue())) {
            return oldParam.getValue();
        }
        return "";
    }
}
