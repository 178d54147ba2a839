/*
 * Runnable tied to a chat fragment that sets the bottom sheet state. A true flag hides the sheet,
 * and a false flag shows it.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ToggleListAction extends FragmentSafeRunnable {

    final ChatBaseFragment owner;
    final boolean expand;

    ToggleListAction(final ChatBaseFragment chatFragment, final BaseFragment baseFragment,
            final boolean value) {
        super(baseFragment);
        owner = chatFragment;
        expand = value;
    }

    @Override
    public void runOnFragment() {
        if (expand) {
            owner.bottomSheetController.setSheetVisible(false);
        } else {
            owner.bottomSheetController.showSheet();
        }
    }

}
