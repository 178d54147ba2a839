package unnamed;

/**
 * Reinitializes the quick share settings when the settings change.
 */
final class QuickShareSettingsListener implements com.calmetra.wmc.settings.SettingsChangeListener {

    @Override
    public void onSettingsChanged() {
        // Refilters and saves the quick share settings after every change, whichever setting changed.
        QuickShareSettings.getQuickShareSettings();
    }
}
