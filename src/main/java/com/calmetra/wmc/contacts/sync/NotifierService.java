/*
 * Handles intents whose data URI names a contact. It looks the contact up, then asks the
 * capabilities manager to refresh capabilities for each of the contact's numbers that has a URI.
 * An unknown contact, a contact with no numbers and a number with no URI are all skipped without
 * logging. As an IntentService it handles intents one at a time on a worker thread.
 */
package com.calmetra.wmc.contacts.sync;

import android.app.IntentService;
import android.content.Intent;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.contacts.ContactManager;

import java.util.List;

import unnamed.Contact;
import unnamed.ContactNumber;
import unnamed.UiLog;

/**
 * Service responsible for performing further actions on Android Contact Content Observer.
 *
 */
public class NotifierService extends IntentService
{

    public NotifierService()
    {
        super("NotifierService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        UiLog.info("NotifierService","onHandleIntent | Contact notification received: " + intent);

        Contact contact = ContactManager.getInstance().getContactByUri(intent.getData());
        if (contact == null)
        {
            return;
        }

        List<ContactNumber> numbers = contact.getNumbers();
        if (numbers == null || numbers.isEmpty())
        {
            return;
        }

        for (ContactNumber number : numbers)
        {
            URI uri = number.getUri();
            if (uri != null)
            {
                CapabilitiesManager.getDefault().refreshCapabilities(uri);
            }
        }
    }

}
