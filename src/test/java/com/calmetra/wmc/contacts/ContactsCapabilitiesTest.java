// Capabilities are requested for the contacts on the device once they load
package com.calmetra.wmc.contacts;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.HomeActivity;
import com.calmetra.wmc.utils.IntentCreator;
import com.dortatra.wcl.ShadowCapabilityAPI;
import com.dortatra.wcl.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsCapabilitiesTest
{
    @Test
    public void capabilitiesAreRequestedForTheContactsOnTheDevice() throws Exception
    {
        // The device holds one contact with a mobile number.
        DeviceContacts contacts = DeviceContacts.install();
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts._ID, 7L);
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, "Asha");
        contact.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, 1);
        contact.put(ContactsContract.Contacts.IN_VISIBLE_GROUP, 1);
        contacts.insert(ContactsContract.Contacts.CONTENT_URI, contact);
        ContentValues number = new ContentValues();
        number.put(Phone.CONTACT_ID, 7L);
        number.put(Phone.NUMBER, "+919876543210");
        number.put(Phone.TYPE, Phone.TYPE_MOBILE);
        number.put(ContactsContract.Contacts.IN_VISIBLE_GROUP, 1);
        contacts.insert(Phone.CONTENT_URI, number);

        ProvisionedUser.provision("8123456789");
        Robolectric.buildActivity(HomeActivity.class, IntentCreator.HomeIntents.goHome(RuntimeEnvironment.getApplication())).setup();
        ShadowCapabilityAPI engine = Shadow.extract(AccountManager.getInstance().getActiveAccount().getCapabilityApi());
        for (int i = 0; i < 600 && engine.getRequested().isEmpty(); i++) {
            ProvisionedUser.settle();
        }

        List<String> asked = new ArrayList<>();
        for (URI uri : engine.getRequested()) {
            asked.add(uri.getUsername());
        }
        assertEquals(Collections.singletonList("+919876543210"), asked);
    }
}
