/*
 * Maps the contact sort choice list to the stored sort mode, using the selected index as the mode.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.calmetra.wmc.utils.UserPreferences;

import unnamed.Builder;

/**
 * This listener is responsible for saving a contact sorting option.
 *
 * @see SortContactsItemProvider
 */
class SortContactsChoiceListener extends Builder.Action
{
    /**
     * Not read by this listener.
     */
    final SortContactsItemProvider provider;

    SortContactsChoiceListener(SortContactsItemProvider sortContactsItemProvider)
    {
        provider = sortContactsItemProvider;
    }

    @Override
    public int getKind()
    {
        // The stored mode is used directly as the selected position.
        return UserPreferences.getInstance().getContactSortMode();
    }

    @Override
    protected void onExecute(androidx.fragment.app.Fragment attachedFragment, BaseAdapter adapter, int which)
    {
        // The index is saved as the new mode without validation.
        UserPreferences.getInstance().setContactSortMode(which);
    }
}
