/*
 * Task that reads the network list from HomeNetworkManager, asks the presenter for the current
 * entry and whether it is unauthorizable, and passes both to updateCurrentNetworkView directly in
 * run, without posting to the UI handler.
 */
package com.calmetra.wmc.homenetworks.ui;

import java.util.List;

import unnamed.BaseRunnable;
import unnamed.HomeNetworkManager;

class ApplyNetworkSelectionTask extends BaseRunnable {

    final HomeNetworkPresenter mPresenter;

    ApplyNetworkSelectionTask(HomeNetworkPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void run() {
        final List<unnamed.HomeNetwork> homeNetworkList = HomeNetworkManager.getInstance().getNetworks();
        // The list holds unnamed.HomeNetwork items, but the presenter returns this package's
        // HomeNetwork.
        final HomeNetwork updatedCurrentNetwork = mPresenter.getCurrentNetworkEntry(homeNetworkList);
        final boolean updatedCurrentNetworkChanged = mPresenter.isUnauthorizable(updatedCurrentNetwork);
        mPresenter.updateCurrentNetworkView(updatedCurrentNetwork, updatedCurrentNetworkChanged);
    }
}
