/*
 * Turns an integer service state into what the UI shows: a text plus two theme colors, one for the
 * notification and one for the drawer. stateFor picks the color pair by state group and takes its
 * text from textFor, so the two switches must agree on state numbers. textFor maps each state to a
 * string resource, formatting some with the login mode label or the carrier name, and returns an
 * empty string for unlisted states. Both read the saved login mode, so states 17, 18 and 22 can
 * change appearance with it.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.JvmStatic;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;
import android.annotation.SuppressLint;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.AppPreferences;
import com.calmetra.wmc.utils.Preferences;

public final  class ServiceStateDisplay {
    /**
     * Single Companion instance through which Java callers reach stateFor and textFor; the marker
     * argument is null.
     */
    static public final ServiceStateDisplay.Companion Companion = new ServiceStateDisplay.Companion(null);

    public static final  class Companion {
        @JvmStatic
        @SuppressLint({"SwitchIntDef"})
        @NonNull
        public final SubtitledValue stateFor(int state) {
            SubtitledValue result;
            // Passed to the Kotlin default-argument constructor: 8 has only bit 3 set, so the
            // fourth parameter, given here as null, takes its declared default.
            byte defaultsMask = 8;
            switch(state) {
                // States 1 to 4 and 21 use the not-registered color pair; 21 shares its text with
                // 20 and 22 but not their colors.
                case 1:
                case 2:
                case 3:
                case 4:
                case 21:
                    result = new SubtitledValue(textFor(state), ResourceHelperKt.getThemeColor(R.attr.registeringNotificationNotRegistered), ResourceHelperKt.getThemeColor(R.attr.registeringDrawerNotificationNotRegistered), (String)null, defaultsMask, (DefaultConstructorMarker)null);
                    break;
                // States 5 to 16, 19 and 20 all count as registered for coloring, whatever their
                // text.
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 19:
                case 20:
                    result = new SubtitledValue(textFor(state), ResourceHelperKt.getThemeColor(R.attr.registeringNotificationRegistered), ResourceHelperKt.getThemeColor(R.attr.registeringDrawerNotificationRegistered), (String)null, defaultsMask, (DefaultConstructorMarker)null);
                    break;
                case 17:
                case 18:
                case 22:
                    // For 17, 18 and 22 the colors follow the login mode: mode 3 gives the
                    // not-registered pair, any other mode the missing pair. For example, state 18
                    // in mode 3 shows not-registered colors with the not-configured text.
                    AppPreferences preferences = Preferences.getDefault();
                    // checkExpressionValueIsNotNull throws IllegalStateException when the value is
                    // null, so a missing default preferences object fails here.
                    Intrinsics.checkExpressionValueIsNotNull((Object)preferences, "Preferences.getDefault()");
                    if (preferences.getLoginMode() == 3) {
                        result = new SubtitledValue(textFor(state), ResourceHelperKt.getThemeColor(R.attr.registeringNotificationNotRegistered), ResourceHelperKt.getThemeColor(R.attr.registeringDrawerNotificationNotRegistered), (String)null, defaultsMask, (DefaultConstructorMarker)null);
                    } else {
                        result = new SubtitledValue(textFor(state), ResourceHelperKt.getThemeColor(R.attr.registeringNotificationMissing), ResourceHelperKt.getThemeColor(R.attr.registeringDrawerNotificationMissing), (String)null, defaultsMask, (DefaultConstructorMarker)null);
                    }
                    break;
                default:
                    // Unlisted states fall back to the not-registered colors, and textFor gives
                    // them an empty text.
                    result = new SubtitledValue(textFor(state), ResourceHelperKt.getThemeColor(R.attr.registeringNotificationNotRegistered), ResourceHelperKt.getThemeColor(R.attr.registeringDrawerNotificationNotRegistered), (String)null, defaultsMask, (DefaultConstructorMarker)null);
            }

            return result;
        }

        @JvmStatic
        @SuppressLint({"SwitchIntDef"})
        @NonNull
        public final String textFor(int state) {
            // Each branch returns a resource string, null-checked the same way; the check message
            // only names the expression for the error text.
            switch(state) {
                case 1: {
                    String text = ResourceHelperKt.getStringResource(R.string.grant_permissions);
                    Intrinsics.checkExpressionValueIsNotNull((Object)text, "string(R.string.grant_permissions)");
                    return text;
                }
                case 2: {
                    String text = ResourceHelperKt.getStringResource(R.string.notification_not_configured);
                    Intrinsics.checkExpressionValueIsNotNull((Object)text, "string(R.string.notification_not_configured)");
                    return text;
                }
                case 3: {
                    String text = ResourceHelperKt.getStringResource(R.string.connecting);
                    Intrinsics.checkExpressionValueIsNotNull((Object)text, "string(R.string.connecting)");
                    return text;
                }
                case 4: {
                    String text = ResourceHelperKt.getStringResource(R.string.service_state_offline);
                    Intrinsics.checkExpressionValueIsNotNull((Object)text, "string(R.string.service_state_offline)");
                    return text;
                }
                case 5: {
                    String text = ResourceHelperKt.getStringResource(R.string.service_state_online);
                    Intrinsics.checkExpressionValueIsNotNull((Object)text, "string(R.string.service_state_online)");
                    return text;
                }
                case 6: {
                    // The label from loginModeLiteral fills the placeholder of the online-mobile
                    // string.
                    String text = ResourceHelperKt.getFormattedString(R.string.service_state_online_mobile, this.loginModeLiteral());
                    Intrinsics.checkExpressionValueIsNotNull((Object)text, "string(R.string.service_…getJioLoginModeLiteral())");
                    return text;
                }
                case 7: {
                    String text = ResourceHelperKt.getStringResource(R.string.service_state_online_chat);
                    Intrinsics.checkExpressionValueIsNotNull((Object)text, "string(R.string.service_state_online_chat)");
                    return text;
                }
                case 8: {
                    String text = ResourceHelperKt.getStringResource(R.string.service_state_online_tv_pending);
                    Intrinsics.checkExpressionValueIsNotNull((Object)text, "string(R.string.service_state_online_tv_pending)");
                    return text;
                }
                case 9: {
                    String text = ResourceHelperKt.getStringResource(R.string.service_state_online_sms_and_chat);
                    Intrinsics.checkExpressionValueIsNotNull((Object)text, "string(R.string.service_state_online_sms_and_chat)");
                    return text;
                }
                case 10: {
                    String text = ResourceHelperKt.getStringResource(R.string.service_state_online_sms_and_chat_video);
                    Intrinsics.checkExpressionValueIsNotNull((Object)text, "string(R.string.service_…nline_sms_and_chat_video)");
                    return text;
                }
                case 11: {
                    String text = ResourceHelperKt.getStringResource(R.string.service_state_online_home_only);
                    Intrinsics.checkExpressionValueIsNotNull((Object)text, "string(R.string.service_state_online_home_only)");
                    return text;
                }
                case 12: {
                    // Same login-mode label as state 6, inserted into the home variant.
                    String text = ResourceHelperKt.getFormattedString(R.string.service_state_online_home, this.loginModeLiteral());
                    Intrinsics.checkExpressionValueIsNotNull((Object)text, "string(R.string.service_…getJioLoginModeLiteral())");
                    return text;
                }
                case 13: {
                    String text = ResourceHelperKt.getStringResource(R.string.service_state_online_tv_pending_home);
                    Intrinsics.checkExpressionValueIsNotNull((Object)text, "string(R.string.service_…e_online_tv_pending_home)");
                    return text;
                }
                case 14: {
                    String text = ResourceHelperKt.getStringResource(R.string.service_state_online_chat_home);
                    Intrinsics.checkExpressionValueIsNotNull((Object)text, "string(R.string.service_state_online_chat_home)");
                    return text;
                }
                case 15: {
                    String text = ResourceHelperKt.getStringResource(R.string.service_state_online_sms_and_chat_home);
                    Intrinsics.checkExpressionValueIsNotNull((Object)text, "string(R.string.service_…online_sms_and_chat_home)");
                    return text;
                }
                case 16: {
                    String text = ResourceHelperKt.getStringResource(R.string.service_state_online_sms_and_chat_video_home);
                    Intrinsics.checkExpressionValueIsNotNull((Object)text, "string(R.string.service_…_sms_and_chat_video_home)");
                    return text;
                }
                case 17: {
                    String text = ResourceHelperKt.getStringResource(R.string.notification_registered_invalid_sim);
                    Intrinsics.checkExpressionValueIsNotNull((Object)text, "string(R.string.notifica…n_registered_invalid_sim)");
                    return text;
                }
                case 18: {
                    // State 18 switches text on login mode 3, matching the color choice in
                    // stateFor; state 17 keeps one text in every mode.
                    AppPreferences preferences = Preferences.getDefault();
                    Intrinsics.checkExpressionValueIsNotNull((Object)preferences, "Preferences.getDefault()");
                    String text;
                    if (preferences.getLoginMode() == 3) {
                        text = ResourceHelperKt.getStringResource(R.string.notification_not_configured);
                        Intrinsics.checkExpressionValueIsNotNull((Object)text, "string(R.string.notification_not_configured)");
                        return text;
                    } else {
                        text = ResourceHelperKt.getStringResource(R.string.notification_registered_invalid_cellular);
                        Intrinsics.checkExpressionValueIsNotNull((Object)text, "string(R.string.notifica…istered_invalid_cellular)");
                        return text;
                    }
                }
                case 19: {
                    // A null network state provider throws here, before the carrier name is read.
                    NetworkStateProvider networkState = NetworkObserver.get();
                    Intrinsics.checkExpressionValueIsNotNull((Object)networkState, "NetworkObserver.get()");
                    String networkName = networkState.getCarrierName();
                    // Fall back to a generic name when the carrier name is missing.
                    if (networkName == null || networkName.length() == 0) {
                        networkName = ResourceHelperKt.getStringResource(R.string.network_name_fallback);
                    }

                    // The carrier name, or the fallback name, fills the placeholder of the
                    // new-connectivity message.
                    String text = ResourceHelperKt.getFormattedString(R.string.dialog_new_connectivity_message, networkName);
                    Intrinsics.checkExpressionValueIsNotNull((Object)text, "string(R.string.dialog_n…y_message, networkName!!)");
                    return text;
                }
                // States 20, 21 and 22 share one text even though stateFor colors 21 differently
                // from 20 and 22.
                case 20:
                case 21:
                case 22: {
                    String text = ResourceHelperKt.getStringResource(R.string.notification_new_configuration_available);
                    Intrinsics.checkExpressionValueIsNotNull((Object)text, "string(R.string.notifica…_configuration_available)");
                    return text;
                }
                default:
                    // Unknown states get an empty string with no resource lookup.
                    return "";
            }
        }

        /**
         * Returns the label used by states 6 and 12: login modes 3 and 4 select a separate
         * resource, and every other mode, whether 0, 1, 2 or any unlisted value, selects
         * setting_my_number_title.
         */
        private final String loginModeLiteral() {
            AppPreferences preferences = Preferences.getDefault();
            Intrinsics.checkExpressionValueIsNotNull((Object)preferences, "Preferences.getDefault()");
            String loginModeLiteral;
            // Cases 0, 1, 2 and default resolve to the same resource, so only modes 3 and 4 change
            // the result.
            switch(preferences.getLoginMode()) {
                case 0:
                case 1:
                    loginModeLiteral = ResourceHelperKt.getStringResource(R.string.setting_my_number_title);
                    Intrinsics.checkExpressionValueIsNotNull((Object)loginModeLiteral, "string(R.string.setting_my_number_title)");
                    return loginModeLiteral;
                case 2:
                default:
                    loginModeLiteral = ResourceHelperKt.getStringResource(R.string.setting_my_number_title);
                    Intrinsics.checkExpressionValueIsNotNull((Object)loginModeLiteral, "string(R.string.setting_my_number_title)");
                    return loginModeLiteral;
                case 3:
                case 4:
                    loginModeLiteral = ResourceHelperKt.getStringResource(R.string.mifi);
                    Intrinsics.checkExpressionValueIsNotNull((Object)loginModeLiteral, "string(R.string.mifi)");
                    return loginModeLiteral;
            }
        }

        /**
         * Private, so instances come only through the marker constructor, which just delegates
         * here.
         */
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
