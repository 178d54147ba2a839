/*
 * Relays the result of an async setting write for a SetAsyncSettingTask. It first removes the
 * task's setting name from its owner's pendingKeys, so the callback sees the key as no longer
 * pending. It then calls the task's callback and passes the result code to the owning
 * CallForwardingSettingsCache.
 */
package unnamed;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;

class SettingCallbackAdapter implements SettingsAPI.SetAsyncSettingCallback {

    final SetAsyncSettingTask owner;

    SettingCallbackAdapter(SetAsyncSettingTask owner) {
        this.owner = owner;
    }

    /**
     * Implements {@link SettingsAPI.SetAsyncSettingCallback#onAsyncSettingSet(Settings.SettingId, AsyncSettingActionResponse)}
     */
    @Override
    public void onAsyncSettingSet(final Settings.SettingId settingId, final AsyncSettingActionResponse response) {
        owner.owner.pendingKeys.remove(owner.settingName);
        owner.callback.onAsyncSettingSet(settingId, response);
        CallForwardingSettingsCache.access$2400(owner.owner, response.getResult());
    }
}
