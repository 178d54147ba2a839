package unnamed;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;

/**
 * Callback for an asynchronous setting get.
 */
class SettingGetCallback implements SettingsAPI.GetAsyncSettingCallback {

    /** The setting get task that will be handled. */
    private final SettingsGetTask task;

    /**
     * Constructor.
     *
     * @param task The setting get task that we are handling.
     */
    SettingGetCallback(SettingsGetTask task) {
        this.task = task;
    }

    // inherited from GetAsyncSettingCallback
    @Override
    public void onAsyncSettingGet(Settings.SettingId id, AsyncSettingActionResponse resp, Object value) {

        // remove the setting from the pendingKeys.
        task.owner.pendingKeys.remove(task.name);

        // forward the result to the task's callback.
        task.callback.onAsyncSettingGet(id, resp, value);

        // The key is removed from pendingKeys before the result is forwarded and published, so
        // both already see the setting as no longer pending.
        task.owner.publishEvent(resp.getResult());
    }
}
