/*
 * Shows an informational dialog when the unconditional forwarding row is clicked. It builds a
 * request with a title, a message and a single dismiss button, then hands it to the dialog
 * manager.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;

import unnamed.ListItemConfig;
import unnamed.DialogManager;
import unnamed.TextStyle;

/**
 * Handles click events for the "unconditional forwarding" settings
 */
class UnconditionalForwardingClickListener extends TextStyle.ItemBinder {

    final UnconditionalForwardingVoiceSetting owner;

    UnconditionalForwardingClickListener(UnconditionalForwardingVoiceSetting owner) {
        this.owner = owner;
    }

    @Override
    public void bindContent(androidx.fragment.app.Fragment from, BaseAdapter parent, TextStyle model) {
        // Unlike the call intercept warnings, which are built with (0, 0), this request passes (0,
        // 1) and sets no priority.
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
        builder.setPrefix("Call forwarding");
        builder.addSecondary(COMLibApp.getContext().getString(R.string.dialog_dismiss), 2);
        builder.setSubject(COMLibApp.getContext().getString(R.string.settings_call_forwarding_unconditional_title));
        builder.setTitle(COMLibApp.getContext().getString(R.string.settings_call_forwarding_unconditional_message));
        ListItemConfig config = builder.build();
        // Nothing is stored here; the click only shows the dialog.
        DialogManager.get().createDialogFromRequest(config);
    }
}
