/*
 * Responds to selection of the no-answer forwarding row by asking the dialog manager for an
 * informational dialog. The dialog's title and message come from string resources, and it has a
 * single dismiss button.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;

import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.TextStyle;

/**
 * Class that handles no answer setting click.
 */
class CallForwardingNoAnswerAction extends TextStyle.ItemBinder {

    final VoiceNoAnswerSettingFactory settings;

    CallForwardingNoAnswerAction(VoiceNoAnswerSettingFactory settings) {
        this.settings = settings;
    }

    @Override
    public void bindContent(Fragment fragment, BaseAdapter adapter, TextStyle item) {
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
        // This key is also used by the not-reachable action, so both dialogs are requested under
        // the same identifier.
        builder.setKey("Call forwarding");
        builder.addSecondary(COMLibApp.getContext().getString(R.string.dialog_dismiss), 2);
        builder.setTitle(COMLibApp.getContext().getString(R.string.settings_call_forwarding_no_answer_title));
        builder.setMessage(COMLibApp.getContext().getString(R.string.settings_call_forwarding_no_answer_message));
        ListItemConfig config = builder.build();
        // Nothing on the row itself changes; the only effect of selection is this dialog request.
        DialogManager.get().createDialogFromRequest(config);
    }
}
