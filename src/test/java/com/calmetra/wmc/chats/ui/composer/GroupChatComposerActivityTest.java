// Job 11: group chat (a new group chat, named and given its participants, opens on its own URI, where its messages go and show, as the chat does in the chat list; its details show its subject, participants and mute action)
package com.calmetra.wmc.chats.ui.composer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.application.ui.HomeActivity;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.chats.ui.GroupChatActivity;
import com.calmetra.wmc.chats.ui.GroupChatDetailsActivity;
import com.calmetra.wmc.chats.ui.NewGroupChatActivity;
import com.calmetra.wmc.chats.ui.participants.ChatParticipantsActivity;
import com.calmetra.wmc.components.CustomTabLayout;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.IntentCreator;
import com.galsavik.join.R;
import com.dortatra.wcl.ShadowCapabilityAPI;
import com.dortatra.wcl.ShadowGroupChatAPI;
import com.dortatra.wcl.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;

import unnamed.DialogManager;


@RunWith(RobolectricTestRunner.class)
public class GroupChatComposerActivityTest
{
    @Test
    public void newGroupChatOpensOnItsOwnUriWhereItsMessagesGo() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        ProvisionedUser.provision("8123456789");
        ProvisionedUser.acceptDefaultSmsAppRequest();
        // The network reports both peers as RCS users with chat (the network is not rebuilt).
        ShadowCapabilityAPI capabilities = Shadow.extract(AccountManager.getInstance().getActiveAccount().getCapabilityApi());
        capabilities.reported(UriManager.getInstance().makeUri("+34600333444"), "RCSEENABLED", "RCSIM");
        capabilities.reported(UriManager.getInstance().makeUri("+34600111222"), "RCSEENABLED", "RCSIM");

        // The subject step hands the subject to the participant picker.
        NewGroupChatActivity naming = Robolectric.buildActivity(NewGroupChatActivity.class,
                IntentCreator.ChatIntents.newGroupChatScreen(app, 0)).setup().get();
        ((EditText) naming.findViewById(R.id.ed_group_chat_subject)).setText("Weekend trip");
        ((CustomToolbar) naming.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_done, 0);
        GroupChatComposerActivity composer = Robolectric.buildActivity(GroupChatComposerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        CustomToolbar toolbar = composer.findViewById(R.id.toolbar);
        assertEquals(composer.getString(R.string.group_chat_contacts_picker_title), toolbar.getTitle().toString());
        // Until a participant is picked there is nothing to create.
        assertFalse(toolbar.getMenu().findItem(R.id.action_done).isEnabled());

        // A number that can't take part is refused with a dialog, which its OK closes.
        EditText input = composer.findViewById(R.id.composer_chip_input);
        input.append("12,");
        ProvisionedUser.tapDialogButton("Group chat invalid participant", composer.getString(R.string.dialog_ok));
        assertNull(DialogManager.get().getDialogById("Group chat invalid participant"));

        // Each number typed and ended with a comma becomes a participant.
        for (String number : new String[]{"+34600333444", "+34600111222"}) {
            input.append(number + ",");
            for (int i = 0; i < 200 && input.getText().toString().contains(number); i++) {
                ProvisionedUser.settle();
            }
        }
        for (int i = 0; i < 200 && !toolbar.getMenu().findItem(R.id.action_done).isEnabled(); i++) {
            ProvisionedUser.settle();
        }
        toolbar.getMenu().performIdentifierAction(R.id.action_done, 0);

        // The engine starts the group chat and the composer opens it on the chat's own URI.
        Intent chatIntent = null;
        for (int i = 0; i < 200 && chatIntent == null; i++) {
            ProvisionedUser.settle();
            chatIntent = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(GroupChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        URI groupChat = (URI) chatIntent.getSerializableExtra("com.galsavik.join.intent.extra.PHONE_NUMBER");
        assertTrue(groupChat.toString(), groupChat.toString().endsWith(";user=conference"));
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, chatIntent).setup().get();
        ProvisionedUser.settle();
        assertFalse(chat.isFinishing());

        // A message typed in the chat goes to the engine for the group chat's URI.
        EditText message = chat.findViewById(R.id.et_chat_input_message);
        message.setText("Hi all");
        chat.findViewById(R.id.iv_chat_send_button).performClick();
        ProvisionedUser.settle();
        ShadowGroupChatAPI engine = Shadow.extract(AccountApiProvider.getGroupChatApi());
        Pair<URI, String> sent = engine.getSentMessages().get(0);
        assertEquals(groupChat.toString(), sent.first.toString());
        assertEquals("Hi all", sent.second);
        // It shows in the group chat, and the group chat in the chat list with it as its last message.
        ArrayList<View> shown = ProvisionedUser.waitForText(chat.findViewById(R.id.lv_chat_messages), "Hi all", 200);
        assertFalse(shown.isEmpty());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, IntentCreator.HomeIntents.goHome(app)).setup().get();
        CustomTabLayout tabs = home.findViewById(R.id.tablayout);
        tabs.getTabAt(tabs.findTabPosition("Recent")).select();
        for (int i = 0; i < 200 && ((RecyclerView) home.findViewById(R.id.lv_chats)).getChildCount() == 0; i++) {
            ProvisionedUser.settle();
        }
        View row = ((RecyclerView) home.findViewById(R.id.lv_chats)).getChildAt(0);
        assertEquals("Weekend trip", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Hi all", ((TextView) row.findViewById(R.id.tv_last_message)).getText().toString());

        // The chat's menu opens its details: the subject, both participants and the mute action.
        ((CustomToolbar) chat.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_view_group_chat_details, 0);
        GroupChatDetailsActivity details = Robolectric.buildActivity(GroupChatDetailsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ProvisionedUser.settle();
        assertEquals("Weekend trip", ((TextView) details.findViewById(R.id.tv_group_chat_subject)).getText().toString());
        assertTrue(details.findViewById(R.id.v_mute_conversation_details_action).isShown());
        String rows = participantRows(details.getWindow().getDecorView());
        assertTrue(rows, rows.contains("+34600333444;") && rows.contains("+34600111222;"));

        // The participants screen lists both too.
        ChatParticipantsActivity participants = Robolectric.buildActivity(ChatParticipantsActivity.class,
                IntentCreator.ChatIntents.participantsScreen(app, groupChat)).setup().get();
        ProvisionedUser.settle();
        rows = participantRows(participants.getWindow().getDecorView());
        assertTrue(rows, rows.contains("+34600333444;") && rows.contains("+34600111222;"));
        // Back leaves it, with the group chat as its result.
        participants.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        participants.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(participants.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(participants).getResultCode());
    }

    /** The texts of the participant rows shown under a view: each row's name and number. */
    private static String participantRows(View view) {
        StringBuilder rows = new StringBuilder();
        if (view.isShown() && (view.getId() == R.id.tv_chat_participant_name || view.getId() == R.id.tv_chat_participant_number)) {
            rows.append(((TextView) view).getText()).append(';');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            rows.append(participantRows(((ViewGroup) view).getChildAt(i)));
        }
        return rows.toString();
    }
}
