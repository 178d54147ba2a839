/*
 * Drives the chatbot ringtone row. Binding opens the owner's ringtone picker with request type 2.
 * The row is selectable only while chatbot notifications are enabled, and its summary shows the
 * title of the stored chatbot ringtone or an empty string.
 */
package com.calmetra.wmc.settings;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.BaseAdapter;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.InstanceProvider;
import unnamed.SettingItem;
import unnamed.TextStyle;

class ChatbotRingtoneSettingListener extends TextStyle.ItemBinder {
    final ChatbotRingtoneSetting settingItem;

    ChatbotRingtoneSettingListener(ChatbotRingtoneSetting settings) {
        this.settingItem = settings;
    }

    @Override
    public void bindContent(androidx.fragment.app.Fragment activity, BaseAdapter adapter, TextStyle textListAction) {
        // Type 2 marks the chatbot ringtone; the call ringtone listener passes 1 to the same
        // picker method.
        settingItem.owner.openRingtonePicker(activity, textListAction, 2);
    }


    @Override
    public boolean isSelectable() {
        // Read from preferences on every call rather than cached in the listener.
        return PreferencesProvider.getDefaultPreferences().isChatbotNotificationsEnabled();
    }

    @Override
    public String getSummaryText(SettingItem value) {
        Uri uri = InstanceProvider.getInstance().getChatbotRingtoneUri();
        // When RingtoneManager cannot resolve the URI to a ringtone it returns null, and the
        // summary then falls back to the empty string.
        Ringtone ringtone = RingtoneManager.getRingtone(COMLibApp.getContext(), uri);
        return ringtone != null ? ringtone.getTitle(COMLibApp.getContext()) : "";
    }
}
