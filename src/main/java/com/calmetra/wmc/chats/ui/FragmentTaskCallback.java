/*
 * FragmentSafeRunnable built around the given base fragment; its runOnFragment step tells the
 * owning chat fragment to clear its current selection.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class FragmentTaskCallback extends FragmentSafeRunnable {

    final ChatBaseFragment owner;

    FragmentTaskCallback(ChatBaseFragment owner, BaseFragment wmcBaseFragment) {
        super(wmcBaseFragment);
        this.owner = owner;
    }

    @Override
    public void runOnFragment() {
        owner.clearSelection();
    }
}
