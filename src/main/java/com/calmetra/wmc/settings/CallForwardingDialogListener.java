/*
 * Shows an information dialog when the row bound to this binder is activated. It fills a list-item
 * dialog request with a prefix, a dismiss button and a title and message from string resources,
 * then hands the built request to the shared dialog manager.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;

import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.TextStyle;

class CallForwardingDialogListener extends TextStyle.ItemBinder {
    final VideoUnconditionalForwardingSettingProvider owner;

    CallForwardingDialogListener(VideoUnconditionalForwardingSettingProvider settingBuilder) {
        super();
        this.owner = settingBuilder;
    }

    @Override
    protected void bindContent(Fragment fragment, BaseAdapter viewUpdater, TextStyle textStyle) {
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
        builder.setPrefix("Call forwarding");
        builder.addSecondary(COMLibApp.getContext().getString(R.string.dialog_dismiss), 2);
        builder.setSubject(COMLibApp.getContext().getString(R.string.settings_call_forwarding_unconditional_title));
        builder.setMessage((CharSequence) COMLibApp.getContext().getString(R.string.settings_call_forwarding_unconditional_message));
        // The fragment, adapter and row style passed in are not used; the dialog is raised only
        // through the manager singleton.
        DialogManager.get().createDialogFromRequest(builder.build());
    }
}
