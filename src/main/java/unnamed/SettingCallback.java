package unnamed;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;

/**
 * Result of a SetAsyncSettingWithParamTask: clears the pending key, then hands the result to the caller's
 * callback and to the supplementary services.
 */
class SettingCallback implements SettingsAPI.SetAsyncSettingCallback {

    final SetAsyncSettingWithParamTask owner;

    SettingCallback(SetAsyncSettingWithParamTask owner) {
        this.owner = owner;
    }

    @Override
    public void onAsyncSettingSet(final Settings.SettingId settingId, final AsyncSettingActionResponse response) {
        owner.owner.pendingKeys.remove(owner.name);
        owner.callback.onAsyncSettingSet(settingId, response);
        CallUtils.SupplementaryServices.handleResult(response.getResult());
    }
}
