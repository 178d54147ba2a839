package com.calmetra.wmc.contacts.sync;

import android.os.BatteryManager;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import unnamed.UiLog;

/**
 * Runnable responsible for starting a full synchronization between local Contacts
 * and Android Contacts Provider when the following requirements are accomplished:
 * <ul>
 * <li>Account configuration is loaded</li>
 * <li>User is registered</li>
 * <li>Android Contacts Sync Executor is not currently running</li>
 * <li>System is charging</li>
 * </ul>
 *
 */
class FullSyncRunnable implements Runnable {
    final AndroidContactsSyncManager manager;

    FullSyncRunnable(AndroidContactsSyncManager androidContactsSyncManager) {
        manager = androidContactsSyncManager;
    }

    @Override
    public void run() {
        // Each check below returns early. All but the configuration check set pendingSync, so a
        // later registration, task end or charger event retries the sync.
        UiLog.debug("AndroidContactsSyncManager", "fullSync | run");

        // Confirm that account configuration has been loaded
        if (!AccountManager.getInstance().getPrimaryConfiguration().isReady() && (AccountManager.getInstance().getSecondaryConfiguration() != null && !AccountManager.getInstance().getSecondaryConfiguration().isReady())) {
            UiLog.debug("AndroidContactsSyncManager", "fullSync | run | Configuration is not ready. Discarding request...");
            return;
        }

        // Confirm that user is registered
        if (!AccountManager.getInstance().isPrimaryRegistered() &&
                !AccountManager.getInstance().isSecondaryRegistered()) {
            UiLog.debug("AndroidContactsSyncManager", "fullSync | run | User is not registered. Discarding request...");
            // Wait until the user registers to start it later
            manager.pendingSync = true;

            return;
        }

        // Confirm that no sync tasks are being executed
        if (!AndroidContactsSyncExecutor.getInstance().isIdle()) {
            UiLog.debug("AndroidContactsSyncManager", "fullSync | run | Contacts sync executor is running. Discarding request...");
            // Wait until all tasks are done to start it later
            manager.pendingSync = true;

            return;
        }

        // Confirm that the device is charging
        boolean isDeviceCharging = DeviceUtils.getChargerState() == BatteryManager.BATTERY_PLUGGED_AC
                || DeviceUtils.getChargerState() == BatteryManager.BATTERY_PLUGGED_USB
                || DeviceUtils.getChargerState() == BatteryManager.BATTERY_PLUGGED_WIRELESS;
        // AC, USB and wireless all count as charging here, while the capability update accepts
        // only AC.
        UiLog.debug("AndroidContactsSyncManager", "fullSync | run | Contact sync | syncOnlyWhenCharging=true | ChargerStatus=" + DeviceUtils.getChargerState());
        if (!isDeviceCharging) {
            UiLog.debug("AndroidContactsSyncManager", "fullSync | run | Device is not charging. Discarding request...");
            // Device is not charging, wait until it is
            manager.pendingSync = true;

            return;
        }

        // Cancel pending contacts sync
        manager.pendingSync = false;

        // Schedule a cleanup task
        manager.cleanup();

        // Query local contacts ids
        Set<Long> ids = manager.syncOperations.getLocalContactIds();

        // Sort the list ascending to make creation order deterministic
        List<Long> syncSet = new ArrayList<Long>(ids);
        // Cleanup is queued ahead of the sync batches. Sorting makes the first and last id of each
        // batch its smallest and largest. An empty id set queues only the cleanup.
        Collections.sort(syncSet);

        // Schedule sync tasks in batches of 20 contacts
        for (int startIndex = 0; startIndex < syncSet.size(); startIndex = startIndex + 20) {
            // Batches hold 20 ids each, the last one taking the remainder. For example, 45 ids
            // give index ranges 0-19, 20-39 and 40-44.
            int endIndex;
            if (syncSet.size() > startIndex + 20)
                endIndex = startIndex + 20 - 1;
            else
                endIndex = syncSet.size() - 1;
            long firstContactId = syncSet.get(startIndex), lastContactId = syncSet.get(endIndex);

            // Create synchronization task
            FullSyncTask task = new FullSyncTask(manager.syncOperations, firstContactId, lastContactId);
            AndroidContactsSyncExecutor.getInstance().executeTask(task);
        }
    }
}
