package unnamed;

import android.app.Activity;

import com.calmetra.wmc.utils.IntentCreator;

/**
 * Opens the reconfiguration screen from the rollout bar's button when a new configuration is available.
 */
public final class ConfigurationLauncher {

    private ConfigurationLauncher() {
    }

    /**
     * Starts the reconfiguration screen with mode 12, as ExtensionLoginManager.onConfigurationRequest does.
     * Without openConfiguration the screen leads to the home screen afterwards.
     */
    public static void launch(Activity activity, boolean openConfiguration) {
        activity.startActivity(IntentCreator.ProvisioningIntents.reconfigurationScreen(activity, 12, !openConfiguration));
    }
}
