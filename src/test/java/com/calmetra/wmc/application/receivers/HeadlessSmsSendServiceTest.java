// Job 4: a reply from the call screen (RESPOND_VIA_MESSAGE to the default SMS app's HeadlessSmsSendService) is sent to each number
package com.calmetra.wmc.application.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.role.RoleManager;
import android.content.Intent;
import android.net.Uri;

import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.utils.CoreApiProvider;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryChatListEntryData;
import com.dortatra.wcl.HistoryFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HeadlessSmsSendServiceTest
{
    @Test
    public void replyToTwoNumbersIsSentToEach() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        ProvisionedUser.provision("8123456789");
        // The accounts go on loading in the background after Home opens.
        for (int i = 0; i < 40; i++) {
            ProvisionedUser.settle();
        }
        // The user made the app the default SMS app; the phone app asks it to reply to a caller.
        shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_SMS);
        Intent reply = new Intent("android.intent.action.RESPOND_VIA_MESSAGE", Uri.parse("smsto:+15551234567,+4915112345678"))
                .putExtra(Intent.EXTRA_TEXT, "Can't talk now");
        Robolectric.buildIntentService(HeadlessSmsSendService.class, reply).create().handleIntent();

        // The engine holds a chat for each number, with the reply.
        List<String> chats = new ArrayList<>();
        CountDownLatch loaded = new CountDownLatch(1);
        CoreApiProvider.getHistoryApi().loadChatList(entries -> {
            for (HistoryChatListEntry entry : entries) {
                ChatMessage message = (ChatMessage) ((HistoryChatListEntryData<?>) entry).getData();
                chats.add(entry.getURI().getUsername() + " " + message.getContent());
            }
            loaded.countDown();
        }, new HistoryFilter());
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        assertEquals(2, chats.size());
        assertTrue(chats.toString(), chats.contains("+15551234567 Can't talk now"));
        assertTrue(chats.toString(), chats.contains("+4915112345678 Can't talk now"));
    }
}
