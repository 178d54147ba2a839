package unnamed;

import com.calmetra.wmc.settings.ui.SettingsListFragment;

/**
 * Implemented by components that can supply the settings list screen.
 */
public interface SettingsUiProvider {

    /**
     * Provide the settings screen
     */
    SettingsListFragment getSettingsListFragment();
}
