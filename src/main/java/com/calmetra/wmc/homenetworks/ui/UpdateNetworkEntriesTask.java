/*
 * Background task that, only while the presenter has a view, loads networks from
 * HomeNetworkManager, converts them with processHomeNetworks and posts the result to the UI
 * handler as a ShowNetworkListRunnable.
 */
package com.calmetra.wmc.homenetworks.ui;

import java.util.List;

import unnamed.BaseRunnable;
import unnamed.HomeNetworkManager;
import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * Runnable task used to refresh the network list shown by the presenter's view.
 */
class UpdateNetworkEntriesTask extends BaseRunnable {

    final HomeNetworkPresenter mPresenter;

    UpdateNetworkEntriesTask(HomeNetworkPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void run() {
        // A null view is logged and nothing is fetched. The view is checked again on the UI side
        // because it may detach before the posted runnable runs.
        if (mPresenter.view == null) {
            UiLog.errorMessage("HomeNetworkPresenter", "updateNetworkEntries | Trying to perform action on null view");
        } else {
            final List<unnamed.HomeNetwork> homeNetworks = HomeNetworkManager.getInstance().getNetworks();
            final List entryList = mPresenter.processHomeNetworks(homeNetworks);
            TaskExecutors.getUiHandler().post(new ShowNetworkListRunnable(this, entryList));
        }
    }
}
