/*
 * Background task that fetches networks from HomeNetworkManager, has the presenter turn them into
 * display entries and pick the current one with its unauthorizable flag, then posts a
 * PresenterUpdateRunnable so the view work happens on the UI handler.
 */
package com.calmetra.wmc.homenetworks.ui;

import java.util.List;

import unnamed.BaseRunnable;
import unnamed.HomeNetworkManager;
import unnamed.TaskExecutors;

/**
 * Runnable task responsible to refresh the network list and notify any changes to the network state.
 */
class RefreshNetworksTask extends BaseRunnable {

    final HomeNetworkPresenter mPresenter;

    RefreshNetworksTask(HomeNetworkPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void run() {
        final List<unnamed.HomeNetwork> homeNetworkList = HomeNetworkManager.getInstance().getNetworks();
        final List entryList = mPresenter.processHomeNetworks(homeNetworkList);
        // Both derivations read the same fetched list, so the entries and the current network come
        // from one snapshot.
        final HomeNetwork updatedCurrentNetwork = mPresenter.getCurrentNetworkEntry(homeNetworkList);
        final boolean updatedCurrentNetworkChanged = mPresenter.isUnauthorizable(updatedCurrentNetwork);
        TaskExecutors.getUiHandler().post(new PresenterUpdateRunnable(this, entryList, updatedCurrentNetwork, updatedCurrentNetworkChanged));
    }
}
