/*
 * UI-handler step posted by UpdateNetworkEntriesTask that shows the prepared entry list in the
 * presenter's view, reached through the task.
 */
package com.calmetra.wmc.homenetworks.ui;

import java.util.List;

/**
 * Runnable task used to update network list from the presenter.
 */
class ShowNetworkListRunnable implements Runnable {

    final UpdateNetworkEntriesTask mUpdateNetworkEntriesTask;
    final List                     mNetworkList;

    ShowNetworkListRunnable(UpdateNetworkEntriesTask task, List networkList) {
        mUpdateNetworkEntriesTask = task;
        mNetworkList = networkList;
    }

    @Override
    public void run() {
        // Nothing is shown if the view was detached after the task posted this runnable.
        if (mUpdateNetworkEntriesTask.mPresenter.view != null) {
            mUpdateNetworkEntriesTask.mPresenter.view.showNetworks(mNetworkList);
        }
    }
}
