/*
 * Handles picks from the group chat mute list. onExecute turns the picked index into a duration
 * through the options list and saves it to default preferences. It then notifies both the adapter
 * and the mute provider. getHintText and getKind read the saved duration back, producing a label
 * and the list index to highlight.
 */
package com.calmetra.wmc.settings;

import android.text.format.DateFormat;
import android.widget.BaseAdapter;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.chats.mute.GroupChatMute;
import com.calmetra.wmc.chats.mute.GroupChatMuteProvider;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import unnamed.Builder;
import unnamed.SettingItem;

/**
 * Action to mute by duration hours
 * - off
 * - 1 hour
 * - until a specific hour
 * - indefinitely
 */
class MuteDurationChoices extends Builder.Action {

    final GroupChatMuteRowFactory outer;
    final List options;

    MuteDurationChoices(GroupChatMuteRowFactory outer, List options) {
        this.outer = outer;
        this.options = options;
    }

    @Override
    public void onExecute(androidx.fragment.app.Fragment fragment, BaseAdapter adapter, int kind) {
        // The index must lie within the options list; List.get throws IndexOutOfBoundsException
        // otherwise.
        GroupChatMute.MuteDuration duration = (GroupChatMute.MuteDuration) options.get(kind);
        PreferencesProvider.getDefaultPreferences().setMuteDuration(duration);
        adapter.notifyDataSetChanged();
        GroupChatMuteProvider.getInstance().notifyMuteStateChanged();
    }

    @Override
    public String getHintText(SettingItem setting) {
        GroupChatMute.MuteDuration duration = PreferencesProvider.getDefaultPreferences().getMuteDuration();

        String result;
        switch (duration) {
            case OFF:
                result = COMLibApp.getContext().getString(R.string.dialog_chat_mute_group_chat_off);
                break;
            case FOREVER:
                result = COMLibApp.getContext().getString(R.string.chat_muted_indefinitely);
                break;
            case NEXT_DAY:
                result = COMLibApp.getContext().getString(R.string.chat_group_mute_day, GroupChatMute.MuteDuration.NEXT_DAY.formatHour());
                break;
            case ONE_HOUR:
                boolean is24HourFormat = DateFormat.is24HourFormat(COMLibApp.getContext());
                String timeFormat = is24HourFormat ? "HH:mm" : "hh:mm a";
                SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, Locale.getDefault());
                // Adds one hour (3600000 ms) to the provider's mute end time and formats it in
                // 24-hour or 12-hour style according to the device setting; for example, an end
                // time of 14:30 gives "15:30" or "03:30 PM".
                String timeParsed = sdf.format(GroupChatMuteProvider.getInstance().getMuteEndTime(null) + 3600000L);

                result = COMLibApp.getContext().getString(R.string.chat_group_mute_day, timeParsed);
                break;
            default:
                // Any other duration value yields a null hint.
                result = null;
                break;
        }

        return result;
    }

    @Override
    public int getKind() {
        GroupChatMute.MuteDuration selectedDuration = PreferencesProvider.getDefaultPreferences().getMuteDuration();
        // Returns -1 when the saved duration is not in the options list, as List.indexOf does.
        return options.indexOf(selectedDuration);
    }
}
