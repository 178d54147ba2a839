/*
 * Shows an informational dialog about call forwarding when the line is not reachable. Each time
 * the row is bound it builds a dialog configuration with a title, a message and a dismiss action,
 * all read from string resources, and hands it to DialogManager.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;

import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.TextStyle;

/**
 * This listener shows a dialog explaining the call forwarding option used when the line is not reachable.
 */
class CallForwardingNotReachableDialogListener extends TextStyle.ItemBinder
{
    /**
     * Kept on the listener; bindContent does not read it.
     */
    final CallForwardingNotReachableItemFactory host;

    CallForwardingNotReachableDialogListener(CallForwardingNotReachableItemFactory callForwardingNotReachableItemFactory)
    {
        this.host = callForwardingNotReachableItemFactory;
    }

    @Override
    protected void bindContent(androidx.fragment.app.Fragment attachedFragment, BaseAdapter adapter, TextStyle item)
    {
        // The dialog text is loaded from the app context, so the attached fragment and adapter are
        // not needed here.
        final ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
        builder.setKey("Call forwarding");
        builder.addSecondary(COMLibApp.getContext().getString(R.string.dialog_dismiss), 2);
        builder.setTitle(COMLibApp.getContext().getString(R.string.settings_call_forwarding_not_reachable_title));
        builder.setMessage(COMLibApp.getContext().getString(R.string.settings_call_forwarding_not_reachable_message));

        final ListItemConfig config = builder.build();
        // The built configuration is handed to DialogManager, which creates the dialog.
        DialogManager.get().createDialogFromRequest(config);
    }
}
