/*
 * Carries the list of feature entries shown as a grid in one profile row of view type 0. The list
 * may be null or empty, and the adapter then clears the grid.
 */
package com.calmetra.wmc.contacts.profile.ui;

import java.util.List;

import unnamed.FeatureDescriptor;

/**
 * Profile entries with supported features by the contact
 */
public class ProfileEntriesItem extends ProfileItem
{

    private List<FeatureDescriptor> entries;

    public ProfileEntriesItem(List<FeatureDescriptor> entries)
    {
        // The list is kept as passed, not copied.
        this.entries = entries;
    }

    public List<FeatureDescriptor> getEntries()
    {
        return entries;
    }

    @Override
    protected int getViewType()
    {
        return 0;
    }
}
