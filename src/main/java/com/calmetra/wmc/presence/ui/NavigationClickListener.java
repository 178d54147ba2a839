/*
 * Handles a tap on the toolbar's navigation button. Unless canProceed refuses, it offers to
 * discard unsaved changes when there are any and otherwise closes the editor at once.
 */
package com.calmetra.wmc.presence.ui;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {

    final MyProfileFragment fragment;

    NavigationClickListener(MyProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.canProceed(true)) {
            return;
        }
        if (fragment.hasChanges()) {
            fragment.showDiscardDialog();
        } else {
            fragment.closeEditor();
        }
    }

}
