/*
 * Decides whether to show a warning dialog for calls while internet telephony mode is on, and
 * builds that dialog through DialogManager. Each static entry point delegates to one shared
 * helper. showWarning works out the call direction and whether the call is established from a live
 * Call, then passes them to showDialog. showDialog checks the account and shouldShowWarning, then
 * builds the dialog. dismissDialog removes the dialog using the same id that showDialog sets as
 * its prefix.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;
import android.annotation.SuppressLint;

import com.galsavik.join.R;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.AccountType;
import com.calmetra.wmc.registration.RegistrationService;
import com.calmetra.wmc.registration.RegistrationServicesManager;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.PreferencesProvider;

public final class CallWarningsKt {
    /**
     * Built through the marker constructor, which only delegates to the private one, so passing
     * null is fine.
     */
    public static final CallWarningsHelper helper = new CallWarningsHelper(null);

    @FeatureGate
    public static final void dismissInternetTelephonyCallWarningDialog() {
        helper.dismissDialog();
    }

    @FeatureGate
    public static final void showInternetTelephonyCallWarning(@NonNull Call call) {
        helper.showWarning(call);
    }

    @FeatureGate
    public static final boolean showInternetTelephonyCallWarningDialog(@Nullable Account account2, @Nullable URI uri, @NonNull CallDefinitions.CallType callType, boolean isInterceptable, boolean forceIgnoreWarningDialogs, @ActionHint int callDirectionState, boolean isCallEstablished) {
        return helper.showDialog(account2, uri, callType, isInterceptable, forceIgnoreWarningDialogs, callDirectionState, isCallEstablished);
    }

    public static final class CallWarningsHelper {
        private CallWarningsHelper() {
        }

        public CallWarningsHelper(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @FeatureGate
        public final void dismissDialog() {
            UiLog.debug("CallWarningsHelper", "dismissInternetTelephonyCallWarningDialog");
            // Must match the prefix set in showDialog, or the dialog will not be found.
            DialogManager.get().removeDialogById("dialog_fragment_internet_telephony_call_warning");
        }

        @FeatureGate
        public final void showWarning(@NonNull Call call) {
            Intrinsics.checkNotNullParameter(call, "call");
            UiLog.debug("CallWarningsHelper", "showInternetTelephonyCallWarningDialog | call=" + DebugStrings.callToString(call));
            // If there is no account at the call's index, nothing is shown.
            Account account = AccountManager.getInstance().getAccountByIndex(call.getAccId());
            if (account != null) {
                Intrinsics.checkNotNullExpressionValue(account, "AccountManager.getInstan\u2026yId(call.accId) ?: return");
                // An incoming call maps to 1 and an outgoing call to 2. The call counts as
                // established when its state is STATE_CONNECTED or later in enum order and its
                // duration is above zero. Example: an incoming call connected for 5 seconds passes
                // 1 and true, so shouldShowWarning depends only on the telephony check. Any
                // outgoing call passes 2 and is always refused.
                showDialog(account, null, CallDefinitions.CallType.CALLTYPE_UNKNOWN, false, false, call.getIncoming() ? 1 : 2, call.getState().compareTo(Call.State.STATE_CONNECTED) >= 0 && call.getDuration() > 0);
            }
        }

        @FeatureGate
        public final boolean showDialog(@Nullable Account account2, @Nullable URI uri, @NonNull CallDefinitions.CallType callType, boolean isInterceptable, boolean forceIgnoreWarningDialogs, @ActionHint int callDirectionState, boolean isCallEstablished) {
            Intrinsics.checkNotNullParameter(callType, "callType");
            UiLog.debug("CallWarningsHelper", "showInternetTelephonyCallWarningDialog | account=" + account2 + " callUri=" + uri + " callType=" + callType + "  isInterceptable=" + isInterceptable + " forceIgnoreWarningDialogs=" + forceIgnoreWarningDialogs + "  callDirectionState=" + callDirectionState + " isCallEstablished=" + isCallEstablished);
            // The boolean result tells the caller whether a dialog was requested; a null account
            // never gets one.
            if (account2 == null) {
                return false;
            }
            if (!shouldShowWarning(account2.getType(), callDirectionState, forceIgnoreWarningDialogs, isCallEstablished)) {
                return false;
            }
            ListItemConfig.Builder builder2 = new ListItemConfig.Builder(0, 2);
            builder2.setPrefix("dialog_fragment_internet_telephony_call_warning");
            builder2.setSubject(ResourceHelperKt.getStringResource(R.string.internet_telephony_call_warning_title));
            builder2.setTitle(ResourceHelperKt.getStringResource(R.string.internet_telephony_call_warning_message));
            builder2.setPriority(true, 1);
            builder2.setMaxCount(4);
            builder2.setMessage(ResourceHelperKt.getStringResource(R.string.dialog_not_show_again));
            // The OK item carries a CallSelectionAction built from this call's uri, type,
            // interceptable flag and account.
            builder2.addSecondaryItem(ResourceHelperKt.getStringResource(R.string.ok), 2, new CallSelectionAction(uri, callType, isInterceptable, account2));
            DialogManager.get().createDialogFromRequest(builder2.build());
            return true;
        }

        @SuppressLint({"SwitchIntDef"})
        private final boolean shouldShowWarning(@AccountType int accountType, @ActionHint int callDirectionState, boolean forceIgnoreWarningDialogs, boolean isCallEstablished) {
            // Only account type 0 can show the warning, and forceIgnoreWarningDialogs turns it off
            // for every account type.
            if (forceIgnoreWarningDialogs || accountType != 0) {
                return false;
            }
            // State 0 depends only on the telephony check. State 1 also needs an established call.
            // Any other state, such as the 2 that showWarning passes for outgoing calls, returns
            // false.
            if (callDirectionState != 0) {
                return callDirectionState == 1 && isCallEstablished && isInternetTelephonyEnabled();
            }
            return isInternetTelephonyEnabled();
        }

        private final boolean isInternetTelephonyEnabled() {
            RegistrationService instance = RegistrationServicesManager.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance, "RegistrationServicesManager.getInstance()");
            // Both the registration service's internet telephony mode and the user's warning
            // preference must be on.
            return instance.isInternetTelephonyMode() && PreferencesProvider.getDefaultPreferences().isInternetTelephonyCallWarningEnabled();
        }
    }
}
