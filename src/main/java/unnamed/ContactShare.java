package unnamed;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.Nullable;
import com.galsavik.join.R;
import com.calmetra.wmc.utils.PreferencesProvider;

/**
 * Shares the phone contacts with a connected set-top box.
 */
public final class ContactShare {

    /**
     * Single shared manager; the private constructor keeps this the only instance, so every share
     * request goes through the same flow.
     */
    public static final ContactShareManager INSTANCE = new ContactShareManager();

    /**
     * Starts the contact share flow.
     */
    @FeatureGate
    public static final void shareContacts() {
        INSTANCE.doShareContactsAction();
    }

    /**
     * Picks one of three dialogs per call: the first-time confirmation, not connected, or
     * discovery.
     */
    public static final class ContactShareManager {
        private ContactShareManager() {
            // singleton
        }

        private void showStbNotConnectedDialog() {
            ListItemConfig build = new ListItemConfig.Builder(0, 0)
                .setPrefix("Contact Share STB Extension Not Connected")
                .setSubject(ResourceHelperKt.getStringResource(R.string.dialog_contact_share_stb_not_connected_title))
                .setTitle(ResourceHelperKt.getStringResource(R.string.dialog_contact_share_stb_not_connected_message))
                .addSecondary(ResourceHelperKt.getStringResource(R.string.dialog_ok), 2)
                .build();
            DialogManager.get().createDialogFromRequest(build);
        }

        /**
         * @return `true` when the dialog was shown; `false` otherwise
         */
        private boolean showShareContactsDialog() {
            // The flag is persisted, so the confirmation appears once per install, not once per
            // process.
            final boolean hasShownDialog = PreferencesProvider.getDefaultPreferences().hasShownShareContactsDialog();
            UiLog.debug("NSManager", "showShareContactsDialog | hasShownDialog=" + hasShownDialog);
            if (hasShownDialog) {
                // the dialog is only shown once
                return false;
            }

            // show dialog to request for UX confirmation
            ListItemConfig build = new ListItemConfig.Builder(0, 0)
                .setPrefix("Contact Share STB")
                .setSubject(ResourceHelperKt.getStringResource(R.string.dialog_contact_share_stb_title))
                .setTitle(ResourceHelperKt.getStringResource(R.string.dialog_contact_share_stb_message))
                .addSecondaryItem(ResourceHelperKt.getStringResource(R.string.dialog_ok), 2, ResetStateAction.INSTANCE)
                .addSecondary(ResourceHelperKt.getStringResource(R.string.dialog_cancel), 0)
                .build();
            DialogManager.get().createDialogFromRequest(build);

            // Marked as shown as soon as the dialog is requested, before the user answers.
            // Cancelling still counts, and the next call goes straight to the connection check.
            PreferencesProvider.getDefaultPreferences().setShareContactsDialogShown(true);

            return true;
        }

        /**
         * Shows the first-time dialog, the not-connected dialog or the discovery dialog.
         */
        @FeatureGate
        public final void doShareContactsAction() {
            UiLog.debug("NSManager", "doShareContactsAction");
            // The first call stops after the confirmation dialog. The connection check and
            // discovery only happen on a later call.
            if (showShareContactsDialog()) {
                return;
            }

            RegisterNotificationManager nsManager = RegisterNotificationManager.getInstance();
            // Any status other than 0 counts as not connected. Only status 0 reaches discovery.
            if (nsManager.getConnectionStatusHandler().getStatus() != 0) {
                showStbNotConnectedDialog();
                return;
            }

            ListItemConfig build = new ListItemConfig.Builder(12, 0)
                .setPrefix("Contact Share STB Discovery")
                .setSubject(ResourceHelperKt.getStringResource(R.string.dialog_contact_share_discovery_title))
                .setShowing(false)
                .build();
            DialogManager.get().createDialogFromRequest(build);
        }

        /**
         * Returns the `"serial"` property of the service, or its name when the serial is missing or empty.
         *
         * @param service The service descriptor received.
         */
        public final @NonNull String getSerial(@NonNull NsdServiceDescriptor service) {
            // The cast throws ClassCastException if the property holds a non-String value.
            String serial = service.getProperties().get("serial");
            // An empty serial falls back to the name. For example, serial "" with name "box"
            // returns "box".
            if (serial != null && serial.length() != 0 || (serial = service.getName()) != null) {
                return serial;
            }
            return service.getName();
        }

        /**
         * Returns the `"port"` property of the service as a number, or null.
         *
         * @param service The service descriptor received.
         */
        public final @Nullable Integer getPort(@NonNull NsdServiceDescriptor service) {
            // The same cast rule as for "serial" applies here.
            String port = service.getProperties().get("port");
            // A missing property returns null without calling the conversion. Otherwise the
            // conversion result is returned as is.
            return port != null ? kotlin.text.StringsKt.toIntOrNull(port) : null;
        }
    }
}
