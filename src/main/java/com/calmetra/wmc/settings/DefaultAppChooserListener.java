/*
 * Chooser action for the mode used to send messages as SMS. Positions in the chooser map onto a
 * list of send modes, and the chosen mode is written to the default preferences.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.chats.XmsSendMode;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.List;

import unnamed.Builder;
import unnamed.DefaultSmsAppController;

class DefaultAppChooserListener extends Builder.Action {
    /**
     * Send modes in chooser order; each element is cast to XmsSendMode, so positions index
     * straight into this list.
     */
    final List chats;
    final SendAsSmsModeProvider dialogOwner;

    DefaultAppChooserListener(SendAsSmsModeProvider sendAsSmsModeProvider, List list) {
        this.dialogOwner = sendAsSmsModeProvider;
        this.chats = list;
    }

    @Override
    public void onExecute(Fragment fragment, BaseAdapter baseAdapter, int position) {
        // The position must lie inside the list, or the lookup throws.
        PreferencesProvider.getDefaultPreferences().setXmsSendMode((XmsSendMode) this.chats.get(position));
    }

    @Override
    public boolean isSelectable() {
        // The choice can be changed when integrated messaging is on for the current account or
        // when this app is the default messaging app.
        return AccountManager.getInstance().getCurrentAccount().isIntegratedMessagingEnabled() || DefaultSmsAppController.getInstance().isDefaultMessagingApp();
    }

    @Override
    public int getKind() {
        // Index of the stored mode, or -1 when it is missing; for example, a list of two modes
        // holding the stored one second gives 1.
        return this.chats.indexOf(PreferencesProvider.getDefaultPreferences().getXmsSendMode());
    }
}
