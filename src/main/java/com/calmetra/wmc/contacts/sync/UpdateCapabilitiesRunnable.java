package com.calmetra.wmc.contacts.sync;

import android.os.BatteryManager;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.capabilities.PeerCapabilities;
import com.calmetra.wmc.utils.DeviceUtils;

import java.util.Collection;

import unnamed.UiLog;

/**
 * Runnable responsible for starting "update capabilities" task.
 * It takes a Collection of PeerCapabilities as parameter.
 * The update will be performed when:
 * <ul>
 * <li>Account configuration is loaded</li>
 * <li>User is registered</li>
 * <li>System is charging</li>
 * </ul>
 *
 */
class UpdateCapabilitiesRunnable implements Runnable {
    final AndroidContactsSyncManager manager;
    final Collection capabilities;

    UpdateCapabilitiesRunnable(AndroidContactsSyncManager androidContactsSyncManager, Collection<PeerCapabilities> capabilitiesSet) {
        manager = androidContactsSyncManager;
        capabilities = capabilitiesSet;
    }

    @Override
    public void run() {
        // A busy executor does not stop this update. Each failed check puts the capabilities into
        // the manager's pending set instead of setting pendingSync.
        UiLog.debug("AndroidContactsSyncManager", "updateCapabilities| run | capabilitiesSet.size=" + capabilities.size());

        // Confirm that account configuration has been loaded
        if (!AccountManager.getInstance().getPrimaryConfiguration().isReady() && (AccountManager.getInstance().getSecondaryConfiguration() != null && !AccountManager.getInstance().getSecondaryConfiguration().isReady())) {
            UiLog.debug("AndroidContactsSyncManager", "updateCapabilities| run | Configuration is not ready. Discarding request...");
            // Keep them to be updated later
            manager.addPendingCapabilities(capabilities);

            return;
        }

        // Confirm that user is registered
        if (!AccountManager.getInstance().isPrimaryRegistered() &&
                !AccountManager.getInstance().isSecondaryRegistered()) {
            UiLog.debug("AndroidContactsSyncManager", "updateCapabilities| run | User is not registered. Discarding request...");
            // Wait until the user registers to start it later
            manager.addPendingCapabilities(capabilities);

            return;
        }

        // Confirm if the device is charging
        boolean isDeviceCharging = DeviceUtils.getChargerState() == BatteryManager.BATTERY_PLUGGED_AC;
        // Only AC charging counts here. USB or wireless charging leaves the capabilities pending.
        if (!isDeviceCharging) {
            // Queue capability updates
            UiLog.debug("AndroidContactsSyncManager", "updateCapabilities| run | Device is not charging. Discarding request...");
            manager.addPendingCapabilities(capabilities);
            return;
        }

        // Execute Update Capabilities task
        UpdateCapabilitiesTask task = new UpdateCapabilitiesTask(manager.syncOperations, capabilities);
        // The executor discards this task when an equal one, with an equal capability collection,
        // is already queued.
        AndroidContactsSyncExecutor.getInstance().executeTask(task);
    }
}
