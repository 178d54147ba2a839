package com.calmetra.wmc.contacts.profile.ui;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Task responsible for retrieving different local information
 * for the contact according to the uri.
 *
 */
class ContactProfileUriTask extends FragmentSafeRunnable
{
    final ContactProfileFragment fragment;

    /**
     * Uri to be retrieved data
     */
    private final URI uri;

    ContactProfileUriTask(ContactProfileFragment fragment,
                          BaseFragment caller,
                          URI uri)
    {
        super(caller);

        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public void runOnFragment()
    {
        // Passes the uri given at construction straight to the fragment. This task does no
        // checking of its own, so a null uri reaches proceedWithUri as is.
        fragment.proceedWithUri(uri);
    }
}
