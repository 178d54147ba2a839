/*
 * Binds the ringtone row. Binding opens the owner presenter's ringtone picker, selectability
 * follows the ringtone flag in the default preferences, and the subtitle is the title of the
 * current ringtone.
 */
package com.calmetra.wmc.settings;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.InstanceProvider;
import unnamed.SettingItem;
import unnamed.TextStyle;

class RingtoneItemListener extends TextStyle.ItemBinder {
    final RingtoneSettingFactory owner;

    RingtoneItemListener(RingtoneSettingFactory owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void bindContent(final Fragment fragment, BaseAdapter adapter, TextStyle item) {
        this.owner.presenter.openRingtonePicker(fragment, item, 0);
    }

    @Override
    public boolean isSelectable() {
        // Read on every call, so a change to the preference takes effect the next time
        // selectability is asked.
        return PreferencesProvider.getDefaultPreferences().isRingtoneEnabled();
    }

    @Override
    public String getSubtitle(SettingItem item) {
        Uri uri = InstanceProvider.getInstance().getRingtoneUri();
        Ringtone ringtone = RingtoneManager.getRingtone(COMLibApp.getContext(), uri);
        // RingtoneManager.getRingtone returns null when no ringtone can be made for the URI, and
        // the subtitle is then an empty string.
        return ringtone != null ? ringtone.getTitle(COMLibApp.getContext()) : "";
    }
}
