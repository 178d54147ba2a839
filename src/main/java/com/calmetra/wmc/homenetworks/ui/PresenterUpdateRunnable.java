/*
 * UI-handler step of RefreshNetworksTask. It holds the list and current-network state that task
 * computed, shows the list if the presenter's view still exists, then updates the current-network
 * view. It reaches the presenter through the task's mPresenter field instead of holding its own
 * reference.
 */
package com.calmetra.wmc.homenetworks.ui;

import java.util.List;

/**
 * Runnable task used to update the presenter network view and notify any changes to the network state.
 */
class PresenterUpdateRunnable implements Runnable {

    final List                    mNetworkList;
    final HomeNetwork             mCurrentNetwork;
    final boolean                 mCurrentNetworkChanged;
    final RefreshNetworksTask     mRefreshNetworksTask;

    PresenterUpdateRunnable(RefreshNetworksTask task, List networkList, HomeNetwork currentNetwork, boolean changed) {
        mRefreshNetworksTask = task;
        mNetworkList = networkList;
        mCurrentNetwork = currentNetwork;
        mCurrentNetworkChanged = changed;
    }

    @Override
    public void run() {
        if (mRefreshNetworksTask.mPresenter.view != null) {
            mRefreshNetworksTask.mPresenter.view.showNetworks(mNetworkList);
        }
        // This call runs even when the view is null.
        mRefreshNetworksTask.mPresenter.updateCurrentNetworkView(mCurrentNetwork, mCurrentNetworkChanged);
    }
}
