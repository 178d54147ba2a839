/*
 * Builds the SMS input mode choice from two parallel lists: the send channels passed to
 * SmsInputModeCallback and the display labels given to the item. The count comes from the account
 * configuration's input mode option.
 */
package com.calmetra.wmc.settings;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.chats.SendChannel;

import java.util.ArrayList;
import java.util.List;

import unnamed.Builder;
import unnamed.SettingItem;

/**
 * Specialised {@link Builder} for sms input mode.
 */
class SmsInputModeItemFactory implements SettingsManagerImpl.SettingProvider {

    final SettingsInitializer settings;

    SmsInputModeItemFactory(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        List<SendChannel> tags = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        SendChannel sendChannelLabel = SendChannel.GSM;
        // Channels and labels are appended in the same order, so position 0 pairs GSM with its
        // label and position 1 pairs automatic with its label; reordering only one list would
        // mismatch them.
        tags.add(sendChannelLabel);
        labels.add(COMLibApp.getContext().getString(R.string.dialog_sms_inputmode_gsm));
        sendChannelLabel = SendChannel.AUTOMATIC;
        tags.add(sendChannelLabel);
        labels.add(COMLibApp.getContext().getString(R.string.dialog_sms_inputmode_auto));
        Builder item = new Builder();
        item.setKey("setting_sms_inputmode");
        item.setCount(AccountManager.getInstance().getConfiguration().getSmsInputModeOption());
        item.setTags(labels);
        item.setAction(new SmsInputModeCallback(this, tags));
        return item;
    }
}
