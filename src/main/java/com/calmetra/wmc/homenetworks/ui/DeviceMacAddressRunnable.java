/*
 * Posted to the UI handler by MacAddressCallback, this runnable shows a received MAC address in
 * the presenter's view, reaching the presenter through the callback's field.
 */
package com.calmetra.wmc.homenetworks.ui;

import android.text.TextUtils;

import unnamed.UiLog;

/**
 * Runnable task used to set device mac user interface from the presenter.
 */
class DeviceMacAddressRunnable implements Runnable {

    final String                mMacAddress;
    final MacAddressCallback    mMacAddressCallback;

    DeviceMacAddressRunnable(MacAddressCallback callback, String macAddress) {
        mMacAddressCallback = callback;
        mMacAddress = macAddress;
    }

    @Override
    public void run() {
        UiLog.debug("HomeNetworkPresenter", "setupDeviceMacAddress | onRequestDeviceMacAddressResult | deviceMacAddress=" + mMacAddress);
        // Nothing is shown when the view has been detached or the address is null or empty, since
        // TextUtils.isEmpty covers both cases.
        if (mMacAddressCallback.mPresenter.view != null && !TextUtils.isEmpty(mMacAddress)) {
            mMacAddressCallback.mPresenter.view.showDeviceMacAddress(mMacAddress);
        }
    }
}
