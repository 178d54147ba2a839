package com.calmetra.wmc.contacts.profile.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Task responsible for refreshing different local information
 * about the contact that is being viewed.
 *
 */
class ContactProfileRefreshTask extends FragmentSafeRunnable
{
    final ContactProfileFragment fragment;

    ContactProfileRefreshTask(ContactProfileFragment fragment,
                              BaseFragment caller)
    {
        super(caller);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment()
    {
        // Only the header and details are refreshed. Unlike the load task, actions and the picture
        // are left untouched.
        fragment.updateContactViews();
        fragment.loadNumberDetails();
    }
}
