package unnamed;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingKey;
import com.calmetra.wmc.utils.AccountApiProvider;

/**
 * Task that sets the value of an async setting.
 */
class SetAsyncSettingWithParamTask extends BaseRunnable {

    /**
     * Owner of the cache.
     */
    final CallForwardingSettingsCache owner;

    /**
     * Target setting to update.
     */
    final AsyncSettingKey key;

    final String name;

    /**
     * Completion callback.
     */
    final SettingsAPI.SetAsyncSettingCallback callback;

    /**
     * Value to set.
     */
    final Object value;

    /**
     * Additional value passed along with the setting.
     */
    final Object extra;

    SetAsyncSettingWithParamTask(CallForwardingSettingsCache owner, AsyncSettingKey key, String name, SettingsAPI.SetAsyncSettingCallback callback, Object value, Object extra) {
        this.owner = owner;
        this.key = key;
        this.name = name;
        this.callback = callback;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public void run() {
        final SettingsAPI api = AccountApiProvider.getSettingsApi();
        // Without a settings API no request is made, and nothing in this task reports completion.
        if (api == null) return;

        // SettingCallback receives this task, so it can reach owner, name and callback when the
        // result arrives.
        api.setValue(key, new SettingCallback(this), value, extra);
    }

}
