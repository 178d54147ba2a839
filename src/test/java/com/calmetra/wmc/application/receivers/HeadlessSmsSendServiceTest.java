// Job 4: a reply from the call screen (RESPOND_VIA_MESSAGE to the default SMS app's HeadlessSmsSendService) is sent to each number
package com.calmetra.wmc.application.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        ProvisionedUser.provision("8123456789");
        // Home asks to be the default SMS app and the user accepts; the phone app asks it to reply to a caller.
        ProvisionedUser.acceptDefaultSmsAppRequest();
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
