// Job 9: chat list (Home's chats tab: the chats the engine holds, or its empty text; a message sent in a chat, or delivered from a peer, shows its chat in the list; a search that matches no chat shows the no-results text, kept when the screen turns, and back closes it)
package com.calmetra.wmc.chats.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.application.ui.HomeActivity;
import com.calmetra.wmc.application.ui.SplashScreenActivity;
import com.calmetra.wmc.components.CustomTabLayout;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.IntentCreator;
import com.dortatra.wcl.ShadowChatAPI;
import com.dortatra.wcl.ShadowConversationAPI;
import com.galsavik.join.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChatListActivityTest
{
    @Test
    public void chatsTabShowsItsEmptyTextThenTheChatOfAMessageSent() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        ProvisionedUser.provision("8123456789");
        ProvisionedUser.acceptDefaultSmsAppRequest();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Intent home = shadowOf(app).getNextStartedActivity();

        // A new user's chats tab: the engine's history is empty, so the list shows its empty text.
        HomeActivity chats = openChatsTab(home);
        assertEquals(View.GONE, chats.findViewById(R.id.tv_loading_chats).getVisibility());
        TextView empty = chats.findViewById(R.id.tv_no_chats);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(app.getString(R.string.chatlist_no_messages), empty.getText().toString());

        // The user (the default SMS app) types a message in the chat for a number and sends it.
        Intent chat = IntentCreator.ChatIntents.openChat(app, UriManager.getInstance().makeUri("+34600111222"));
        SingleChatActivity single = Robolectric.buildActivity(SingleChatActivity.class, chat).setup().get();
        settle();
        // The network knows nothing of the peer: the chat is on SMS, which carries no is-typing.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        ((EditText) single.findViewById(R.id.et_chat_input_message)).setText("Hello Ana");
        ShadowConversationAPI conversation = Shadow.extract(AccountApiProvider.getConversationApi());
        assertNull(conversation.getTypingSentTo(UriManager.getInstance().makeUri("+34600111222")));
        single.findViewById(R.id.iv_chat_send_button).performClick();
        settle();

        // The chat shows it; the chats tab lists the chat with it.
        settle();
        assertTrue(texts(single.findViewById(R.id.lv_chat_messages)).toString(),
                texts(single.findViewById(R.id.lv_chat_messages)).contains("Hello Ana"));
        chats = openChatsTab(home);
        assertEquals(View.GONE, chats.findViewById(R.id.tv_no_chats).getVisibility());
        View row = ((RecyclerView) chats.findViewById(R.id.lv_chats)).getChildAt(0);
        assertEquals("+34600111222", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Hello Ana", ((TextView) row.findViewById(R.id.tv_last_message)).getText().toString());

        // A message that the network delivers from another peer lists its chat first, unread.
        ShadowChatAPI network = Shadow.extract(AccountApiProvider.getChatApi());
        network.receive(UriManager.getInstance().makeUri("+34600333444"), "Lunch at one");
        chats = openChatsTab(home);
        row = ((RecyclerView) chats.findViewById(R.id.lv_chats)).getChildAt(0);
        assertEquals("Lunch at one", ((TextView) row.findViewById(R.id.tv_last_message)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_notification)).getText().toString());

        // A search that no chat matches leaves the list empty, with its no-results text.
        MenuItem search = ((CustomToolbar) chats.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("zz", false);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        settle();
        assertEquals(View.VISIBLE, chats.findViewById(R.id.tv_no_chats).getVisibility());
        assertEquals(app.getString(R.string.chatlist_no_results_found), ((TextView) chats.findViewById(R.id.tv_no_chats)).getText().toString());

        // Turned, the screen keeps the search open with its query and results.
        homeController.recreate();
        settle();
        chats = homeController.get();
        search = ((CustomToolbar) chats.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        assertEquals("zz", ((SearchView) search.getActionView()).getQuery().toString());
        assertEquals(app.getString(R.string.chatlist_no_results_found), ((TextView) chats.findViewById(R.id.tv_no_chats)).getText().toString());

        // Back closes the search, and the list shows the chats again.
        chats.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        chats.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        assertFalse(search.isActionViewExpanded());
        assertEquals(View.GONE, chats.findViewById(R.id.tv_no_chats).getVisibility());
    }

    private static ActivityController<HomeActivity> homeController;

    private static HomeActivity openChatsTab(Intent home) throws InterruptedException
    {
        homeController = Robolectric.buildActivity(HomeActivity.class, home).setup();
        HomeActivity activity = homeController.get();
        CustomTabLayout tabs = activity.findViewById(R.id.tablayout);
        tabs.getTabAt(tabs.findTabPosition("Recent")).select();
        settle();
        return activity;
    }

    /** The engine answers on its own looper: give it and the app's executors real time. */
    private static void settle() throws InterruptedException
    {
        for (int i = 0; i < 20; i++) {
            ProvisionedUser.settle();
        }
    }

    private static ArrayList<String> texts(View view)
    {
        ArrayList<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, ArrayList<String> texts)
    {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
