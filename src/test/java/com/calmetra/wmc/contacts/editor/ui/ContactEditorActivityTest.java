// Job 22: contact editor (ContactEditorActivity opens a new contact prefilled from the intent; Done saves and closes; an existing contact's edited name is saved)
package com.calmetra.wmc.contacts.editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.contacts.DeviceContacts;
import com.calmetra.wmc.contacts.list.ui.ContactPickerActivity;
import com.calmetra.wmc.contacts.profile.ui.ContactProfileFragment;
import com.galsavik.join.R;
import com.calmetra.wmc.utils.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ContactEditorActivityTest
{
    @Test
    public void newContactEditorShowsThePrefilledNameAndDoneSaves() throws Exception
    {
        // The device holds one contact, with no custom alert sound; the user is provisioned.
        DeviceContacts device = DeviceContacts.install();
        ContentValues row = new ContentValues();
        row.put(Contacts._ID, 7L);
        row.put(Contacts.LOOKUP_KEY, "asha");
        row.put(Contacts.DISPLAY_NAME, "Asha");
        row.put(Contacts.HAS_PHONE_NUMBER, 1);
        row.put(Contacts.IN_VISIBLE_GROUP, 1);
        device.insert(Contacts.CONTENT_URI, row);
        row.remove(Contacts._ID);
        row.put(Phone.CONTACT_ID, 7L);
        row.put(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        row.put(Phone.NUMBER, "+919876543210");
        row.put(Phone.TYPE, Phone.TYPE_MOBILE);
        device.insert(Phone.CONTENT_URI, row);
        device.insert(Data.CONTENT_URI, row);
        ProvisionedUser.provision("8123456789");
        // BaseActivity sends the user back to the splash screen while a critical permission is missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactEditorActivity.class)
                .putExtra("com.galsavik.join.intent.extra.ACTION", "com.galsavik.join.intent.action.NEW_CONTACT")
                .putExtra("name", "Ada").putExtra("phone", "+351912345678");
        ContactEditorActivity activity = Robolectric.buildActivity(ContactEditorActivity.class, intent).setup().get();

        CustomToolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.contacts_new), toolbar.getTitle().toString());
        assertEquals("Ada", ((EditText) activity.findViewById(R.id.et_firstname)).getText().toString());

        // Done logs the contact (its numbers' toString) before it saves, then closes.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_done, 0));
        assertTrue(activity.isFinishing());

        // Her profile, from the contacts list: the alert sound's picker answers OK with no sound
        // picked, and the profile stays (nothing to store) instead of crashing.
        ContactPickerActivity contacts = Robolectric.buildActivity(ContactPickerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactPickerActivity.class)).setup().visible().get();
        ProvisionedUser.waitForText(contacts.getWindow().getDecorView(), "Asha", 600);
        ProvisionedUser.tap(contacts.findViewById(R.id.rl_contact_row_container));
        ProvisionedUser.settle();
        Fragment profile = contacts.getSupportFragmentManager().findFragmentByTag("Bottom sheet dialog fragment")
                .getChildFragmentManager().findFragmentByTag(ContactProfileFragment.class.getName());
        CustomToolbar profileBar = profile.getView().findViewById(R.id.toolbar);
        assertTrue(profileBar.getMenu().performIdentifierAction(R.id.action_alert_sound, 0));
        Intent picker = shadowOf(contacts).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        shadowOf(contacts).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, (Uri) null));
        ProvisionedUser.settle();
        assertTrue(profile.isAdded());

        // Editing her: the surname typed once her details have loaded is the one Done saves.
        row.clear();
        row.put(Contacts._ID, 7L);
        row.put(Contacts.LOOKUP_KEY, "asha");
        row.put(Contacts.DISPLAY_NAME, "Asha");
        device.insert(Contacts.getLookupUri(7L, "asha"), row);
        device.insert(ContentUris.withAppendedId(Contacts.CONTENT_URI, 7L), row);
        row.clear();
        row.put(RawContacts._ID, 70L);
        row.put(RawContacts.CONTACT_ID, 7L);
        device.insert(RawContacts.CONTENT_URI, row);
        ActivityController<ContactEditorActivity> controller = Robolectric.buildActivity(ContactEditorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactEditorActivity.class)
                .putExtra("com.galsavik.join.intent.extra.ACTION", "com.galsavik.join.intent.action.EDIT_CONTACT")
                .putExtra("com.galsavik.join.intent.extra.CONTACT_ID", 7L)).setup();
        ProvisionedUser.waitForText(controller.get().findViewById(R.id.et_firstname), "Asha", 600);
        // The screen turns; her one number is shown, and she replaces it with another.
        controller.recreate();
        ProvisionedUser.settle();
        ContactEditorActivity editor = controller.get();
        ViewGroup phones = ((ViewGroup) editor.findViewById(R.id.ll_container)).getChildAt(0).findViewById(R.id.tv_rows);
        assertEquals("+919876543210", ((EditText) phones.getChildAt(0).findViewById(R.id.et_value)).getText().toString());
        phones.getChildAt(0).findViewById(R.id.iv_remove).performClick();
        ((EditText) phones.getChildAt(0).findViewById(R.id.et_value)).setText("+351912345678");
        ((EditText) editor.findViewById(R.id.et_surname)).setText("Rao");
        CustomToolbar editorBar = editor.findViewById(R.id.toolbar);
        assertTrue(editorBar.getMenu().performIdentifierAction(R.id.action_done, 0));
        Cursor saved = null;
        for (int i = 0; i < 600 && (saved == null || !saved.moveToFirst()); i++) {
            ProvisionedUser.settle();
            saved = device.query(Data.CONTENT_URI, new String[]{StructuredName.FAMILY_NAME},
                    Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?", new String[]{"70", StructuredName.CONTENT_ITEM_TYPE}, null);
        }
        assertEquals("Rao", saved.getString(0));
        saved = device.query(Data.CONTENT_URI, new String[]{Phone.NUMBER},
                Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?", new String[]{"70", Phone.CONTENT_ITEM_TYPE}, null);
        assertTrue(saved.moveToFirst());
        assertEquals("+351912345678", saved.getString(0));
        assertFalse(saved.moveToNext());
    }
}
