/*
 * Deferred refresh of the floating action button container for the chat list. It runs only while
 * the chat tab is selected and the activity has a fab container. It rebuilds the container only
 * when freshly built options differ from the current ones.
 */
package com.calmetra.wmc.chats.ui;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.components.fab.CustomFabContainer;
import com.calmetra.wmc.components.fab.FabOptions;

import unnamed.UiLog;

class FabUpdateTask extends FragmentSafeRunnable {

    final ChatListFragment fragment;

    FabUpdateTask(ChatListFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        if (!fragment.isChatTabSelected()) {
            return;
        }

        final CustomFabContainer fabContainer = (CustomFabContainer) fragment.getActivity()
                .findViewById(R.id.fab_container);
        if (fabContainer == null) {
            return;
        }

        final FabOptions currentOptions = fabContainer.getParams();
        final FabOptions newOptions = fragment.buildFabParams();
        // The update is skipped only when both option sets are non-null and equal. If either is
        // null, the container is updated anyway.
        if (currentOptions != null && newOptions != null && currentOptions.equals(newOptions)) {
            UiLog.debug(fragment.logTag, "updateFab | Same Fab params. Ignoring update");
            return;
        }

        fragment.updateFabContainer();
    }
}
