/*
 * Keeps call forwarding results as pairs of a flag and a URI keyed by setting name, and tracks
 * which keys have a fetch or update in flight so that each key starts at most one background task
 * at a time. Each of the four request methods adds the key to pendingKeys and launches a task only
 * when that add succeeds. The task is given this cache. hasSetting reads the same pending set, and
 * getSetting and setValue use the result map. getFragment reaches the UI only through the provider
 * given to registerObserver.
 */
package unnamed;

import android.util.Pair;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.AsyncSettingKey;
import com.calmetra.wmc.settings.ui.SettingsListFragment;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

public class CallForwardingSettingsCache implements AsyncSettingsCache {
    /**
     * A ConcurrentHashMap lets getSetting and setValue run without the lock the request methods
     * take; it rejects null keys and values with a NullPointerException.
     */
    private Map<String, Pair<Boolean, URI>> cache = new ConcurrentHashMap<>();
    /**
     * Set.add returns false for a key already present, and that is what stops a duplicate task
     * from starting; the skip-list set also rejects null keys.
     */
    Set<String> pendingKeys = new ConcurrentSkipListSet<>();
    /**
     * Stays null until registerObserver is called, and getFragment returns null until then.
     */
    private SettingsUiProvider host = null;

    @Override
    public void registerObserver(SettingsUiProvider settingsUiProvider) {
        this.host = settingsUiProvider;
    }

    @Override
    public SettingsListFragment getFragment() {
        // Reads the field once into a local, so the null check and the call both see the same
        // provider even if registerObserver runs in between.
        SettingsUiProvider settingsUiProvider = this.host;
        if (settingsUiProvider != null) {
            return settingsUiProvider.getSettingsListFragment();
        }
        return null;
    }

    // A pending voice or video call forwarding request also matches any call forwarding key of the same kind.
    @Override
    public synchronized boolean hasSetting(String str) {
        // Example: a query for settings_call_forwarding_voice_call_busy while
        // settings_call_forwarding_voice_call_unconditional is pending returns true, because the
        // pending key contains the voice prefix.
        for (String str2 : this.pendingKeys) {
            if (matchesVoiceKey(str, "settings_call_forwarding_voice_call_unconditional", str2)) {
                return true;
            }
            if (matchesVoiceKey(str, "settings_call_forwarding_voice_call_not_reachable", str2)) {
                return true;
            }
            if (matchesVoiceKey(str, "settings_call_forwarding_voice_call_not_registered", str2)) {
                return true;
            }
            if (matchesVoiceKey(str, "settings_call_forwarding_voice_call_busy", str2)) {
                return true;
            }
            if (matchesVoiceKey(str, "settings_call_forwarding_voice_call_no_answer", str2)) {
                return true;
            }
            if (matchesVideoKey(str, "settings_call_forwarding_video_call_unconditional", str2)) {
                return true;
            }
            if (matchesVideoKey(str, "settings_call_forwarding_video_call_not_reachable", str2)) {
                return true;
            }
            if (matchesVideoKey(str, "settings_call_forwarding_video_call_not_registered", str2)) {
                return true;
            }
            if (matchesVideoKey(str, "settings_call_forwarding_video_call_busy", str2)) {
                return true;
            }
            if (matchesVideoKey(str, "settings_call_forwarding_video_call_no_answer", str2)) {
                return true;
            }
            // Any other key counts as pending only when it matches a pending key exactly, ignoring
            // case.
            if (str2.equalsIgnoreCase(str)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized <T> void fetchSetting(String str, AsyncSettingKey<T, Void, Void> asyncSettingKey, SettingsAPI.GetAsyncSettingCallback<T> getAsyncSettingCallback) {
        // When the key is already pending, the call does nothing and its callback is not used.
        if (this.pendingKeys.add(str)) {
            TaskExecutors.launchSafely(new SettingFetchTask(this, asyncSettingKey, str, getAsyncSettingCallback));
        }
    }

    @Override
    public synchronized <T, Param1> void fetchSettingWithParam(String str, AsyncSettingKey<T, Param1, Void> asyncSettingKey, SettingsAPI.GetAsyncSettingCallback<T> getAsyncSettingCallback, Param1 param1) {
        if (this.pendingKeys.add(str)) {
            TaskExecutors.launchSafely(new SettingsGetTask(this, asyncSettingKey, str, getAsyncSettingCallback, param1));
        }
    }

    @Override
    public synchronized <T> void updateSetting(String str, AsyncSettingKey<T, Void, Void> asyncSettingKey, SettingsAPI.SetAsyncSettingCallback setAsyncSettingCallback, T t) {
        if (this.pendingKeys.add(str)) {
            TaskExecutors.launchSafely(new SetAsyncSettingTask(this, asyncSettingKey, str, setAsyncSettingCallback, t));
        }
    }

    @Override
    public synchronized <T, Param1> void updateSettingWithParam(String str, AsyncSettingKey<T, Param1, Void> asyncSettingKey, SettingsAPI.SetAsyncSettingCallback setAsyncSettingCallback, Param1 param1, T t) {
        if (this.pendingKeys.add(str)) {
            TaskExecutors.launchSafely(new SetAsyncSettingWithParamTask(this, asyncSettingKey, str, setAsyncSettingCallback, param1, t));
        }
    }

    @Override
    public Pair<Boolean, URI> getSetting(String str) {
        // Returns null for a key that has no stored result.
        return this.cache.get(str);
    }

    @Override
    public void setValue(String str, Pair<Boolean, URI> pair) {
        this.cache.put(str, pair);
    }

    private void reportResult(AsyncSettingActionResponse.Result result) {
        CallUtils.SupplementaryServices.handleResult(result);
    }

    /**
     * True when str equals str2 ignoring case and str3 contains the voice forwarding prefix;
     * matchesVideoKey does the same check with the video prefix.
     */
    private boolean matchesVoiceKey(String str, String str2, String str3) {
        return str.equalsIgnoreCase(str2) && str3.contains("settings_call_forwarding_voice");
    }

    private boolean matchesVideoKey(String str, String str2, String str3) {
        return str.equalsIgnoreCase(str2) && str3.contains("settings_call_forwarding_video");
    }
}
