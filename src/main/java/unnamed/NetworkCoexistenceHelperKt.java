/*
 * Decides when to show an internet-telephony-activated notice and a location-disabled registration
 * error, and posts or cancels the matching notifications and dialogs. Each static method of the
 * outer class forwards to the single Companion instance, where the logic lives. A notification is
 * identified by a number paired with the hash code of a fixed string, so posting and cancelling
 * must use the same number and literal. Background work goes to TaskExecutors, and dialogs are
 * removed through DialogManager by string id.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import org.jetbrains.annotations.Nullable;
import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Session;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.location.LocationManager;
import com.calmetra.wmc.location.LocationPicker;
import com.calmetra.wmc.notifications.NotificationChannelUtils;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.notifications.NotificationUtils;
import com.calmetra.wmc.registration.RegistrationType;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PreferencesProvider;

public final class NetworkCoexistenceHelperKt {
    /**
     * The single shared instance; the marker argument is ignored, and null is enough to reach the
     * private constructor.
     */
    public static final Companion Companion = new Companion(null);
    @FeatureGate
    public static final int resolveInternetTelephonyMode(@NonNull String internetTelephonyMode, boolean internetTelephony, @Nullable String phoneNumber) {
        // Like the other static methods here, it adds nothing and returns the Companion result
        // unchanged.
        return Companion.resolveInternetTelephonyMode(internetTelephonyMode, internetTelephony, phoneNumber);
    }
    @FeatureGate
    public static final void scheduleNotificationCheck() {
        Companion.scheduleNotificationCheck();
    }

    @FeatureGate
    @SuppressLint({"SwitchIntDef"})
    public static final boolean shouldShowInternetTelephonyActivated(@RegistrationType int registrationType, boolean internetTelephony) {
        return Companion.shouldShowInternetTelephonyActivated(registrationType, internetTelephony);
    }

    @FeatureGate
    public static final boolean shouldShowLocationDisabledError(@NonNull Session.SessionRegistrationError errorCode) {
        return Companion.shouldShowLocationDisabledError(errorCode);
    }

    @FeatureGate
    public static final void scheduleRefresh() {
        Companion.scheduleRefresh();
    }

    @FeatureGate
    public static final void dismissProvisioningErrorLocationDisabled() {
        Companion.dismissProvisioningErrorLocationDisabled();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Public constructor used only to build the static Companion field; it ignores its marker
         * and delegates to the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Static forwarder that reaches the private posting method through a given instance.
         */
        public static final void access$postInternetTelephonyNotification(Companion companion) {
            companion.postInternetTelephonyNotification();
        }

        public static final void access$cancelLocationDisabledNotification(Companion companion) {
            companion.cancelLocationDisabledNotification();
        }

        @FeatureGate
        public final int resolveInternetTelephonyMode(@NonNull String internetTelephonyMode,
                boolean internetTelephony, @Nullable String phoneNumber) {
            // The hash code only narrows the candidates: each case still checks equals, because
            // different strings can share a hash code. Any other mode string falls through to 3.
            switch (internetTelephonyMode.hashCode()) {
                case 64897:
                    if (internetTelephonyMode.equals("ALL")) {
                        return 1;
                    }
                    break;
                case 1132744743:
                    if (internetTelephonyMode.equals("WHITELIST")) {
                        // A missing or empty phone number always gives 3 in WHITELIST mode,
                        // whatever the other inputs.
                        if (phoneNumber == null || phoneNumber.length() == 0) {
                            return 3;
                        }
                        String[] countries = CountryCodes.supportedCountries;
                        boolean useInternetTelephony = true;
                        // With no country list, the result is 2 when internetTelephony is true and
                        // 3 otherwise.
                        if (countries == null || countries.length == 0) {

                            if (!internetTelephony) {
                                useInternetTelephony = false;
                            }
                            return useInternetTelephony ? 2 : 3;
                        }
                        // The first non-empty entry that the phone number starts with, ignoring
                        // case, gives 1. For example, if the list held "+34", the number
                        // "+34600111222" would return 1.
                        for (String country : countries) {
                            if (!(country == null || country.length() == 0)
                                    && kotlin.text.StringsKt.startsWith(phoneNumber, country, true)) {
                                return 1;
                            }
                        }
                        // No prefix matched, so the same fallback as the empty list applies: 2 if
                        // internetTelephony, else 3.
                        if (!internetTelephony) {
                            useInternetTelephony = false;
                        }
                        return useInternetTelephony ? 2 : 3;
                    }
                    break;
            }
            return 3;
        }

        private final void postInternetTelephonyNotification() {
            // The tag string's hash code, with 0, forms the identity that
            // cancelInternetTelephonyNotification must repeat exactly.
            ChatNotification notification = new ChatNotification(0, "notification_internet_telephony_activatd".hashCode(), NotificationChannelUtils.getChannelId("GENERAL_NOTIFICATION_CHANNEL"));
            notification.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationIcon));
            notification.setTitle(ResourceHelperKt.getStringResource(R.string.internet_telephony_activated_title));
            notification.setTicker(ResourceHelperKt.getStringResource(R.string.internet_telephony_activated_title));
            notification.setText(ResourceHelperKt.getStringResource(R.string.internet_telephony_activated_message));
            notification.setAutoCancel(true);
            notification.setActionIntent(IntentCreator.HomeIntents.goHome(COMLibApp.getContext()));
            notification.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
            Application application = WmcApplication.getInstance();
            Bitmap icon = BitmapFactory.decodeResource(application.getResources(), ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationIcon));
            int[] largeIconSize = NotificationUtils.getLargeIconSize();
            // The app icon is rescaled only when decoding succeeded and both reported sizes are
            // positive; otherwise the decoded bitmap, or null, is used as is.
            if (icon != null && largeIconSize[0] > 0 && largeIconSize[1] > 0) {
                icon = Bitmap.createScaledBitmap(icon, largeIconSize[0], largeIconSize[1], true);
            }
            notification.setLargeIcon(icon);
            notification.setOngoing(false);
            NotificationHelper.getManager().post(notification);
        }

        private final void cancelInternetTelephonyNotification() {
            // Must use the same number and string literal as postInternetTelephonyNotification, or
            // the posted notification will not match.
            NotificationHelper.getManager().cancel(0, "notification_internet_telephony_activatd".hashCode());
        }

        private final void cancelLocationDisabledNotification() {
            // Cancels by the number 20 and the hash of its tag string; whatever posts this
            // notification must use the same pair.
            NotificationHelper.getManager().cancel(20, "notification_provisioning_error_location_disabled".hashCode());
        }

        @FeatureGate
        public final boolean shouldShowLocationDisabledError(@NonNull Session.SessionRegistrationError errorCode) {
            UiLog.d("NetworkCoexistenceHelper", "shouldShowLocationDisabledError | errorCode=" + errorCode + " Android SDK version=" + Build.VERSION.SDK_INT);
            // Only REG_ERROR_NETWORK on Android O or later gets past the first two checks.
            if (errorCode != Session.SessionRegistrationError.REG_ERROR_NETWORK) {
                return false;
            }
            if (!CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.O)) {
                return false;
            }
            LocationPicker instance = LocationManager.getInstance();
            int gpsStatus = instance.getMode();
            int networkType = NetworkObserver.get().getNetworkType();
            boolean isSimPresent = NetworkObserver.get().isSimPresent();
            UiLog.d("NetworkCoexistenceHelper", "shouldShowLocationDisabledError | gpsStatus=" + gpsStatus + " networkType=" + networkType + " cellInfoAvailable=" + isSimPresent);
            // True only when the location mode is 0, the network type is 2 and no SIM is present;
            // any other value returns false.
            if (gpsStatus != 0 || networkType != 2 || isSimPresent) {
                return false;
            }
            return true;
        }

        @FeatureGate
        @SuppressLint({"SwitchIntDef"})
        public final boolean shouldShowInternetTelephonyActivated(@RegistrationType int registrationType, boolean internetTelephony) {
            UiLog.d("NetworkCoexistenceHelper", "shouldShowInternetTelephonyActivated | registrationType=" + registrationType + " isInternetTelephony=" + internetTelephony);
            // A stored preference that the notice was already shown overrides every other input.
            if (PreferencesProvider.getDefaultPreferences().isInternetTelephonyActivatedShown()) {
                UiLog.d("NetworkCoexistenceHelper", "shouldShowInternetTelephonyActivated | Internet Telephony activated already shown");
                return false;
            } else if (registrationType != 2) {
                if (registrationType == 3) {
                    return internetTelephony;
                }
                return false;
            } else if (internetTelephony) {
                return true;
            } else {
                return false;
            }
        }

        @FeatureGate
        public final void dismissInternetTelephonyActivated() {
            UiLog.d("NetworkCoexistenceHelper", "dismissInternetTelephonyActivated");
            // The dialog id string must match the one under which the dialog was added.
            DialogManager.get().removeDialogById("Internet Telephony Activated");
            cancelInternetTelephonyNotification();
        }

        @FeatureGate
        public final void dismissProvisioningErrorLocationDisabled() {
            UiLog.d("NetworkCoexistenceHelper", "dismissProvisioningErrorLocationDisabled");
            // Removes the dialog and the notification together, so neither stays after the other
            // is dismissed.
            DialogManager.get().removeDialogById("Provisioning Error due to Location Disabled");
            cancelLocationDisabledNotification();
        }

        @FeatureGate
        public final void scheduleNotificationCheck() {
            // Runs the location check on the executor's single-task path rather than on the
            // calling thread.
            TaskExecutors.executeSingle(LocationCheckTask.INSTANCE);
        }

        @FeatureGate
        public final void scheduleRefresh() {
            // Hands the location-disabled dialog object to TaskExecutors.launchFunction.
            TaskExecutors.launchFunction(LocationDisabledDialog.INSTANCE);
        }
    }
}
