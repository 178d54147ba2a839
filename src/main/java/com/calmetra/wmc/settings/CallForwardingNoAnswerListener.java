/*
 * When its item content is bound, builds and shows a dialog with the no-answer call forwarding
 * title and message and a single dismiss button. It does not fill in the passed text style.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;

import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.TextStyle;

class CallForwardingNoAnswerListener extends TextStyle.ItemBinder {
    final CallForwardingVideoNoAnswerFactory provider;

    CallForwardingNoAnswerListener(CallForwardingVideoNoAnswerFactory provider) {
        this.provider = provider;
    }

    @Override
    public void bindContent(Fragment fragment, BaseAdapter baseAdapter, TextStyle textStyle) {
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
        builder.setPrefix("Call forwarding");
        // Dismiss is the only button, added with code 2, the same code RcsRoamingToggle gives its
        // OK button.
        builder.addSecondary(COMLibApp.getContext().getString(R.string.dialog_dismiss), 2);
        builder.setSubject(COMLibApp.getContext().getString(R.string.settings_call_forwarding_no_answer_title));
        builder.setTitle((CharSequence) COMLibApp.getContext().getString(R.string.settings_call_forwarding_no_answer_message));
        ListItemConfig dialog = builder.build();
        // A new dialog request is made on every bind, so each rebind of the row asks for the
        // dialog again.
        DialogManager.get().createDialogFromRequest(dialog);
    }
}
