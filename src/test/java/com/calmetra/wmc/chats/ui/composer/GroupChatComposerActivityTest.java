// Job 11: group chat (GroupChatComposerActivity opens the participant picker of a new group chat)
package com.calmetra.wmc.chats.ui.composer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;


import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.galsavik.join.R;
import com.calmetra.wmc.utils.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GroupChatComposerActivityTest
{
    @Test
    public void groupComposerAsksForParticipants()
    {
        // BaseActivity sends the user back to the splash screen while a critical permission is missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        GroupChatComposerActivity activity =
                Robolectric.buildActivity(GroupChatComposerActivity.class).setup().get();

        CustomToolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.group_chat_contacts_picker_title), toolbar.getTitle().toString());
        // Until a participant is picked there is nothing to create.
        assertFalse(toolbar.getMenu().findItem(R.id.action_done).isEnabled());
    }
}
