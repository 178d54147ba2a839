// Job 20: after a call (PostCallActivity offers the quick reply messages)
package com.calmetra.wmc.calls.postcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dortatra.wcl.URI;
import com.galsavik.join.R;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DialogManager;

@RunWith(RobolectricTestRunner.class)
public class PostCallActivityTest
{
    @Test
    public void postCallScreenShowsTheFirstQuickMessages()
    {
        // The app sends the user back to the splash screen while a critical permission is missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostCallActivity.class)
                .putExtra("com.galsavik.join.intent.extra.PHONE_NUMBER", new URI());
        PostCallActivity activity = Robolectric.buildActivity(PostCallActivity.class, intent).setup().get();

        String[] messages = activity.getResources().getStringArray(R.array.call_composer_messages);
        assertEquals(messages[0], ((TextView) activity.findViewById(R.id.tv_message_one)).getText().toString());
        assertEquals(messages[1], ((TextView) activity.findViewById(R.id.tv_message_two)).getText().toString());
    }

    @Test
    public void postCallDialogWithoutAReasonShowsTheNotAnsweringDialog()
    {
        // The enriched call service opens the dialog with a number alone, no disconnect reason.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        Intent intent = IntentCreator.CallIntents.postCallDialog(RuntimeEnvironment.getApplication(), new URI());
        Robolectric.buildActivity(PostCallDialogActivity.class, intent).setup();

        assertTrue(DialogManager.get().isDialogVisible("Call not answering"));
    }
}
