// Job 21: contacts pickers (ContactPickerActivity shows the contacts list; an external pick closes on leave; its search keeps the matching contact, or shows the no-results text; two numbers picked for an SMS invite get the invite SMS)
package com.calmetra.wmc.contacts.list.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Pair;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.contacts.DeviceContacts;
import com.calmetra.wmc.uri.UriManager;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.ShadowGroupChatAPI;
import com.dortatra.wcl.URI;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import unnamed.ContactNumber;

@RunWith(RobolectricTestRunner.class)
public class ContactPickerActivityTest
{
    @Test
    public void pickerShowsTheContactsListAndAnExternalPickClosesWhenLeft()
    {
        // BaseActivity sends the user back to the splash screen while a critical permission is missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactPickerActivity.class)
                .putExtra("com.galsavik.joinintent.action.EXTRA_EXTERNAL_CONTACT_PICKER", true);
        ActivityController<ContactPickerActivity> controller =
                Robolectric.buildActivity(ContactPickerActivity.class, intent).setup();
        ContactPickerActivity activity = controller.get();

        assertFalse(activity.isFinishing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_contacts_list_fragment)
                instanceof ContactsListPagerFragment);

        controller.pause();
        assertTrue(activity.isFinishing());
    }

    @Test
    // Its own sandbox (another instrumented package): the account it provisions stays in the app's singletons.
    @Config(instrumentedPackages = "com.calmetra.wmc.contacts.list.ui.invite")
    public void twoNumbersPickedForAnSmsInviteGetTheInviteSms() throws Exception
    {
        // The device holds two contacts.
        DeviceContacts device = DeviceContacts.install();
        addContact(device, 7L, "Balaji", "+919876543210");
        addContact(device, 8L, "Asha", "+919812345678");
        ProvisionedUser.provision("8123456789");
        Account account = AccountManager.getInstance().getActiveAccount();
        ContactPickerActivity activity = Robolectric.buildActivity(ContactPickerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactPickerActivity.class)).setup().visible().get();
        ProvisionedUser.settle();
        ContactsListFragment contacts = findContactsList(activity.getSupportFragmentManager());

        // Both are listed, each row with its height; the search keeps the one whose name matches, and
        // a name matching none shows the no-results text.
        RecyclerView list = contacts.getContactsListView();
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() < 2; i++) {
            ProvisionedUser.settle();
        }
        ProvisionedUser.settle();
        assertTrue(list.findViewById(R.id.rl_contact_row_container).getHeight() > 0);
        MenuItem search = ((CustomToolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("bal", false);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() != 1; i++) {
            ProvisionedUser.settle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Balaji", ((TextView) list.findViewById(R.id.tv_contact_name)).getText().toString());
        assertFalse(activity.findViewById(R.id.tv_no_contacts_message).isShown());
        ((SearchView) search.getActionView()).setQuery("zzz", false);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() > 0; i++) {
            ProvisionedUser.settle();
        }
        assertEquals(0, list.getAdapter().getItemCount());
        TextView empty = activity.findViewById(R.id.tv_no_contacts_message);
        assertTrue(empty.isShown());
        assertEquals(activity.getString(R.string.no_results_found), empty.getText().toString());
        search.collapseActionView();

        // The invite by SMS opens the phone picker; it returns the two numbers picked.
        contacts.openPhonePicker();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<ContactNumber> picked = new ArrayList<>(Arrays.asList(
                new ContactNumber(UriManager.getInstance().makeUriForAccount(account, "+919876543210")),
                new ContactNumber(UriManager.getInstance().makeUriForAccount(account, "+919812345678"))));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("com.galsavik.join.intent.extra.PHONE_NUMBERS", picked));
        ProvisionedUser.settle();

        // The account has group chat: the invite goes out as a broadcast chat to both numbers.
        List<Pair<GroupChatInfo.GroupChatType, Set<URI>>> started =
                Shadow.<ShadowGroupChatAPI>extract(account.getGroupChatApi()).getStartedChats();
        assertEquals(1, started.size());
        assertEquals(GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST, started.get(0).first);
        Set<String> numbers = new HashSet<>();
        for (URI uri : started.get(0).second) {
            numbers.add(uri.getUsername());
        }
        assertEquals(new HashSet<>(Arrays.asList("+919876543210", "+919812345678")), numbers);
    }

    private static void addContact(DeviceContacts device, long id, String name, String number)
    {
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts._ID, id);
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        contact.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, 1);
        contact.put(ContactsContract.Contacts.IN_VISIBLE_GROUP, 1);
        device.insert(ContactsContract.Contacts.CONTENT_URI, contact);
        ContentValues phone = new ContentValues();
        phone.put(Phone.CONTACT_ID, id);
        phone.put(Phone.NUMBER, number);
        phone.put(Phone.TYPE, Phone.TYPE_MOBILE);
        phone.put(ContactsContract.Contacts.IN_VISIBLE_GROUP, 1);
        device.insert(Phone.CONTENT_URI, phone);
    }

    private static ContactsListFragment findContactsList(FragmentManager manager)
    {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof ContactsListFragment) {
                return (ContactsListFragment) fragment;
            }
            ContactsListFragment found = findContactsList(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
