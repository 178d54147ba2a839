// Job 10: one-to-one chat (the new-message composer opens the chat, which sends the composed message; typing there enables Send and tells the RCS peer, and a tap on Send sends and empties the input; the peer's delivered and displayed reports show on it; the emoticon grid's sticker and GIF buttons open their panels; the share menu's contact picker lists the contacts once the platform says storage is mounted; a message left in the composer is the chat's draft, in its input and the chat list (not on a search's category header), until sent)
package com.calmetra.wmc.chats.ui.composer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.HomeActivity;
import com.calmetra.wmc.chats.ui.ChatInputFormFragment;
import com.calmetra.wmc.chats.ui.SingleChatActivity;
import com.calmetra.wmc.components.CustomTabLayout;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.IntentCreator;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ShadowCapabilityAPI;
import com.dortatra.wcl.ShadowChatAPI;
import com.dortatra.wcl.ShadowConversationAPI;
import com.dortatra.wcl.URI;
import com.galsavik.join.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SingleChatComposerActivityTest
{
    @Test
    public void composedMessageIsSentInItsChatWhereTypingEnablesSend() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        com.calmetra.wmc.ProvisionedUser.provision("8123456789");
        // The phone's shared storage is mounted (the share menu needs it) and the platform says so
        // (without the volume's file uri: Robolectric registers a manifest receiver's actions alone).
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
        // Home asks to be the default SMS app and the user accepts (a chat closes while the default
        // account is not enabled).
        com.calmetra.wmc.ProvisionedUser.acceptDefaultSmsAppRequest();
        // The network reports the peer as an RCS user with chat (the network is not rebuilt).
        URI peer = UriManager.getInstance().makeUri("+34600111222");
        ShadowCapabilityAPI capabilities = Shadow.extract(AccountManager.getInstance().getActiveAccount().getCapabilityApi());
        capabilities.reported(peer, "RCSEENABLED", "RCSIM");

        SingleChatComposerActivity composer =
                Robolectric.buildActivity(SingleChatComposerActivity.class).setup().get();
        CustomToolbar toolbar = composer.findViewById(R.id.toolbar);
        assertEquals(composer.getString(R.string.chat_new_message), toolbar.getTitle().toString());
        // The composer fragment puts the message input form under its recipients.
        Fragment composerFragment = composer.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(composerFragment.getChildFragmentManager().findFragmentById(R.id.fl_input_form) instanceof ChatInputFormFragment);

        // The recipient's number, then the message: moving to the message makes the number a chip.
        ((EditText) composer.findViewById(R.id.composer_chip_input)).setText("+34600111222");
        EditText message = composer.findViewById(R.id.et_chat_input_message);
        message.requestFocus();
        message.setText("Dinner tonight?");
        for (int i = 0; i < 200 && !composer.findViewById(R.id.iv_chat_send_button).isEnabled(); i++) {
            com.calmetra.wmc.ProvisionedUser.settle();
        }
        assertShareContactPickerShowsRows(composer);
        com.calmetra.wmc.ProvisionedUser.tap(composer.findViewById(R.id.iv_chat_send_button));
        Intent chatIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), chatIntent.getComponent().getClassName());

        // The chat opens for the number and sends the composed message on arrival.
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, chatIntent).setup().get();
        com.calmetra.wmc.ProvisionedUser.settle();
        assertFalse(chat.isFinishing());

        // Typing enables Send and hands an is-typing for the RCS peer to the engine (the phone has
        // been up for longer than the 5 s between two of them); a tap on Send hands the text over.
        View send = chat.findViewById(R.id.iv_chat_send_button);
        EditText input = chat.findViewById(R.id.et_chat_input_message);
        assertFalse(send.isEnabled());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        input.setText("Hello");
        assertTrue(send.isEnabled());
        ShadowConversationAPI conversation = Shadow.extract(AccountApiProvider.getConversationApi());
        assertEquals(Boolean.TRUE, conversation.getTypingSentTo(peer));
        com.calmetra.wmc.ProvisionedUser.tap(send);
        com.calmetra.wmc.ProvisionedUser.settle();
        List<ChatMessage> sent = conversation.getMessagesSent();
        assertEquals("Hello", sent.get(sent.size() - 1).getContent());
        assertEquals("", input.getText().toString());

        // The engine has both messages in the chat: the chat opened again shows them.
        chat = Robolectric.buildActivity(SingleChatActivity.class,
                IntentCreator.ChatIntents.openChat(app, peer)).setup().get();
        for (int i = 0; i < 20; i++) {
            com.calmetra.wmc.ProvisionedUser.settle();
        }
        ArrayList<View> shown = new ArrayList<>();
        chat.findViewById(R.id.lv_chat_messages).findViewsWithText(shown, "Dinner tonight?", View.FIND_VIEWS_WITH_TEXT);
        chat.findViewById(R.id.lv_chat_messages).findViewsWithText(shown, "Hello", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, shown.size());

        // The peer's device reports the message delivered, then displayed (the network is not
        // rebuilt: the engine's stand-in plays its reports): its status shows each.
        ShadowChatAPI network = Shadow.extract(AccountApiProvider.getChatApi());
        network.report(sent.get(sent.size() - 1), ChatMessage.State.STATE_DELIVERED);
        assertEquals(R.drawable.joyn_wit_white_ic_im_delivered, statusOf(chat, "Hello"));
        network.report(sent.get(sent.size() - 1), ChatMessage.State.STATE_DISPLAYED);
        assertEquals(R.drawable.joyn_wit_white_ic_im_seen, statusOf(chat, "Hello"));

        // The RCS chat's emoticon grid offers stickers and GIFs: each type button opens its panel.
        com.calmetra.wmc.ProvisionedUser.tap(chat.findViewById(R.id.btn_chat_emoticons_button));
        for (int i = 0; i < 600 && !chat.findViewById(R.id.iv_select_sticker_grid).isShown(); i++) {
            com.calmetra.wmc.ProvisionedUser.settle();
        }
        com.calmetra.wmc.ProvisionedUser.tap(chat.findViewById(R.id.iv_select_sticker_grid));
        assertTrue(chat.findViewById(R.id.stickers_view_pager).isShown());
        com.calmetra.wmc.ProvisionedUser.tap(chat.findViewById(R.id.iv_select_gif_grid));
        // The grid's own empty text (the GIF search view holds another under the same id).
        View grid = chat.findViewById(R.id.eg_emoticons_grid);
        assertTrue(grid.findViewById(R.id.gifs_grid_recycler_view).isShown() || grid.findViewById(R.id.tv_empty_values).isShown());
        com.calmetra.wmc.ProvisionedUser.tap(chat.findViewById(R.id.iv_select_emoticon_grid));
        assertTrue(chat.findViewById(R.id.emoticons_view_pager).isShown());

        // A new message to the peer, typed and left (the toolbar's back, to the picker), is kept as
        // the chat's draft: the chat opened again has it in its input, and the chat list shows it;
        // Send sends it and empties both.
        composer = Robolectric.buildActivity(SingleChatComposerActivity.class).setup().get();
        ((EditText) composer.findViewById(R.id.composer_chip_input)).setText("+34600111222");
        message = composer.findViewById(R.id.et_chat_input_message);
        message.requestFocus();
        message.setText("See you at 8");
        toolbar = composer.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                com.calmetra.wmc.ProvisionedUser.tap(toolbar.getChildAt(i));
            }
        }
        assertTrue(composer.isFinishing());
        chat = Robolectric.buildActivity(SingleChatActivity.class, IntentCreator.ChatIntents.openChat(app, peer)).setup().get();
        input = chat.findViewById(R.id.et_chat_input_message);
        com.calmetra.wmc.ProvisionedUser.waitForText(input, "See you at 8", 20);
        assertEquals("See you at 8", input.getText().toString());
        ImageView draftMark = chatList(app, null).getChildAt(0).findViewById(R.id.iv_draft_message);
        assertEquals(View.VISIBLE, draftMark.getVisibility());
        assertTrue(draftMark.getDrawable() != null && draftMark.getWidth() > 0);
        // A search of the chat list: its category header has no draft; the chat's row shows its mark.
        RecyclerView found = chatList(app, "See");
        assertEquals(View.GONE, found.getChildAt(0).findViewById(R.id.iv_draft_message).getVisibility());
        assertEquals(View.VISIBLE, found.getChildAt(1).findViewById(R.id.iv_draft_message).getVisibility());
        com.calmetra.wmc.ProvisionedUser.tap(chat.findViewById(R.id.iv_chat_send_button));
        com.calmetra.wmc.ProvisionedUser.settle();
        assertEquals("See you at 8", sent.get(sent.size() - 1).getContent());
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, chatList(app, null).getChildAt(0).findViewById(R.id.iv_draft_message).getVisibility());
    }

    /** Home's chats tab list, searched for the query when there is one. */
    private static RecyclerView chatList(Application app, String query) throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, IntentCreator.HomeIntents.goHome(app)).setup().get();
        CustomTabLayout tabs = home.findViewById(R.id.tablayout);
        tabs.getTabAt(tabs.findTabPosition("Recent")).select();
        if (query != null) {
            // Home opened on the Calls tab (the GO_APP_HOME intent): Recent's toolbar menu is set 300 ms after the tab changes.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            MenuItem search = ((CustomToolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
            search.expandActionView();
            ((SearchView) search.getActionView()).setQuery(query, false);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        for (int i = 0; i < 20; i++) {
            com.calmetra.wmc.ProvisionedUser.settle();
        }
        return home.findViewById(R.id.lv_chats);
    }

    /** Share, then Contact: the contact picker shows its rows (the user's own first), with no "Loading contacts" over them. */
    private static void assertShareContactPickerShowsRows(SingleChatComposerActivity composer) throws Exception {
        com.calmetra.wmc.ProvisionedUser.tap(composer.findViewById(R.id.btn_chat_share_button));
        com.calmetra.wmc.ProvisionedUser.settle();
        android.widget.AbsListView menu = unnamed.BottomSheetUtils.getBottomSheet(composer).getView().findViewById(R.id.lv_menu_items_list);
        for (int i = 0; i < menu.getCount(); i++) {
            if (((android.view.MenuItem) menu.getItemAtPosition(i)).getItemId() == R.id.action_share_vcard) {
                menu.performItemClick(null, i, i);
            }
        }
        android.app.Activity picker = Robolectric.buildActivity(com.calmetra.wmc.contacts.list.ui.ContactPickerActivity.class,
                shadowOf(composer).getNextStartedActivityForResult().intent).setup().visible().get();
        RecyclerView rows = picker.findViewById(R.id.lv_contacts_list);
        for (int i = 0; i < 200 && (rows.getAdapter() == null || rows.getAdapter().getItemCount() == 0); i++) {
            com.calmetra.wmc.ProvisionedUser.settle();
        }
        assertTrue(rows.getAdapter().getItemCount() > 0);
        assertFalse(picker.findViewById(R.id.no_contacts_container).isShown());
    }

    /** The art of the status icon that the chat shows by the message with this text, once the engine has answered. */
    private static int statusOf(SingleChatActivity chat, String text) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            com.calmetra.wmc.ProvisionedUser.settle();
        }
        ArrayList<View> shown = new ArrayList<>();
        chat.findViewById(R.id.lv_chat_messages).findViewsWithText(shown, text, View.FIND_VIEWS_WITH_TEXT);
        View item = shown.get(0);
        while (item.findViewById(R.id.tv_message_status) == null) {
            item = (View) item.getParent();
        }
        return shadowOf(((ImageView) item.findViewById(R.id.tv_message_status)).getDrawable()).getCreatedFromResId();
    }
}
