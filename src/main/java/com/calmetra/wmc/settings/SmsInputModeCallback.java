/*
 * Connects the SMS input-mode chooser to preferences. A chosen position is looked up in the mode
 * list and stored, and the current selection is found by locating the stored mode in that same
 * list.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.chats.SendChannel;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.List;

import unnamed.Builder;
import unnamed.DefaultSmsAppController;

/**
 * Handles action for sms input mode setting.
 */
class SmsInputModeCallback extends Builder.Action {

    final SmsInputModeItemFactory factory;

    final List<SendChannel> modes;

    SmsInputModeCallback(
            SmsInputModeItemFactory factory,
            List<SendChannel> modes) {
        this.factory = factory;
        this.modes = modes;
    }

    @Override
    public void onExecute(Fragment fragment, BaseAdapter adapter, int index) {
        // The index must fall within the list. Positions follow the order the factory built: 0 for
        // GSM and 1 for automatic.
        SendChannel newValue = modes.get(index);
        PreferencesProvider.getDefaultPreferences().setSmsInputMode(newValue);
    }

    @Override
    public boolean isSelectable() {
        // Selectable under the same rule as the MMS toggle: SMS enabled in the configuration, or
        // this app as default messaging app.
        return AccountManager.getInstance().getConfiguration().isSmsEnabled()
                || DefaultSmsAppController.getInstance().isDefaultMessagingApp();
    }

    @Override
    public int getKind() {
        SendChannel channel = PreferencesProvider.getDefaultPreferences().getSmsInputMode();
        // A stored mode that is not in the list gives -1.
        return modes.indexOf(channel);
    }
}
