/*
 * Runnable that sends one asynchronous setting write through the settings API. It passes the key,
 * the caller's user data, and a SettingCallbackAdapter wrapping this task as the result callback.
 */
package unnamed;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingKey;
import com.calmetra.wmc.utils.AccountApiProvider;

class SetAsyncSettingTask extends BaseRunnable {

    final CallForwardingSettingsCache owner;

    final AsyncSettingKey key;
    final String settingName;
    final SettingsAPI.SetAsyncSettingCallback callback;
    final Object userData;

    SetAsyncSettingTask(CallForwardingSettingsCache cache, AsyncSettingKey settingKey, String settingValue, SettingsAPI.SetAsyncSettingCallback listener, Object customData) {
        owner = cache;
        key = settingKey;
        settingName = settingValue;
        callback = listener;
        userData = customData;
    }

    @Override
    public void run() {
        SettingsAPI api = AccountApiProvider.getSettingsApi();
        // Without a settings API the write is skipped, and the stored callback is not invoked.
        if (api == null) return;

        // Invoke set async setting method from wcl api
        api.setValue(key, new SettingCallbackAdapter(this), userData);
    }
}
