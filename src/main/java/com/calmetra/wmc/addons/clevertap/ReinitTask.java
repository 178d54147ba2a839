/*
 * Its run only calls CleverTapUtils.handleNewEventPush(), the same single call that SetupTask
 * makes.
 */
package com.calmetra.wmc.addons.clevertap;

import unnamed.BaseRunnable;
import unnamed.CleverTapUtils;

class ReinitTask extends BaseRunnable {
    final CleverTapManagerImpl manager;

    ReinitTask(CleverTapManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        CleverTapUtils.handleNewEventPush();
    }
}
