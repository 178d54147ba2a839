/*
 * Base for profile rows that can be expanded. It keeps the expanded flag, which starts false and
 * is set by the adapter. Subclasses supply children, label and title.
 */
package com.calmetra.wmc.contacts.profile.ui;

import java.util.List;

/**
 * Abstract class for implementing groups and children of profile items
 */
public abstract class ProfileGroupItem extends ProfileItem
{

    private boolean expanded;

    public ProfileGroupItem()
    {
        this.expanded = false;
    }

    public void setExpanded(boolean expanded)
    {
        // The flag only drives the arrow icon and toggle logic. Inserting or removing the children
        // is done by the adapter.
        this.expanded = expanded;
    }

    protected abstract List<ProfileActionItem> getChildren();

    protected abstract String getLabel();

    protected abstract String getTitle();

    public boolean isExpanded()
    {
        return expanded;
    }
}
