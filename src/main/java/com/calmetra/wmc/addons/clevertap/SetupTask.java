/*
 * Its run only calls CleverTapUtils.handleNewEventPush(), exactly as ReinitTask does, and calls no
 * manager method.
 */
package com.calmetra.wmc.addons.clevertap;

import unnamed.BaseRunnable;
import unnamed.CleverTapUtils;

class SetupTask extends BaseRunnable {
    final CleverTapManagerImpl manager;

    SetupTask(CleverTapManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        CleverTapUtils.handleNewEventPush();
    }
}
