package com.calmetra.wmc.chats.mute;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortatra.wcl.COMLibApp;

import unnamed.UiLog;

/**
 * <b>GroupChatMuteAlarmReceiver</b>
 * <p>
 * This class is used to notify the mute alarm for group chat.
 */
public class GroupChatMuteAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // An alarm can fire before the library is loaded. The broadcast is then dropped without
        // updating the group mute state.
        if (!COMLibApp.isCOMLibLoaded()) {
            return;
        }
        UiLog.debug("GroupChatMuteAlarmReceiver", "onReceive| report alarm fired!");
        GroupChatMuteManager groupMuteManager = GroupChatMuteProvider.getInstance();
        groupMuteManager.updateMuteState();
    }
}
