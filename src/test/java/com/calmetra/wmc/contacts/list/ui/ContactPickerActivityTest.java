// Job 21: contacts pickers (ContactPickerActivity shows the contacts list; an external pick closes on leave)
package com.calmetra.wmc.contacts.list.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The activity is built through a kept controller so the test can move it through the lifecycle
 * itself after setup.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactPickerActivityTest
{
    @Test
    public void pickerShowsTheContactsListAndAnExternalPickClosesWhenLeft()
    {
        // BaseActivity sends the user back to the splash screen while a critical permission is missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        // The boolean extra marks the picker as opened for an outside caller; the close-when-left
        // rule checked at the end applies to that mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactPickerActivity.class)
                .putExtra("com.galsavik.joinintent.action.EXTRA_EXTERNAL_CONTACT_PICKER", true);
        ActivityController<ContactPickerActivity> controller =
                Robolectric.buildActivity(ContactPickerActivity.class, intent).setup();
        ContactPickerActivity activity = controller.get();

        // This confirms the activity did not finish during startup, so a later true from
        // isFinishing can only come from the pause below.
        assertFalse(activity.isFinishing());
        // The contacts list is a fragment hosted in the container; a missing fragment gives null,
        // which fails the instanceof check.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_contacts_list_fragment)
                instanceof ContactsListPagerFragment);

        // pause() stands in for the user leaving the screen, and the picker is expected to finish
        // itself at that point rather than stay in the back stack.
        controller.pause();
        assertTrue(activity.isFinishing());
    }
}
