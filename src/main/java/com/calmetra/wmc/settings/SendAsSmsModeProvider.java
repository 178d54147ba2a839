/*
 * Creates a list setting for how messages are sent as SMS or MMS. It pairs every XmsSendMode
 * constant with a localized label from a string array and stores the labels as the item's tags.
 * The action gets the matching mode list so that a chosen position can be mapped back to its mode.
 */
package com.calmetra.wmc.settings;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.chats.XmsSendMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.Builder;
import unnamed.SettingItem;

class SendAsSmsModeProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    SendAsSmsModeProvider(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        String[] stringArray = COMLibApp.getContext().getResources().getStringArray(R.array.setting_as_xms_modes);
        List modes = new ArrayList<>();
        List<String> modeNames = new ArrayList<>();
        XmsSendMode[] values = XmsSendMode.values();
        boolean visible = false;
        // Each label is taken by the mode's ordinal, so the string array needs at least as many
        // entries as there are modes. For example, the mode with ordinal 2 takes stringArray[2],
        // and a shorter array throws ArrayIndexOutOfBoundsException.
        for (XmsSendMode xmsSendMode : values) {
            modes.add(xmsSendMode);
            modeNames.add(stringArray[xmsSendMode.ordinal()]);
        }
        Builder listItem = new Builder();
        listItem.setKey("setting_send_as_xms");
        // The item is visible only when both the video share API and send-as-xms are enabled;
        // otherwise it keeps the false set above.
        if (AccountManager.getInstance().getConfiguration().getVideoShareApi() && AccountManager.getInstance().getConfiguration().isSendAsXmsEnabled()) {
            visible = true;
        }
        listItem.setVisible(visible);
        listItem.setTags(modeNames);
        // The modes list and the names list are filled in the same order, so position i in the
        // tags refers to mode i.
        listItem.setAction(new DefaultAppChooserListener(this, modes));
        return listItem;
    }
}
