// Job 5: notifications (messages from two peers notify with their count, cleared as their chat is read; a chat notification's quick reply, to a number the network reports no capabilities for, is sent through the engine)
package com.calmetra.wmc.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.core.app.RemoteInput;

import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.chats.ui.SingleChatActivity;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.CoreApiProvider;
import com.calmetra.wmc.utils.IntentCreator;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.ShadowChatAPI;
import com.dortatra.wcl.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.util.ArrayList;
import java.util.List;

import com.galsavik.join.R;
import unnamed.NotificationCounter;

@RunWith(RobolectricTestRunner.class)
public class NotificationBroadcastReceiverTest
{
    @Test
    public void quickReplyToANumberWithoutCapabilitiesReachesTheEngine() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        ProvisionedUser.provision("8123456789");
        ProvisionedUser.acceptDefaultSmsAppRequest();
        // The phone's one SIM (Robolectric's device has none), ready in slot 0, as Android announces it.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setIccId("8991000000000000001").buildSubscriptionInfo());
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(1, telephony);
        shadowOf(telephony).setSimState(0, TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimSerialNumber("8991000000000000001");
        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
        ProvisionedUser.settle();
        URI peer = UriManager.getInstance().makeUriForAccount(AccountManager.getInstance().getActiveAccount(), "+919876543210");

        // Two peers' messages arrive (the network is not rebuilt: the engine's stand-in delivers
        // them): one notification tells both; the first peer's chat shows its message and marks it read.
        URI ana = UriManager.getInstance().makeUri("+34600111222");
        ShadowChatAPI network = Shadow.extract(AccountApiProvider.getChatApi());
        network.receive(ana, "Are you coming?");
        network.receive(UriManager.getInstance().makeUri("+34600333444"), "Lunch at one");
        String title = app.getString(R.string.notification_title_joyn_chat_messages, 2);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 200 && !titles.contains(title); i++) {
            ProvisionedUser.settle();
            titles.clear();
            for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                titles.add(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
            }
        }
        assertTrue(titles.toString(), titles.contains(title));
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, IntentCreator.ChatIntents.openChat(app, ana)).setup().get();
        for (int i = 0; i < 20; i++) {
            ProvisionedUser.settle();
        }
        ArrayList<View> shown = new ArrayList<>();
        chat.findViewById(R.id.lv_chat_messages).findViewsWithText(shown, "Are you coming?", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        assertEquals(0, NotificationCounter.forPeer(ana));

        // The user answers "On my way" in a chat notification's reply field.
        String key = "com.galsavik.join.intent.result.RESULT_KEY_QUICK_REPLY";
        Intent reply = new Intent(app, NotificationBroadcastReceiver.class).setAction("notification_quick_reply")
                .putExtra("notification_quick_reply_uri", peer);
        Bundle typed = new Bundle();
        typed.putString(key, "On my way");
        RemoteInput.addResultsToIntent(new RemoteInput[]{new RemoteInput.Builder(key).build()}, reply, typed);
        app.sendBroadcast(reply);

        // The engine holds the reply in the peer's chat.
        List<String> sent = new ArrayList<>();
        for (int i = 0; i < 600 && sent.isEmpty(); i++) {
            ProvisionedUser.settle();
            CoreApiProvider.getHistoryApi().loadChat(entries -> {
                List<String> texts = new ArrayList<>(); // each load answers the whole chat
                for (HistoryEntry entry : entries) {
                    texts.add(((ChatMessage) ((HistoryEntryData<?>) entry).getData()).getContent());
                }
                synchronized (sent) { // an answer may come on the engine's thread while this one reads
                    sent.clear();
                    sent.addAll(texts);
                }
            }, peer, new HistoryFilter());
        }
        synchronized (sent) {
            assertEquals("[On my way]", sent.toString());
        }
    }
}
