/*
 * Asks a chat fragment to remove its history load-more item for the given direction, logging it
 * first. The base FragmentSafeRunnable gets its own fragment reference, separate from the one
 * acted on.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.UiLog;

class RemoveLoadMoreTask extends FragmentSafeRunnable
{
    final ChatBaseFragment fragment;

    final int direction;

    RemoveLoadMoreTask(ChatBaseFragment fragment, BaseFragment baseFragment, int direction)
    {
        super(baseFragment);
        this.fragment = fragment;
        this.direction = direction;
    }

    @Override
    public void runOnFragment()
    {
        UiLog.debug(fragment.logTag, "loadMore. RemoveLoadMore direction = " + direction);
        // direction is passed on unchanged.
        fragment.removeHistoryItemLoadMore(direction);
    }
}
