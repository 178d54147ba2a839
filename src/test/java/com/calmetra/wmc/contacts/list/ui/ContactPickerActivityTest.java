// Job 21: contacts pickers (ContactPickerActivity shows the contacts list; an external pick closes on leave; two numbers picked for an SMS invite get the invite SMS)
package com.calmetra.wmc.contacts.list.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.accounts.Account2;
import com.calmetra.wmc.accounts.AccountManager;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
        ProvisionedUser.provision("8123456789");
        Account2 account = AccountManager.getInstance().getActiveAccount();
        ContactPickerActivity activity = Robolectric.buildActivity(ContactPickerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactPickerActivity.class)).setup().get();
        ProvisionedUser.settle();
        ContactsListFragment contacts = findContactsList(activity.getSupportFragmentManager());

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
