// Job 12: SMS broadcast (SmsBroadcastActivity shows the message list and the input form)
package com.calmetra.wmc.chats.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.role.RoleManager;
import android.content.Intent;
import android.os.Looper;

import com.calmetra.wmc.utils.PermissionUtils;
import com.galsavik.join.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsBroadcastActivityTest
{
    @Test
    public void broadcastScreenShowsTheMessagesAndTheComposerInput()
    {
        // The user granted the critical permissions and, with no account ready, made the app the default SMS app.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_SMS);
        // The work the app's start posted (the emoticon catalogue) is done before a chat opens.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsBroadcastActivity.class)
                .setAction("com.galsavik.join.intent.action.START_CHAT");
        SmsBroadcastActivity activity = Robolectric.buildActivity(SmsBroadcastActivity.class, intent).setup().get();

        // ChatBaseFragment inflates the chat and puts ChatInputFormFragment under fl_input_form.
        assertNotNull(activity.findViewById(R.id.lv_chat_messages));
        ChatBaseFragment<?> chat = (ChatBaseFragment<?>) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        assertNotNull(chat.getChildFragmentManager().findFragmentById(R.id.fl_input_form));
    }
}
