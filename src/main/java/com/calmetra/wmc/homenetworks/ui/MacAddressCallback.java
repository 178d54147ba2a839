/*
 * Passes each MAC address string it receives to a DeviceMacAddressRunnable, which is posted along
 * with this callback to the UI handler.
 */
package com.calmetra.wmc.homenetworks.ui;

import unnamed.StringConsumer;
import unnamed.TaskExecutors;

class MacAddressCallback implements StringConsumer {

    final HomeNetworkPresenter mPresenter;

    MacAddressCallback(HomeNetworkPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void accept(String macAddress) {
        // The runnable runs later on the handler's thread, not on the caller's thread.
        TaskExecutors.getUiHandler().post(new DeviceMacAddressRunnable(this, macAddress));
    }
}
