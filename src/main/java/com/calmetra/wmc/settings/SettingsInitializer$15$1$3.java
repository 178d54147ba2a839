/*
 * Dialog button listener that does nothing but close the dialog fragment passed to its onClick
 * through DialogManager.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.dialogs.DialogButtonListener;
import com.calmetra.wmc.dialogs.DialogManager;

class SettingsInitializer$15$1$3 implements DialogButtonListener {
    final  /* synthetic */ SettingsInitializer$15$1 this$1;

    SettingsInitializer$15$1$3(SettingsInitializer$15$1 outer) {
        this.this$1 = outer;
    }

    @Override
    public void onClick(BaseFragment dialog) {
        DialogManager.closeDialog(dialog);
    }
}
