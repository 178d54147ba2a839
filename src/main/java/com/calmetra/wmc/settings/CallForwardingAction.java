/*
 * Binds the busy call forwarding item by raising a dialog. A config with the busy title and
 * message and a dismiss entry is built and handed to DialogManager.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;

import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.TextStyle;

class CallForwardingAction extends TextStyle.ItemBinder
{
    final CallForwardingBusyItemProvider owner;

    @Override
    public void bindContent(androidx.fragment.app.Fragment fragmentManager, BaseAdapter adapter, TextStyle itemView)
    {
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
        builder.setPrefix("Call forwarding");
        builder.addSecondary(COMLibApp.getContext().getString(R.string.dialog_dismiss), 2);
        builder.setSubject(COMLibApp.getContext().getString(R.string.settings_call_forwarding_busy_title));
        builder.setTitle(COMLibApp.getContext().getString(R.string.settings_call_forwarding_busy_message));
        ListItemConfig config = builder.build();
        // Nothing is written into itemView; the dialog request is the whole effect of binding.
        DialogManager.get().createDialogFromRequest(config);
    }

    CallForwardingAction(CallForwardingBusyItemProvider owner)
    {
        this.owner = owner;
    }
}
