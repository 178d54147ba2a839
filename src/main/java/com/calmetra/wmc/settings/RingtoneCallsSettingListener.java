/*
 * Drives the call ringtone row. Binding opens the owner's ringtone picker with request type 1, and
 * the summary shows the title of the stored call ringtone URI or an empty string.
 */
package com.calmetra.wmc.settings;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.BaseAdapter;

import com.dortatra.wcl.COMLibApp;

import unnamed.InstanceProvider;
import unnamed.SettingItem;
import unnamed.TextStyle;

class RingtoneCallsSettingListener extends TextStyle.ItemBinder {
    final RingtoneCallsSetting settingItem;

    RingtoneCallsSettingListener(RingtoneCallsSetting settings) {
        this.settingItem = settings;
    }

    @Override
    public void bindContent(androidx.fragment.app.Fragment activity, BaseAdapter adapter, TextStyle textListAction) {
        // Type 1 marks the call ringtone; the chatbot ringtone listener passes 2.
        settingItem.owner.openRingtonePicker(activity, textListAction, 1);
    }

    @Override
    public String getSummaryText(SettingItem value) {
        Uri uri = InstanceProvider.getInstance().getCallRingtoneUri();
        Ringtone ringtone = RingtoneManager.getRingtone(COMLibApp.getContext(), uri);
        // A null ringtone, for example from a URI that cannot be resolved, produces an empty
        // summary instead of a title.
        return ringtone != null ? ringtone.getTitle(COMLibApp.getContext()) : "";
    }
}
