/*
 * Handles a mute alarm broadcast by passing the clean URI extra to the mute manager. The manager
 * then drops the expired mute or reschedules the alarm.
 */
package com.calmetra.wmc.chats.mute;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import unnamed.UiLog;

/**
 * <b>ChatMuteAlarmReceiver</b>
 * <p>
 * This class is used to notify the mute alarms.
 */
public class ChatMuteAlarmReceiver extends BroadcastReceiver {

    @Nullable
    private MuteCallback getChatMuteManager() {
        // Getting the instance builds the manager if needed, which restores saved alarms.
        UriMuteManager chatMute = ChatMuteManagerProvider.getInstance();
        // Only a manager that also implements MuteCallback can take the alarm; otherwise the
        // broadcast is ignored.
        if (chatMute instanceof MuteCallback) {
            return (MuteCallback) chatMute;
        }
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        MuteCallback muteManager = getChatMuteManager();
        if (muteManager == null) {
            return;
        }

        // Get the username in clean format (number)
        String uriCleanFormat = intent.getStringExtra("uri_clean_format");
        UiLog.debug("ChatMuteAlarmReceiver", "report alarm fired! uriCleanFormat=" + uriCleanFormat);
        muteManager.notifyUsername(uriCleanFormat);
    }
}
