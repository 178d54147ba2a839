/*
 * Fills a contact profile screen once the calling fragment is available. It updates the contact
 * views, loads the number details and sets up the toolbar menu, in that order. It then sets a
 * timeout keyed on the contact id when contact pictures are enabled.
 */
package com.calmetra.wmc.contacts.profile.ui;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Task responsible for loading the necessary data once the fragment is available.
 *
 */
class ContactProfileLoadTask extends FragmentSafeRunnable
{
    final ContactProfileFragment fragment;

    ContactProfileLoadTask(ContactProfileFragment fragment,
                           final BaseFragment caller)
    {
        super(caller);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment()
    {
        fragment.updateContactViews();
        fragment.loadNumberDetails();
        fragment.setupToolbarMenu();
        // The picture timeout depends on the active account's configuration, not on the contact
        // itself.
        if (AccountManager.getInstance().getActiveConfiguration().isContactPictureEnabled())
        {
            fragment.setTimeout(fragment.contact.getId());
        }
    }
}
