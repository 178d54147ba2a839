// Job 18: conference calls (ConferenceParticipantsActivity without a conference shows no participants; with two, their grid)
package com.calmetra.wmc.calls.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;
import com.dortatra.wcl.URI;

import java.util.HashSet;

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

    @Test
    public void twoParticipantsFillTheGridWithoutTheEmptyText()
    {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        HashSet<URI> participants = new HashSet<>();
        participants.add(new URI.Builder(null, "tel:+351911111111").build());
        participants.add(new URI.Builder(null, "tel:+351922222222").build());
        ConferenceParticipantsActivity activity = Robolectric.buildActivity(ConferenceParticipantsActivity.class,
                IntentCreator.ConferenceIntents.participantsScreen(RuntimeEnvironment.getApplication(), participants, false, false))
                .setup().get();

        assertEquals(2, ((GridView) activity.findViewById(R.id.gv_conference_participants)).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_participants).getVisibility());
    }
}
