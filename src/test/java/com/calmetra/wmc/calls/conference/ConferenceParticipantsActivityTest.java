// Job 18: conference calls (ConferenceParticipantsActivity without a conference shows no participants)
package com.calmetra.wmc.calls.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConferenceParticipantsActivityTest
{
    @Test
    public void withoutAConferenceTheParticipantsScreenSaysThereAreNone()
    {
        // BaseActivity sends the user back to the splash screen while a critical permission is missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        ConferenceParticipantsActivity activity =
                Robolectric.buildActivity(ConferenceParticipantsActivity.class).setup().get();

        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_participants).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gv_conference_participants).getVisibility());
    }
}
