// Job 9: chat list mute (the group-chat quick settings tile mutes and unmutes group chats)
package com.calmetra.wmc.chats.tile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.service.quicksettings.Tile;

import com.calmetra.wmc.utils.PreferencesProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class GroupChatServiceTest
{
    @Test
    public void tappingTheTileTogglesTheGroupChatMute()
    {
        GroupChatService service = Robolectric.buildService(GroupChatService.class).create().get();
        service.onStartListening();
        assertEquals(Tile.STATE_INACTIVE, service.getQsTile().getState());

        service.onClick();
        assertTrue(PreferencesProvider.getDefaultPreferences().isGlobalMuteEnabled());
        assertEquals(Tile.STATE_ACTIVE, service.getQsTile().getState());
        // The tile mutes with no end: no alarm is set to end it (one set in the past fires at once, and again at each firing).
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(service.getSystemService(AlarmManager.class)).getScheduledAlarms())
        {
            assertTrue(alarm.getTriggerAtMs() >= System.currentTimeMillis());
        }

        service.onClick();
        assertFalse(PreferencesProvider.getDefaultPreferences().isGlobalMuteEnabled());
    }
}
