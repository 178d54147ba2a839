package unnamed;

import android.util.Pair;
import android.widget.BaseAdapter;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;
import com.calmetra.wmc.settings.ui.SettingsListAdapter;

/**
 * Handles the response of an asynchronous toggle setting request.
 */
class AsyncToggleSettingCallback implements SettingsAPI.SetAsyncSettingCallback {

    final ToggleSettingAction.AsyncToggleSettingForwardAction owner;

    final URI uri;

    final BaseAdapter adapter;

    /**
     * Constructor
     *
     * @param owner   The action that requested the setting change
     * @param uri     The {@link URI} instance associated to the preference being handled
     * @param adapter The {@link com.calmetra.wmc.settings.ui.SettingsListAdapter } instance associated to the view
     */
    AsyncToggleSettingCallback(ToggleSettingAction.AsyncToggleSettingForwardAction owner, URI uri, BaseAdapter adapter) {
        this.owner = owner;
        this.uri = uri;
        this.adapter = adapter;
    }

    @Override
    public void onAsyncSettingSet(Settings.SettingId settingId, AsyncSettingActionResponse asyncSettingActionResponse) {
        // Logs the setting name, media type, result and checked state for every response.
        UiLog.debug("AsyncToggleSettingForwardAction", "SuppServices | setValue | " + owner.settingName  + "mMediaType=" + owner.mediaType + " |  " + asyncSettingActionResponse.getResult() + " | value: {" + owner.isChecked() + "," + uri + "}");

        // On success the checked state is stored. On any other result the opposite value is
        // stored, reverting the toggle.
        if (asyncSettingActionResponse.getResult() == AsyncSettingActionResponse.Result.SUCCESS) {
            SettingsNavigator.getInstance().putValue(owner.settingName, new Pair<>(owner.isChecked(), uri));
        } else {
            SettingsNavigator.getInstance().putValue(owner.settingName, new Pair<>(!owner.isChecked(), uri));
        }
        ((SettingsListAdapter) adapter).attachListeners();
    }
}
