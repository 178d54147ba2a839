package com.calmetra.wmc.homenetworks.ui;

/**
 * Runnable used to pass the current network and its change state to the presenter's view.
 */
class NotifySelectionRunnable implements Runnable {

    final HomeNetworkPresenter mPresenter;
    final HomeNetwork          mCurrentNetwork;
    final boolean              mCurrentNetworkChanged;

    NotifySelectionRunnable(HomeNetworkPresenter presenter, HomeNetwork homeNetwork, boolean changed) {
        mPresenter = presenter;
        mCurrentNetwork = homeNetwork;
        mCurrentNetworkChanged = changed;
    }

    @Override
    public void run() {
        // Nothing happens if the view has been cleared.
        if (mPresenter.view != null) {
            mPresenter.view.updateCurrentNetwork(mCurrentNetwork, mCurrentNetworkChanged);
        }
    }
}
