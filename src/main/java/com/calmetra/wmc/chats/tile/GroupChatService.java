/*
 * Quick Settings tile that toggles the global group-chat mute. A click flips the stored mute
 * setting between OFF and FOREVER, refreshes the tile from that setting and asks the mute provider
 * to apply it; when the tile starts listening it only refreshes. The tile shows active while muted
 * and inactive otherwise.
 */
package com.calmetra.wmc.chats.tile;

import android.annotation.TargetApi;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.calmetra.wmc.chats.mute.GroupChatMute;
import com.calmetra.wmc.chats.mute.GroupChatMuteProvider;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.UiLog;

/**
 * TileService and Tile exist only from Android N.
 */
@TargetApi(Build.VERSION_CODES.N)
public class GroupChatService extends TileService
{
    /**
     * Refresh UI after checking whether notifications are muted or not.
     */
    private void refreshTileState()
    {
        final Tile tile = this.getQsTile();
        boolean muted = PreferencesProvider.getDefaultPreferences().isGlobalMuteEnabled();
        if (muted)
        {
            tile.setState(Tile.STATE_ACTIVE);
        }
        else
        {
            tile.setState(Tile.STATE_INACTIVE);
        }
        // The new state shows only after updateTile.
        tile.updateTile();
    }

    /**
     * Executes when a click in the tile has been made.
     */
    @Override
    public void onClick()
    {
        super.onClick();

        if (PreferencesProvider.getDefaultPreferences().isGlobalMuteEnabled())
        {
            UiLog.debug(GroupChatService.class.getSimpleName(),
                    "Group chats are muted. New action=unmute");
            // Any enabled mute, whatever its duration, is cleared to OFF.
            PreferencesProvider.getDefaultPreferences().setGlobalMuteDuration(GroupChatMute.MuteDuration.OFF);
        }
        else
        {
            UiLog.debug(GroupChatService.class.getSimpleName(),
                    "Group chats are unmuted. New action=mute");
            PreferencesProvider.getDefaultPreferences().setGlobalMuteDuration(GroupChatMute.MuteDuration.FOREVER);
        }

        // The refresh reads the preference written just above, so the tile already shows the new
        // state.
        refreshTileState();
        GroupChatMuteProvider.getInstance().updateMuteState();
    }

    /**
     * Executes when the tile starts listening; refreshes its state.
     */
    @Override
    public void onStartListening()
    {
        super.onStartListening();

        refreshTileState();
    }
}
