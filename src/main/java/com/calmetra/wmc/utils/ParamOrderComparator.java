/*
 * Orders configuration params ascending by the id of their value param; for example, ids 3 and 7
 * compare as -4, placing 3 first.
 */
package com.calmetra.wmc.utils;

import java.util.Comparator;

import unnamed.ConfigParam;

class ParamOrderComparator implements Comparator<ConfigParam> {
    final AppMigrationHelper owner;

    ParamOrderComparator(AppMigrationHelper owner) {
        this.owner = owner;
    }

    @Override
    public int compare(ConfigParam param1, ConfigParam param2) {
        return param1.getValueParam().getId() - param2.getValueParam().getId();
    }
}
