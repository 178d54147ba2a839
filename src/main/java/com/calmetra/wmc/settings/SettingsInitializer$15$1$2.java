/*
 * Register-status listener that, on any status change, dismisses the dialog tagged
 * "DIALOG_FRAGMENT_REGISTER_MESSAGE". It then has SettingsInitializer.notifyAdapterChanged redraw
 * the settings list for the fragment and adapter it was built with.
 */
package com.calmetra.wmc.settings;

import androidx.fragment.app.Fragment;
import android.widget.BaseAdapter;

import com.calmetra.wmc.dialogs.DialogManager;
import com.calmetra.wmc.notifications.RegisterStatusListener;

class SettingsInitializer$15$1$2 implements RegisterStatusListener {
    final  /* synthetic */ SettingsInitializer$15$1 this$1;
    final  /* synthetic */ BaseAdapter val$adapter;
    final  /* synthetic */ Fragment val$fragment;

    SettingsInitializer$15$1$2(SettingsInitializer$15$1 outer, Fragment fragment, BaseAdapter baseAdapter) {
        this.this$1 = outer;
        this.val$fragment = fragment;
        this.val$adapter = baseAdapter;
    }

    @Override
    public void onRegisterStatusChanged() {
        DialogManager.dismissDialog("DIALOG_FRAGMENT_REGISTER_MESSAGE");
        SettingsInitializer.notifyAdapterChanged(this.val$fragment, this.val$adapter);
    }
}
