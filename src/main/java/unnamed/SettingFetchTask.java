/*
 * Runnable that asks the settings API for the value of one asynchronous setting key. If no
 * settings API is available, it returns quietly and the callback is never reached. The answer goes
 * to a SettingValueCallback built around this task, which carries the cache, name and callback.
 */
package unnamed;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingKey;
import com.calmetra.wmc.utils.AccountApiProvider;

class SettingFetchTask extends BaseRunnable {

    final CallForwardingSettingsCache owner;
    final AsyncSettingKey key;
    final SettingsAPI.GetAsyncSettingCallback callback;
    final String name;

    SettingFetchTask(
        CallForwardingSettingsCache callForwardingSettingsCache,
        AsyncSettingKey asyncSettingKey,
        String str,
        SettingsAPI.GetAsyncSettingCallback getAsyncSettingCallback) {
        super();
        owner = callForwardingSettingsCache;
        key = asyncSettingKey;
        name = str;
        callback = getAsyncSettingCallback;
    }

    @Override
    public void run() {
        SettingsAPI api = AccountApiProvider.getSettingsApi();
        if (api == null) {
            return;
        }
        api.getValue(key, new SettingValueCallback(this));
    }
}
