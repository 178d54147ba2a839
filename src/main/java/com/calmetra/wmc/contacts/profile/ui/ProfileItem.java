package com.calmetra.wmc.contacts.profile.ui;

/**
 * Abstract class for implementing groups and children of profile items
 */
public abstract class ProfileItem
{
    /**
     * Adapter view types: 0 entries, 1 group, 2 action, 3 email.
     */
    @ViewType
    protected abstract int getViewType();

    public @interface ViewType
    {
    }

}
