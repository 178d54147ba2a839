/*
 * Accepts a file only when its whole name matches AppMigrationHelper's static simSlotPattern; the
 * stored owner plays no part in the decision.
 */
package com.calmetra.wmc.utils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filename filter class that accepts filenames matching
 * {@link AppMigrationHelper#simSlotPattern}.
 **/

class PatternFilenameFilter implements FilenameFilter
{

    final AppMigrationHelper owner;


    PatternFilenameFilter(AppMigrationHelper owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean accept(File dir, String name)
    {
        return AppMigrationHelper.simSlotPattern.matcher(name).matches();
    }
}
