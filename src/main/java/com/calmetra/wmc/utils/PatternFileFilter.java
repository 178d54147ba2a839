/*
 * Accepts a file name only when it fully matches the owner class's static simPattern; the
 * directory is ignored.
 */
package com.calmetra.wmc.utils;

import java.io.File;
import java.io.FilenameFilter;

class PatternFileFilter implements FilenameFilter {
    final AppMigrationHelper owner;

    PatternFileFilter(AppMigrationHelper owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File dir, String name) {
        return AppMigrationHelper.simPattern.matcher(name).matches();
    }
}
