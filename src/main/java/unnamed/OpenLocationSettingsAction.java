package unnamed;

import android.content.Intent;
import android.provider.Settings;

import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.application.ui.BaseFragment;

/**
 * Opens the device location settings.
 *
 */
final class OpenLocationSettingsAction implements UiCallback {
    @Override
    public final void handleUiEvent(BaseFragment fragment) {
        // The location error is dismissed before the settings screen opens.
        NetworkCoexistenceHelperKt.dismissProvisioningErrorLocationDisabled();

        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK is needed because the activity is started from the application, not an activity
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WmcApplication.getInstance().startActivity(intent);
    }
    public static final OpenLocationSettingsAction INSTANCE = new OpenLocationSettingsAction();
}
