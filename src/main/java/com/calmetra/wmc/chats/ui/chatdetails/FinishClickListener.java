/*
 * Toolbar navigation listener set by SubmenuFragment.setupToolbar that finishes the activity
 * hosting the submenu.
 */
package com.calmetra.wmc.chats.ui.chatdetails;

import android.view.View;

/**
 * Handles the click on back button.
 */
class FinishClickListener implements View.OnClickListener {

    private final SubmenuFragment owner;

    FinishClickListener(SubmenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getActivity().finish();
    }
}
