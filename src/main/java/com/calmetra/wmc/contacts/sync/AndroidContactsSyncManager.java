package com.calmetra.wmc.contacts.sync;

import android.os.BatteryManager;

import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.Session;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.capabilities.PeerCapabilities;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.contacts.ContactsTask;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.SynchronizedSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.AccountListener;
import unnamed.SessionRegistrationListener;
import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * Responsible for performing sync operations between Local Contacts
 * and Android Contacts.
 *
 */
public class AndroidContactsSyncManager implements ConfigurationCache.ConfigChangedListener, ContactsTask.TaskListener, DeviceUtils.ChargerListener, AccountListener, SessionRegistrationListener {
    private Set<PeerCapabilities> pendingCapabilities;
    boolean pendingSync;
    ContactsSyncDataSource syncOperations;

    /**
     * Registers with the executor and for charger events. Then, for each account, it handles the
     * account at once if loaded, otherwise it waits for the load callback.
     */
    public AndroidContactsSyncManager() {
        this.pendingSync = false;
        this.pendingCapabilities = new SynchronizedSet<PeerCapabilities>();
        this.syncOperations = new ContactsSyncDataSource();
        AndroidContactsSyncExecutor.getInstance().addListener(this);
        DeviceUtils.subscribeChargerEvents(this);
        Account primaryAccount = AccountManager.getInstance().getPrimaryAccount();
        if (primaryAccount == null || !primaryAccount.isLoaded()) {
            AccountManager.getInstance().addAccountListener(this);
        } else {
            this.onAccountChanged(primaryAccount);
        }

        Account secondaryAccount = AccountManager.getInstance().getSecondaryAccount();
        if (secondaryAccount == null || !secondaryAccount.isLoaded()) {
            AccountManager.getInstance().addAccountListener(this);
        } else {
            this.onAccountChanged(secondaryAccount);
        }
    }

    /**
     * Schedules a cleanup task.
     */
    void cleanup() {
        UiLog.debug("AndroidContactsSyncManager", "cleanup | run");

        // Create cleanup task
        CleanupTask task = new CleanupTask(syncOperations);
        AndroidContactsSyncExecutor.getInstance().executeTask(task);
    }

    /**
     * Listens to config updates of the given account.
     *
     * @param account the account to be checked
     */
    private void listenToConfig(final Account account) {
        AccountConfigProvider configProvider = account.getConfigManager();
        if (configProvider != null) {
            configProvider.addConfigListener(AndroidContactsSyncManager.this);
        }
    }

    /**
     * Adds the given capabilities to the pending capabilities list so they
     * can be updated later.
     *
     * @param capabilitiesSet The {@linkplain Collection} of {@linkplain PeerCapabilities}
     *                        to be indexed later.
     */
    void addPendingCapabilities(Collection<PeerCapabilities> capabilitiesSet) {
        long startTime = System.currentTimeMillis();
        int counter = 0;

        // Each incoming entry replaces any pending entry with the same URI username, so the set
        // keeps only the latest entry per username. For example, pending {A old, B} plus {A new}
        // gives {B, A new}, and counter is 1.
        for (PeerCapabilities capabilities : capabilitiesSet) {
            // Removal goes through the iterator so the pending set can be changed while it is
            // being walked.
            for (Iterator<PeerCapabilities> iterator = pendingCapabilities.iterator(); iterator.hasNext(); ) {
                PeerCapabilities pending = iterator.next();
                if (capabilities.getUri().getUsername().equals(pending.getUri().getUsername())) {
                    iterator.remove();
                    counter++;
                }
            }

            pendingCapabilities.add(capabilities);
        }

        UiLog.debug("AndroidContactsSyncManager", "addToPendingCapabilitiesList | counter= " + counter + " | capabilitiesSet.size=" + capabilitiesSet.size() + " | mPendingCapabilitiesUpdates.size=" + pendingCapabilities.size() + " | duration=" + (System.currentTimeMillis() - startTime) + " ms");
    }

    @Override
    public void onAccountChanged(Account account) {
        // Once an account is loaded, its config changes and registration state changes drive
        // startFullSync and the pending work below.
        listenToConfig(account);
        account.getBackend().addSessionListener(this);
    }

    @Override
    public void onConfigChanged(Configuration config, boolean isInitialConfig, Account account) {
        // Every config change, initial or not, requests a full sync. The runnable's checks decide
        // whether it proceeds.
        UiLog.debug("AndroidContactsSyncManager", "onConfigurationUpdated");

        // Perform a full sync here to confirm all contacts are ready
        startFullSync();
    }

    /**
     * Synchronizes Local Contacts with Android Contacts
     * Contacts Provider.
     */
    public void startFullSync() {
        // A full sync is submitted only while the raw contacts setting is on; the runnable's checks
        // decide whether it proceeds.
        if (!PreferencesProvider.getDefaultPreferences().isRawContactsIntegrationEnabled()) return;

        TaskExecutors.submitContacts(new FullSyncRunnable(this));
    }

    /**
     * Updates the capabilities data in local contact
     * and propagates it into respective local contact and data.
     *
     * @param capabilitiesSet The collection containing the set of capabilities
     *                        to be analyzed.
     */
    public void updateCapabilities(final Collection<PeerCapabilities> capabilitiesSet) {
        // Capability updates are submitted only while the raw contacts setting is on; the runnable
        // decides whether to park them.
        if (!PreferencesProvider.getDefaultPreferences().isRawContactsIntegrationEnabled()) return;

        TaskExecutors.submitContacts(new UpdateCapabilitiesRunnable(this, capabilitiesSet));
    }

    /**
     * Removes all RCS related contact information
     * from Android Contacts Provider.
     */
    public void deleteAll() {
        UiLog.debug("AndroidContactsSyncManager", "deleteAll | run");

        FullDeleteTask task = new FullDeleteTask(syncOperations);
        AndroidContactsSyncExecutor.getInstance().executeTask(task);
    }

    @Override
    public void onSessionStateChanged(Account account, Session.SessionState newState, Session.SessionRegistrationError errorType, int reasonPhrase, int statusCode) {
        // Registration, task end and charging share one rule: a pending full sync goes first, and
        // pending capabilities run only when no sync is pending.
        if (newState == Session.SessionState.REG_STATE_REGISTERED) {
            if (pendingSync) {
                UiLog.debug("AndroidContactsSyncManager", "onEventRegistration | Starting a pending sync process.");

                startFullSync();
            } else if (!pendingCapabilities.isEmpty()) {
                UiLog.debug("AndroidContactsSyncManager", "onEventRegistration | Executing some pending capabilities updates.");

                // The set is copied and cleared before submitting, so any capabilities the
                // runnable parks again land in an emptied set.
                Set<PeerCapabilities> tempSet = new HashSet<PeerCapabilities>(pendingCapabilities);
                pendingCapabilities.clear();
                updateCapabilities(tempSet);
            }
        }
    }

    @Override
    public void onTaskStarted(ContactsTask task) {

    }


    @Override
    public void onTaskEnded(ContactsTask task) {
        // Any finished task retries pending work, with the same precedence as the registration
        // handler.
        if (pendingSync) {
            UiLog.debug("AndroidContactsSyncManager", "onStatusUpdated | Starting a pending sync process.");

            startFullSync();
        } else if (!pendingCapabilities.isEmpty()) {
            UiLog.debug("AndroidContactsSyncManager", "onStatusUpdated | Executing some pending capabilities updates.");

            Set<PeerCapabilities> tempSet = new HashSet<PeerCapabilities>(pendingCapabilities);
            pendingCapabilities.clear();
            updateCapabilities(tempSet);
        }
    }

    @Override
    public void onChargerStateChanged(int chargeState) {
        // AC, USB or wireless all count as plugged here, though UpdateCapabilitiesRunnable later
        // accepts only AC.
        if (chargeState == BatteryManager.BATTERY_PLUGGED_AC ||
                chargeState == BatteryManager.BATTERY_PLUGGED_USB ||
                chargeState == BatteryManager.BATTERY_PLUGGED_WIRELESS) {

            if (pendingSync) {
                UiLog.debug("AndroidContactsSyncManager", "onChargerStateChanged | Starting a pending sync process.");

                startFullSync();
            } else if (!pendingCapabilities.isEmpty()) {
                UiLog.debug("AndroidContactsSyncManager", "onChargerStateChanged | Executing some pending capabilities updates.");

                Set<PeerCapabilities> tempSet = new HashSet<PeerCapabilities>(pendingCapabilities);
                pendingCapabilities.clear();
                updateCapabilities(tempSet);
            }
        } else {
            // Charger was disconnect, remove all pending contact synchronization tasks
            UiLog.debug("AndroidContactsSyncManager", "onChargerStateChanged | Charger was disconnected. Removing any future sync requests.");

            // On unplug, queued full sync tasks are dropped and, if there were any, pendingSync is
            // set. Queued capability tasks are moved out, and their capabilities are merged back
            // into the pending set.
            List<FullSyncTask> fullSyncTasks = new ArrayList<FullSyncTask>();
            AndroidContactsSyncExecutor.getInstance().moveTasksOfType(FullSyncTask.class, fullSyncTasks);
            if (!fullSyncTasks.isEmpty()) {
                pendingSync = true;
            }
            List<UpdateCapabilitiesTask> updateCapabilityTasks = new ArrayList<UpdateCapabilitiesTask>();
            AndroidContactsSyncExecutor.getInstance().moveTasksOfType(UpdateCapabilitiesTask.class, updateCapabilityTasks);
            UiLog.debug("AndroidContactsSyncManager", "onChargerStateChanged | Charger was disconnected. Capabilities tasks removed. | interruptedTasks.size=" + updateCapabilityTasks.size());

            for (UpdateCapabilitiesTask pendingTask : updateCapabilityTasks) {
                Collection<PeerCapabilities> updatedCapabilities = pendingTask.getCapabilities();
                // Null or empty collections add nothing to the pending set, so they are skipped.
                if (updatedCapabilities == null || updatedCapabilities.isEmpty()) {
                    continue;
                }

                // Add them back to queue
                addPendingCapabilities(updatedCapabilities);
            }
        }
    }
}
