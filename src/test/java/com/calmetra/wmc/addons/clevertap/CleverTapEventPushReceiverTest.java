// Job 37: CleverTap push (with the statistics switch on in the configuration, the start arms the event push alarm and a sent chat is counted)
package com.calmetra.wmc.addons.clevertap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.widget.EditText;

import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.addons.clevertap.receiver.CleverTapEventPushReceiver;
import com.calmetra.wmc.chats.ui.SingleChatActivity;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.dortatra.wcl.ShadowCapabilityAPI;
import com.dortatra.wcl.URI;
import com.galsavik.join.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.EventType;

@RunWith(RobolectricTestRunner.class)
public class CleverTapEventPushReceiverTest
{
    @Test
    public void theSwitchOnArmsTheEventPushAlarmAndASentChatIsCounted() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        // The provisioning server's answer turns the statistics on, an event push every hour: it fills
        // each account's configuration file as provisioning stores it, before the app loads it.
        String config = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<wap-provisioningdoc version=\"1.1\">"
                + "<characteristic type=\"application\"><characteristic type=\"serviceproviderext\">"
                + "<parm name=\"clevertapstatsend\" value=\"3600\"/>"
                + "</characteristic></characteristic></wap-provisioningdoc>";
        Thread server = new Thread(() -> {
            for (Account account : AccountManager.getInstance().getAccounts()) {
                File file = new File(account.getConfigPath());
                try {
                    while (!file.exists()) {
                        Thread.sleep(1);
                    }
                    Files.write(file.toPath(), config.getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        server.start();
        ProvisionedUser.provision("8123456789");
        server.join();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm pushAlarm = null;
        for (int i = 0; i < 600 && pushAlarm == null; i++) {
            ProvisionedUser.settle();
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                if (alarm.operation != null && CleverTapEventPushReceiver.class.getName().equals(
                        shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                    pushAlarm = alarm;
                }
            }
        }
        assertNotNull(pushAlarm);
        assertEquals(3600000L, pushAlarm.getIntervalMs());

        // A chat message sent to an RCS peer is counted.
        ProvisionedUser.acceptDefaultSmsAppRequest();
        URI peer = UriManager.getInstance().makeUri("+34600111222");
        ShadowCapabilityAPI capabilities = Shadow.extract(AccountManager.getInstance().getActiveAccount().getCapabilityApi());
        capabilities.reported(peer, "RCSEENABLED", "RCSIM");
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class,
                IntentCreator.ChatIntents.openChat(app, peer)).setup().get();
        ProvisionedUser.settle();
        ((EditText) chat.findViewById(R.id.et_chat_input_message)).setText("Hello");
        ProvisionedUser.tap(chat.findViewById(R.id.iv_chat_send_button));
        String chatSent = EventType.CHAT_SENT.getLabel();
        for (int i = 0; i < 200 && PreferencesProvider.getDefaultPreferences().getInt(app, chatSent, 0) == 0; i++) {
            ProvisionedUser.settle();
        }
        assertEquals(1, PreferencesProvider.getDefaultPreferences().getInt(app, chatSent, 0));
    }
}
