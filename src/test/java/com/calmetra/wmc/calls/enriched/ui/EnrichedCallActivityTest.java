// Job 19: enriched calls (EnrichedCallActivity opens the call composer; unregistered, it turns the composer off)
package com.calmetra.wmc.calls.enriched.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calmetra.wmc.utils.IntentCreator;
import com.dortatra.wcl.URI;
import com.galsavik.join.R;
import com.calmetra.wmc.utils.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnrichedCallActivityTest
{
    @Test
    public void unregisteredComposerIsSwitchedOffAndOffersQuickMessages()
    {
        Application app = RuntimeEnvironment.getApplication();
        // BaseActivity sends the user back to the splash screen while a critical permission is missing.
        shadowOf(app).grantPermissions(PermissionUtils.criticalPermissions);
        Intent intent = IntentCreator.EnrichedCallIntents.enrichedCall(app, new URI(), null, false, "Lunch?", null, null, null);
        EnrichedCallActivity activity = Robolectric.buildActivity(EnrichedCallActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Not registered (no engine account): the composer is switched off and the given subject cleared.
        assertEquals(activity.getString(R.string.user_currently_unregistered),
                ((TextView) activity.findViewById(R.id.tv_ec_status)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.et_call_composer)).getText().toString());
        String[] messages = activity.getResources().getStringArray(R.array.call_composer_messages);
        assertEquals(messages[0], ((TextView) activity.findViewById(R.id.tv_message_one)).getText().toString());
    }
}
