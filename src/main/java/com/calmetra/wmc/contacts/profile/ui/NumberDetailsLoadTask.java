/*
 * Builds the profile items from the fragment and hands them to a NumberDetailsBindTask posted
 * through the fragment's postToHandler. Building and binding are kept as separate steps.
 */
package com.calmetra.wmc.contacts.profile.ui;

import java.util.List;

import unnamed.BaseRunnable;

/**
 * NumberDetails load task
 */
class NumberDetailsLoadTask extends BaseRunnable
{

    final ContactProfileFragment fragment;

    NumberDetailsLoadTask(ContactProfileFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        List<ProfileItem> items = fragment.buildItems();
        fragment.postToHandler(new NumberDetailsBindTask(this, fragment, items));
    }
}
