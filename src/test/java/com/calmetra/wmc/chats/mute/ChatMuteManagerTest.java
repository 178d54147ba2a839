package com.calmetra.wmc.chats.mute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortatra.wcl.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.ChatMute;
import unnamed.MuteValue;

@RunWith(RobolectricTestRunner.class)
public class ChatMuteManagerTest
{
    @Test
    public void muteMenuOffersTheShippedDurationsAndOneMutesTheChat()
    {
        // The mute menu lists what MuteValuesParser reads from assets/chatmute/config.json.
        List<MuteValue> entries = ChatMuteManagerProvider.getInstance().getMuteEntries();
        assertEquals(5, entries.size());
        assertEquals(3600000L, entries.get(0).computeMuteExpiry(0L));
        assertEquals(Long.MAX_VALUE, entries.get(4).computeMuteExpiry(0L));

        URI chat = new URI.Builder().setScheme("tel").setUsername("+15551230001").build();
        ChatMuteManagerProvider.getInstance().setMute(chat, new ChatMute(chat, entries.get(0)));
        assertTrue(ChatMuteManagerProvider.getInstance().isMuteEnabled(chat));
    }
}
