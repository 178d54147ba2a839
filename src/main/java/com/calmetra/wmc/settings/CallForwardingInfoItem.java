/*
 * Shows an informational call forwarding busy dialog when its row is tapped. bindContent builds a
 * ListItemConfig with a fixed title, a dismiss button, and a subject and message taken from app
 * resources, then hands the config to DialogManager.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;

import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.TextStyle;

/**
 * Click listener which shows the call forwarding busy dialog
 */
class CallForwardingInfoItem extends TextStyle.ItemBinder {
    final VideoBusyForwardingItemFactory owner;

    CallForwardingInfoItem(VideoBusyForwardingItemFactory aFactory) {
        owner = aFactory;
    }

    @Override
    public void bindContent(androidx.fragment.app.Fragment activity, BaseAdapter adapter, TextStyle item) {
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
        builder.setTitle("Call forwarding");
        builder.addSecondary(COMLibApp.getContext().getString(R.string.dialog_dismiss), 2);
        builder.setSubject(COMLibApp.getContext().getString(R.string.settings_call_forwarding_busy_title));
        // Resource strings are looked up through COMLibApp's context on every tap rather than
        // cached in this handler.
        builder.setMessage((CharSequence)COMLibApp.getContext().getString(R.string.settings_call_forwarding_busy_message));
        ListItemConfig config = builder.build();
        // The dialog is requested through the DialogManager singleton, and this method reads no
        // result back from it.
        DialogManager.get().createDialogFromRequest(config);
    }
}
