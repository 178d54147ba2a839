/*
 * Fragment-bound task that looks up one contact by id and refreshes the enriched call view's
 * contact photo for each of that contact's numbers whose URI matches the foreground call's URI.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.utils.UriUtils;

import unnamed.Contact;
import unnamed.ContactNumber;

/**
 * Class used to update the enriched call view with the contact numbers that match the current call.
 */
class ContactMemberShareTask extends FragmentSafeRunnable
{
    final CallFragment owner;
    final long contactId;

    ContactMemberShareTask( final CallFragment owner, final BaseFragment fragment, long contactId )
    {
        super( fragment );
        this.owner = owner;
        this.contactId = contactId;
    }

    @Override
    public void runOnFragment()
    {
        Contact contact = ContactManager.getInstance().getContact( contactId );
        // An unknown contact id leaves the view untouched.
        if( contact == null )
            return;

        // Each matching number triggers its own refresh, so a contact that lists the same URI
        // twice refreshes the photo twice. The foreground URI is read again from the presenter on
        // every pass.
        for( ContactNumber number : contact.getNumbers() )
        {
            if( UriUtils.isEqualUri( number.getUri(), owner.presenter.getForegroundCallUri() ) )
            {
                owner.enrichedCallView.refreshContactPhoto( number.getUri() );
            }
        }

    }
}
