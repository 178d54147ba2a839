/*
 * Runnable carrying a processed network list plus the current network and its changed flag. When
 * run, it shows the list in the presenter's view and then asks the presenter to refresh the
 * current-network view.
 */
package com.calmetra.wmc.homenetworks.ui;

import java.util.List;

/**
 * Runnable task used to update network entries from the presenter and publish changes to the
 * current network.
 */
class NetworkListUpdateRunnable implements Runnable {

    final List                      mNetworkList;
    final HomeNetwork               mCurrentNetwork;
    final boolean                   mCurrentNetworkChanged;
    final HomeNetworkPresenter      mPresenter;

    NetworkListUpdateRunnable(HomeNetworkPresenter presenter, List networkList, HomeNetwork currentNetworkList, boolean changed) {
        mPresenter = presenter;
        mNetworkList = networkList;
        mCurrentNetwork = currentNetworkList;
        mCurrentNetworkChanged = changed;
    }

    @Override
    public void run() {
        // The view may have been detached by the time this runs, so the list is shown only when
        // the view is non-null, while updateCurrentNetworkView is called either way.
        if (mPresenter.view != null) {
            mPresenter.view.showNetworks(mNetworkList);
        }
        mPresenter.updateCurrentNetworkView(mCurrentNetwork, mCurrentNetworkChanged);
    }
}
