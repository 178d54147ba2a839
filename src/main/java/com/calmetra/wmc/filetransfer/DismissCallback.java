/*
 * UI callback that, when its event fires, releases the file transfer event subscription it was
 * built with through EventUnsubscriber; neither the fragment argument nor the owner field is read.
 */
package com.calmetra.wmc.filetransfer;

import com.dortatra.wcl.EventSubscription;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.EventUnsubscriber;

import unnamed.UiCallback;

/**
 * Callback that releases the file transfer event subscription
 *
 */
class DismissCallback implements UiCallback {

    final FileTransferManagerImpl owner;
    final EventSubscription subscription;

    DismissCallback(FileTransferManagerImpl owner,
                    EventSubscription subscription) {
        this.owner = owner;
        this.subscription = subscription;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        EventUnsubscriber.unsubscribeFileTransfer(subscription);
    }
}
