// Job 4: a reply from the call screen (RESPOND_VIA_MESSAGE to the default SMS app's HeadlessSmsSendService) is sent to each number; a text shared to one of them waits in its chat's input until sent
package com.calmetra.wmc.application.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.chats.ui.SingleChatActivity;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.CoreApiProvider;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryChatListEntryData;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.ShadowConversationAPI;
import com.dortatra.wcl.URI;
import com.galsavik.join.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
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
        // Asked to show its screen for a number given twice and another: the SMS broadcast gets the two numbers, no blank one.
        Application app = RuntimeEnvironment.getApplication();
        reply.setData(Uri.parse("smsto:+15551234567,+15551234567,+4915112345678")).putExtra("showUI", true);
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildIntentService(HeadlessSmsSendService.class, reply).create().handleIntent();
        Set<?> recipients = (Set<?>) shadowOf(app).getNextStartedActivity().getSerializableExtra("com.galsavik.join.intent.extra.PHONE_NUMBERS");
        assertEquals(2, recipients.size());
        assertFalse(recipients.contains(null));

        // Another app shares a text to one of them (an SMS contact): its chat opens with the text
        // in the input, unsent, and Send sends it.
        URI peer = UriManager.getInstance().makeUri("+15551234567");
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Meet at the gate 5")
                .putExtra("com.galsavik.join.intent.extra.EXTRA_DIRECT_SHARE_URI", peer.toString(2));
        Robolectric.buildActivity(ExternalIntentReceiver.class, share).setup();
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        EditText input = chat.findViewById(R.id.et_chat_input_message);
        ProvisionedUser.waitForText(input, "Meet at the gate 5", 20);
        ShadowConversationAPI conversation = Shadow.extract(AccountApiProvider.getConversationApi());
        int sent = conversation.getMessagesSent().size();
        assertEquals("Meet at the gate 5", input.getText().toString());
        ProvisionedUser.tap(chat.findViewById(R.id.iv_chat_send_button));
        ProvisionedUser.settle();
        assertEquals(sent + 1, conversation.getMessagesSent().size());
        assertEquals("Meet at the gate 5", conversation.getMessagesSent().get(sent).getContent());
        assertEquals("", input.getText().toString());
    }
}
