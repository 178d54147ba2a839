/*
 * Builds the group chat mute row as a choice list. Two parallel lists are filled in the same
 * order, one with MuteDuration values and one with their localized labels. The labels become the
 * row's tags, so label index i maps to duration index i in MuteDurationChoices.
 */
package com.calmetra.wmc.settings;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.chats.mute.GroupChatMute;

import java.util.ArrayList;
import java.util.List;

import unnamed.Builder;
import unnamed.SettingItem;

class GroupChatMuteRowFactory implements SettingsManagerImpl.SettingProvider {

    final SettingsInitializer outer;

    GroupChatMuteRowFactory(SettingsInitializer outer) {
        this.outer = outer;
    }

    @Override
    public SettingItem createSetting() {
        // The order of the add calls is the order the user sees; adding a value without its label
        // would shift every later mapping by one.
        List<GroupChatMute.MuteDuration> options = new ArrayList<>();
        List<String> optionsValues = new ArrayList<>();

        options.add(GroupChatMute.MuteDuration.OFF);
        optionsValues.add(COMLibApp.getContext().getString(R.string.groupchat_details_button_unmute));

        options.add(GroupChatMute.MuteDuration.ONE_HOUR);
        optionsValues.add(COMLibApp.getContext().getString(R.string.dialog_chat_mute_group_chat_one_hour));

        options.add(GroupChatMute.MuteDuration.NEXT_DAY);
        // The next-day label is formatted with the hour returned by NEXT_DAY.formatHour().
        optionsValues.add(COMLibApp.getContext().getString(R.string.chat_group_mute_day, GroupChatMute.MuteDuration.NEXT_DAY.formatHour()));

        options.add(GroupChatMute.MuteDuration.FOREVER);
        optionsValues.add(COMLibApp.getContext().getString(R.string.dialog_chat_mute_group_chat_indefinitely));

        Builder setting = new Builder();
        setting.setKey("setting_notification_mute_group_chat");
        // Enabled only while the account has group chat.
        setting.setEnabled(AccountManager.getInstance().getAccount().isGroupChatEnabled());
        setting.setTags(optionsValues);
        // MuteDurationChoices receives the durations in the same order as the tags set above.
        setting.setAction(new MuteDurationChoices(this, options));
        return setting;
    }
}
