// Job 25: blocking (BlockedServicesActivity lists the contact's number with the services a block cuts off)
package com.calmetra.wmc.blacklist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.contacts.entities.Contact;
import com.calmetra.wmc.contacts.entities.PhoneNumber;
import com.calmetra.wmc.utils.Values;
import com.galsavik.join.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BlockedServicesActivityTest
{
    @Test
    // Its own sandbox (another instrumented package): the account it provisions stays in the app's singletons.
    @Config(instrumentedPackages = "com.calmetra.wmc.blacklist.ui.services")
    public void servicesScreenListsTheNumberAndItsServices() throws Exception
    {
        ProvisionedUser.provision("8123456789");
        Contact contact = new Contact(1);
        ArrayList<PhoneNumber> numbers = new ArrayList<>();
        // The engine parses real URIs; without it the screen only needs a number that has one.
        numbers.add(new PhoneNumber(new URI(), ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, null));
        contact.setNumbers(numbers);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlockedServicesActivity.class)
                .putExtra(Values.extra_contact, contact);

        BlockedServicesActivity activity = Robolectric.buildActivity(BlockedServicesActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        CustomToolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.block_and_unblock_services), toolbar.getTitle().toString());
        // One number row, then one row per service; the engine reports the number as not blocked.
        ListView list = activity.findViewById(R.id.lv_blocked_services);
        assertEquals(1 + BlackListManager.getInstance().getServices().size(), list.getAdapter().getCount());
        View number = list.getAdapter().getView(0, null, list);
        assertEquals("MOBILE", ((TextView) number.findViewById(R.id.tv_label)).getText().toString());
        View service = list.getAdapter().getView(1, null, list);
        assertFalse(service.findViewById(R.id.iv_status).isSelected());
        // Each service row is named: the first is chat.
        assertEquals(activity.getString(R.string.feature_chat_summary), ((TextView) service.findViewById(R.id.tv_name)).getText().toString());
    }
}
