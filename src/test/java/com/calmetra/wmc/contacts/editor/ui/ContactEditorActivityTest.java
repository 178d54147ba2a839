// Job 22: contact editor (ContactEditorActivity opens a new contact prefilled from the intent; Done saves and closes)
package com.calmetra.wmc.contacts.editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.galsavik.join.R;
import com.calmetra.wmc.utils.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactEditorActivityTest
{
    @Test
    public void newContactEditorShowsThePrefilledNameAndDoneSaves()
    {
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
    }
}
