package unnamed;

import android.util.Pair;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.AsyncSettingKey;
import com.dortatra.wcl.api.settings.Settings;
import com.calmetra.wmc.settings.ui.SettingsListFragment;
import com.calmetra.wmc.utils.AccountApiProvider;

import com.dortatra.wcl.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Runs the supplementary service settings (call forwarding, barring, waiting…) that the settings
 * screen reads and writes on the network. A key stays pending from the request until its answer,
 * the last forwarding value read per key is kept, and the settings list on screen is held so that
 * errors can be shown on it.
 */
public final class SettingsNavigator {

    private static final String TAG = "SettingsNavigator";
    private static final SettingsNavigator INSTANCE = new SettingsNavigator();

    private final Set<String> pending = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, Object> values = Collections.synchronizedMap(new HashMap<String, Object>());
    private SettingsListFragment settingsListFragment;

    private SettingsNavigator() {
    }

    public static SettingsNavigator getInstance() {
        return INSTANCE;
    }

    /**
     * Writes a value. The arguments after the callback are the key's arguments, if any, then the
     * value.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAsyncSetting(final String settingName, AsyncSettingKey key,
            final SettingsAPI.SetAsyncSettingCallback callback, Object... args) {
        UiLog.debug(TAG, "setAsyncSetting | " + settingName + " | " + key);
        pending.add(settingName);
        SettingsAPI.SetAsyncSettingCallback done = new SettingsAPI.SetAsyncSettingCallback() {
            @Override
            public void onAsyncSettingSet(Settings.SettingId settingId, AsyncSettingActionResponse response) {
                pending.remove(settingName);
                callback.onAsyncSettingSet(settingId, response);
            }
        };
        // The loaded account's API (the engine's legacy global instance is never made).
        SettingsAPI api = AccountApiProvider.getSettingsApi();
        if (api == null) {
            pending.remove(settingName);
            return;
        }
        if (args.length == 1) {
            api.setValue(key, done, args[0]);
        } else if (args.length == 2) {
            api.setValue(key, done, args[0], args[1]);
        } else {
            api.setValue(key, done, args[0], args[1], args[2]);
        }
    }

    /**
     * Reads a value. The arguments after the callback are the key's arguments, if any.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void getAsyncSetting(final String settingName, AsyncSettingKey key,
            final SettingsAPI.GetAsyncSettingCallback callback, Object... args) {
        UiLog.debug(TAG, "getAsyncSetting | " + settingName + " | " + key);
        pending.add(settingName);
        SettingsAPI.GetAsyncSettingCallback done = new SettingsAPI.GetAsyncSettingCallback() {
            @Override
            public void onAsyncSettingGet(Settings.SettingId settingId, AsyncSettingActionResponse response, Object value) {
                pending.remove(settingName);
                callback.onAsyncSettingGet(settingId, response, value);
            }
        };
        // The loaded account's API (the engine's legacy global instance is never made).
        SettingsAPI api = AccountApiProvider.getSettingsApi();
        if (api == null) {
            pending.remove(settingName);
            return;
        }
        if (args.length == 0) {
            api.getValue(key, done);
        } else if (args.length == 1) {
            api.getValue(key, done, args[0]);
        } else {
            api.getValue(key, done, args[0], args[1]);
        }
    }

    /** True while a request for the key waits for its answer. */
    public boolean isPending(String settingName) {
        return pending.contains(settingName);
    }

    public void putValue(String settingName, Object value) {
        values.put(settingName, value);
    }

    /** The last forwarding state read for the key: enabled flag and target, or null. */
    @SuppressWarnings("unchecked")
    public Pair<Boolean, URI> getForwarding(String settingName) {
        Object value = values.get(settingName);
        return value instanceof Pair ? (Pair<Boolean, URI>) value : null;
    }

    public boolean isForwardingEnabled(String settingName) {
        Pair<Boolean, URI> forwarding = getForwarding(settingName);
        return forwarding != null && Boolean.TRUE.equals(forwarding.first);
    }

    public void setSettingsUiProvider(SettingsListFragment fragment) {
        this.settingsListFragment = fragment;
    }

    public SettingsListFragment getSettingsListFragment() {
        return settingsListFragment;
    }
}
