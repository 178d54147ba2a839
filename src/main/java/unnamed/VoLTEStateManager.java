/*
 * Tracks a VoLTE state in the range 0 to 2 and pushes updates to a listener. The state is
 * persisted both in default preferences and in a text file under a storage path. refreshState
 * loads the state from preferences and falls back to the file when preferences hold 0; start then
 * subscribes to identity registration events. Each event computes a new state and merges it with
 * the current one: 0 takes any new value, 1 only moves up to 2, and 2 is kept. The listener
 * receives 0 whenever registration services report registered.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.api.plugins.RegCheckPluginAPI;
import com.dortatra.wcl.plugins.regcheck.RegCheckIdentityInfo;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.registration.RegistrationServicesManager;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.utils.FileUtils;
import com.calmetra.wmc.utils.PluginUtils;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.DefaultPreferences;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Controls the changes of the VoLTE state.
 */
public class VoLTEStateManager implements RegCheckPluginAPI.IdentitiesRegistrationEventCallback {

    private static final String LOG_TAG_VOLTE = "VoLTEHandler";

    private static final String VOLTE_FILE = "voil";

    /**
     * The lock is static, so file reads, writes and deletes are serialized across every instance
     * that shares the file.
     */
    private static final Object fileLock = new Object();

    private VoLTEStateListener listener;

    /**
     * Every reset path writes 0 here: stop, clearStoredState and setVoLTEEnabled(false).
     */
    @VoLTEState
    private int currentVoLTEState = 0;

    /**
     * Mirrors the value last loaded from, or written to, the file. storeVoLTEState compares
     * against it to skip rewriting an unchanged value.
     */
    @VoLTEState
    private int storedVoLTEState = 0;

    public VoLTEStateManager(@NonNull VoLTEStateListener listener) {
        // The @NonNull annotation alone does not stop a null at runtime, so this explicit check
        // does.
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        this.listener = listener;
    }

    /**
     * Read the stored VoLTE state from system settings.
     */
    @VoLTEState
    private int readStoredState() {
        String voLTEPath = StorageManager.getInstance().getVoLTEPath();
        // Without a path the file cannot be located, so 0 is returned without reading.
        if (TextUtils.isEmpty(voLTEPath)) {
            UiLog.warnMessage(LOG_TAG_VOLTE, "readSystemSettings | Invalid VoLTE path");
            return 0;
        }

        String settingValue;
        StringBuilder builder = new StringBuilder();
        synchronized (fileLock) {
            FileInputStream fileStream = null;
            BufferedReader reader = null;
            try {
                fileStream = new FileInputStream(voLTEPath + File.separator + VOLTE_FILE);
                reader = new BufferedReader(new InputStreamReader(fileStream));

                String tmp;
                // Lines are joined without separators, so a file holding "1" and "2" on two lines
                // parses as 12, and the range check below then rejects it.
                while ((tmp = reader.readLine()) != null) {
                    builder.append(tmp);
                }
            } catch (IOException e) {
                UiLog.warnMessage(LOG_TAG_VOLTE, "readSystemSettings | Unable to read VoLTE file setting");
            } finally {
                // Clean up
                FileUtils.closeQuietly((Closeable) fileStream);
                FileUtils.closeQuietly(reader);
            }
        }
        settingValue = builder.toString();
        int state = 0;
        if (!TextUtils.isEmpty(settingValue)) {
            try {
                state = Integer.parseInt(settingValue);
            } catch (NumberFormatException ignore) {
                UiLog.warnMessage(LOG_TAG_VOLTE, "readSystemSettings | Unable to read system setting");
            }
        } else {
            UiLog.warnMessage(LOG_TAG_VOLTE, "readSystemSettings | Unable to read system setting | settingValue=" + settingValue);
        }

        // Values outside 0 to 2, including negatives, are logged and replaced with 0.
        if (state < 0 || state > 2) {
            UiLog.errorMessage(LOG_TAG_VOLTE, "readSystemSettings | Invalid system setting | state=" + state);
            state = 0;
        }

        UiLog.info(LOG_TAG_VOLTE, "readSystemSettings | Read system settings | state=" + state);
        return state;
    }

    /**
     * Clear any stored state.
     */
    private void clearStoredState() {

        // The in-memory state resets even when the path is empty and the file step is skipped.
        currentVoLTEState = 0;

        PreferencesProvider.getDefaultPreferences().clearStoredPreferences();

        synchronized (fileLock) {
            String voLTEPath = StorageManager.getInstance().getVoLTEPath();
            if (TextUtils.isEmpty(voLTEPath)) {
                // With no path, storedVoLTEState keeps its old value, because this return comes
                // before it is reset.
                return;
            }

            // Cleanup
            storedVoLTEState = 0;
            FileUtils.deleteIfExists(voLTEPath + File.separator + VOLTE_FILE);
        }
    }

    /**
     * Subscribe to telephony identities registration events.
     */
    private void subscribeRegistration() {
        PluginUtils.getRegCheckPluginApi().subscribeIdentitiesRegistrationEvent(this);
    }

    /**
     * Unsubscribe from telephony identities registration events.
     */
    private void unsubscribeRegistration() {
        PluginUtils.getRegCheckPluginApi().unsubscribeIdentitiesRegistrationEvent(this);
    }

    /**
     * Start the VoLTE manager, refreshing the state and subscribing to regCheck events.
     */
    public void start() {
        // Refreshing first means the first registration event is merged against the persisted
        // state rather than the initial 0.
        refreshState();
        subscribeRegistration();
    }

    /**
     * Set the new VoLTE state of the application.
     *
     * @param enabled True if VoLTE is enabled in settings, false otherwise
     */
    public void setVoLTEEnabled(boolean enabled) {
        refreshState();

        // Disabling only zeroes the current state and does not unsubscribe. Enabling subscribes
        // again.
        if (!enabled) {
            currentVoLTEState = 0;
        } else {
            subscribeRegistration();
        }
    }

    /**
     * Retrieve the current VoLTE state.
     */
    @VoLTEState
    public int getCurrentVoLTEState() {
        return currentVoLTEState;
    }

    /**
     * Refresh the stored VoLTE state. If no previous state was stored, the VoLTE state will be read from the system
     * settings.
     */
    public void refreshState() {
        final DefaultPreferences preferencesProvider = PreferencesProvider.getDefaultPreferences();
        currentVoLTEState = preferencesProvider.getSavedVoLTEState();
        // Preferences take precedence, and the file is read only when they hold 0. For example,
        // preferences 0 and file "2" give state 2.
        if (currentVoLTEState == 0) {
            currentVoLTEState = readStoredState();
        }

        // Syncing here lets a later storeVoLTEState with the same value skip the file write.
        storedVoLTEState = currentVoLTEState;
    }

    /**
     * Callback for registration events of all identities.
     *
     * @param idList Registration information of the identities
     */
    @Override
    public synchronized void onIdentitiesRegistrationEvent(HashMap<String, RegCheckIdentityInfo> idList) {

        // Both this method and updateVoLTEState synchronize on this instance, so event handling
        // and listener updates do not interleave.
        final int newVoLTEState = VoLTEStateResolver.computeVoLTEState(idList);
        final int voLTEOrder = AccountManager.getInstance().getCurrentAccount().getAccountSettings().getVoLTEOrder();
        UiLog.info(LOG_TAG_VOLTE, "onIdentitiesRegistrationEvent | " +
                "currentVoLTEState=" + currentVoLTEState + " | newVoLTEState=" + newVoLTEState + " | voLTEOrder=" + voLTEOrder);

        // Example: current 1 and new 2 report and store 2. Current 1 and new 0 report 1 and store
        // nothing.
        switch (currentVoLTEState) {
            case 1:
                if (newVoLTEState == 2) {
                    updateVoLTEState(newVoLTEState, voLTEOrder);
                    storeVoLTEState(newVoLTEState);
                } else {
                    updateVoLTEState(currentVoLTEState, voLTEOrder);
                }
                break;

            case 2:
                updateVoLTEState(currentVoLTEState, voLTEOrder);
                break;

            case 0:
                updateVoLTEState(newVoLTEState, voLTEOrder);
                // A new state of 0 is reported but never persisted from here, so the saved values
                // stay as they were.
                if (newVoLTEState != 0) {
                    storeVoLTEState(newVoLTEState);
                }
                break;

            // readStoredState clamps to 0 to 2, but refreshState does not range-check the
            // preference value. An out-of-range saved value therefore ends up here and is replaced
            // by the new state.
            default:
                UiLog.warnMessage(LOG_TAG_VOLTE, "onIdentitiesRegistrationEvent | Invalid VoLTE state");
                updateVoLTEState(newVoLTEState, voLTEOrder);
                storeVoLTEState(newVoLTEState);
                break;
        }
    }

    /**
     * Stops the VoLTE manager, preventing it from receiving any more regCheck events.
     *
     * @param clearStored If true, any stored data will be cleared.
     */
    public void stop(boolean clearStored) {
        if (clearStored) {
            // clearStoredState also zeroes currentVoLTEState, so both branches leave it at 0.
            clearStoredState();
        } else {
            currentVoLTEState = 0;
        }

        unsubscribeRegistration();
    }

    /**
     * Returns the last saved VoLTE state.
     */
    @VoLTEState
    public int getStoredVoLTEState() {
        return storedVoLTEState;
    }

    /**
     * Store the new VoLTE state and record it in the preferences as well as the file system
     */
    private void storeVoLTEState(@VoLTEState int newVoLTEState) {
        // The in-memory state and preferences change before the path check, so with no path only
        // those two are updated.
        currentVoLTEState = newVoLTEState;

        PreferencesProvider.getDefaultPreferences().saveVoLTEState(newVoLTEState);

        synchronized (fileLock) {
            String voLTEPath = StorageManager.getInstance().getVoLTEPath();
            if (TextUtils.isEmpty(voLTEPath)) {
                return;
            }

            UiLog.debug(LOG_TAG_VOLTE, "storeVoLTEState | lastStoredVoLTEState=" + storedVoLTEState +
                    " | newVoLTEState=" + newVoLTEState +
                    " | voltePath=" + voLTEPath);

            // An equal value skips the file write, although preferences were already saved above.
            if (newVoLTEState == storedVoLTEState) {
                return;
            }

            storedVoLTEState = newVoLTEState;
            // Writes the value as decimal text, for example "2", which is the form readStoredState
            // parses back.
            FileUtils.saveBytesToFileOverwrite(voLTEPath + File.separator + VOLTE_FILE,
                    String.valueOf(newVoLTEState).getBytes(), true);
        }

        UiLog.info(LOG_TAG_VOLTE, "storeVoLTEState | permanentVoLTEState=" + currentVoLTEState);
    }

    /**
     * Notify the listener about the new VoLTE state.
     */
    private synchronized void updateVoLTEState(@VoLTEState int volteState, @VoLTEOrder int volteOrder) {
        UiLog.info(LOG_TAG_VOLTE, "updateVoLTEState | volteState=" + volteState + " | volteOrder=" + volteOrder);

        // Clear the VoLTE state if the services are registered
        if (RegistrationServicesManager.getInstance().isRegistered()) {
            volteState = 0;
        }

        // The saved enabled flag follows the possibly zeroed value, so it is false whenever
        // services are registered.
        PreferencesProvider.getDefaultPreferences().saveVoLTEEnabled(volteState != 0);
        // volteOrder is passed through unchanged, whatever happens to the state.
        listener.onVoLTEStateUpdated(volteState, volteOrder);
    }
}
