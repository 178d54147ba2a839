/*
 * Refreshes the manager's event wiring: it unsubscribes and then resubscribes events, sends the
 * configuration-complete event with the stored enabled flag, and registers the event-push
 * receiver.
 */
package com.calmetra.wmc.addons.clevertap;

import unnamed.BaseRunnable;

class SessionRefreshTask extends BaseRunnable {
    final CleverTapManagerImpl manager;
    final boolean enabled;

    SessionRefreshTask(CleverTapManagerImpl manager, boolean enabled) {
        this.manager = manager;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // Existing subscriptions are removed before new ones are made.
        manager.unsubscribeEvents();
        manager.subscribeEvents();
        manager.sendConfigurationCompleteEvent(enabled);
        manager.registerEventPushReceiver();
    }
}
