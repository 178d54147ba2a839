// Job 11: group chat (GroupChatComposerActivity opens the participant picker of a new group chat; a group chat's message goes to its own URI)
package com.calmetra.wmc.chats.ui.composer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.Pair;

import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.galsavik.join.R;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ShadowGroupChatAPI;
import com.dortatra.wcl.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import unnamed.ChatController;

@RunWith(RobolectricTestRunner.class)
public class GroupChatComposerActivityTest
{
    @Test
    public void groupComposerAsksForParticipantsAndAGroupChatMessageGoesToTheGroupChatUri() throws Exception
    {
        // The user is provisioned (BaseActivity sends the user back to the splash screen while a critical permission is missing).
        ProvisionedUser.provision("8123456789");
        GroupChatComposerActivity activity =
                Robolectric.buildActivity(GroupChatComposerActivity.class).setup().get();

        CustomToolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.group_chat_contacts_picker_title), toolbar.getTitle().toString());
        // Until a participant is picked there is nothing to create.
        assertFalse(toolbar.getMenu().findItem(R.id.action_done).isEnabled());

        // A message in a group chat goes to the engine for the group chat's own URI.
        URI groupChat = UriManager.getInstance().makeUri("sip:gc2041@conf.example.com;user=conference");
        new ChatController(groupChat).sendTextMessage("Hi all", ChatMessage.Tech.TECH_IM);
        ShadowGroupChatAPI engine = Shadow.extract(AccountApiProvider.getGroupChatApi());
        assertEquals(1, engine.getSentMessages().size());
        Pair<URI, String> sent = engine.getSentMessages().get(0);
        assertEquals("sip:gc2041@conf.example.com;user=conference", sent.first.toString());
        assertEquals("Hi all", sent.second);
    }
}
