// Job 12: SMS broadcast (SmsBroadcastActivity shows the message list and the input form; its emoticon grid has no sticker or GIF type buttons)
package com.calmetra.wmc.chats.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.utils.IntentCreator;
import com.dortatra.wcl.URI;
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
    public void broadcastScreenOpensForItsUriAndKeepsTheTypedText() throws Exception
    {
        // A provisioned user made the app the default SMS app when Home asked.
        ProvisionedUser.provision("8123456789");
        ProvisionedUser.acceptDefaultSmsAppRequest();
        URI broadcast = new URI.Builder().setScheme("sip").setUsername("broadcast-1").setHost("example.org").build();
        SmsBroadcastActivity activity = Robolectric.buildActivity(SmsBroadcastActivity.class,
                IntentCreator.ChatIntents.smsBroadcastChat(RuntimeEnvironment.getApplication(), broadcast, null)).setup().get();

        // ChatBaseFragment reads the chat's URI from the Serializable extra the intent carries.
        assertNotNull(activity.findViewById(R.id.lv_chat_messages));
        ChatBaseFragment<?> chat = (ChatBaseFragment<?>) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        assertEquals(broadcast, chat.getContactUri());
        // The input form keeps what the user types (no quick-share panel holds it back).
        EditText input = activity.findViewById(R.id.et_chat_input_message);
        input.setText("hello all");
        assertEquals("hello all", input.getText().toString());
        // The emoticons button opens the grid; an SMS chat has no stickers or GIFs, so it shows no
        // type buttons.
        activity.findViewById(R.id.btn_chat_emoticons_button).performClick();
        ProvisionedUser.settle();
        assertTrue(activity.findViewById(R.id.eg_emoticons_grid).isShown());
        for (int type : new int[] {R.id.iv_select_emoticon_grid, R.id.iv_select_sticker_grid, R.id.iv_select_gif_grid}) {
            assertFalse(activity.findViewById(type).isShown());
        }
    }
}
