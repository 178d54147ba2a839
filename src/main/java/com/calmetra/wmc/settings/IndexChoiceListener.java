/*
 * Maps a choice list selection to the stored contact view mode, reading it back as the selected
 * index and saving the picked index as the new mode.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.calmetra.wmc.utils.UserPreferences;

import unnamed.Builder;

/**
 * This listener is responsible for saving an index option.
 *
 * @see ContactViewModeFactory
 */
class IndexChoiceListener extends Builder.Action
{
    final ContactViewModeFactory provider;

    IndexChoiceListener(ContactViewModeFactory contactViewModeFactory)
    {
        provider = contactViewModeFactory;
    }

    @Override
    public int getKind()
    {
        // The stored mode doubles as the selected position, so modes must match the order of the
        // displayed choices.
        return UserPreferences.getInstance().getContactViewMode();
    }

    @Override
    protected void onExecute(androidx.fragment.app.Fragment attachedFragment, BaseAdapter adapter, int which)
    {
        // The index is saved unchanged, with no range check.
        UserPreferences.getInstance().setContactViewMode(which);
    }
}
