package unnamed;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;

/**
 * Result of a SettingFetchTask: clears the pending key, then hands the value to the caller's
 * callback and the result to the supplementary services.
 */
class SettingValueCallback implements SettingsAPI.GetAsyncSettingCallback {

    final SettingFetchTask owner;

    SettingValueCallback(SettingFetchTask owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onAsyncSettingGet(final Settings.SettingId settingId, final AsyncSettingActionResponse response,
            final Object value) {
        owner.owner.pendingKeys.remove(owner.name);
        owner.callback.onAsyncSettingGet(settingId, response, value);
        CallUtils.SupplementaryServices.handleResult(response.getResult());
    }
}
