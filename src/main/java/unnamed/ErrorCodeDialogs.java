/*
 * Turns an error object into a user dialog, choosing the path by its runtime type: session
 * registration errors, initialization states, or anything else as a library initialization
 * failure. State errors are split again by AccountLoginManager's login mode, where mode 0 gets a
 * dialog with retry and continue buttons and modes 1 and 2 get the operator handling.
 * getStateErrorMessages returns a four-element array (title, message, retry label, continue label)
 * that both state handlers read by index. An empty message means no dialog is shown. Dialogs are
 * described with ListItemConfig.Builder and handed to DialogManager, which some paths also use to
 * remove the "Register provisioning" dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Session.SessionRegistrationError;
import com.dortatra.wcl.api.SIMManagerDefinitions.Reason;
import com.dortatra.wcl.api.SIMManagerDefinitions.State;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.ExternalAppCompatibilityHelper;
import com.calmetra.wmc.utils.IntentUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

public class ErrorCodeDialogs {

    /**
     * Passes a null callback, so any try-again button built later is registered with null.
     */
    public static void showErrorDialog(Context context, Object errorCode, Reason reason) {
        showErrorDialog(context, errorCode, reason, null);
    }

    /**
     * Registration errors produce a dialog only for values outside this list: REG_ERROR_NONE and
     * the network, configuration, server and DNS errors are ignored without logging.
     */
    private static void handleRegistrationError(final Context context, SessionRegistrationError errorCode, UiCallback callback) {
        switch (errorCode) {
            case REG_ERROR_NONE:
                // No error, do nothing
                break;
            case REG_ERROR_NETWORK:
            case REG_ERROR_CONFIGURATION:
            case REG_ERROR_SERVER:
            case REG_ERROR_DNS:
                break;
            default:
                showRegistrationError(context, errorCode, callback);
                break;
        }
    }

    /**
     * Shows the corresponding dialog for a given error code.
     *
     * @param errorCode the error code
     * @param reason    The reason
     * @param callback  The callback
     */
    public static void showErrorDialog(Context context, Object errorCode, Reason reason, UiCallback callback) {
        // A null errorCode fails both instanceof checks and so ends up on the initialization-error
        // path.
        if (errorCode instanceof SessionRegistrationError) {
            UiLog.debug("ErrorCodes", "errorCodeDialog | SessionRegistrationError=" + errorCode);
            handleRegistrationError(context, (SessionRegistrationError) errorCode, callback);
        } else if (errorCode instanceof State) {
            UiLog.debug("ErrorCodes", "errorCodeDialog | StateError=" + errorCode);
            showStateInitError(context, (State) errorCode, reason, callback);
        } else {
            UiLog.debug("ErrorCodes", "errorCodeDialog");
            showComLibInitError(context, callback);
        }
    }

    /**
     * Shows error dialog, which gives the reason why login operation has failed
     *
     * @param errorCode The error code
     * @param reason    The reason
     * @param callback  The callback to call when the user press the try again button
     */
    private static void showStateInitError(Context context, State errorCode, Reason reason, UiCallback callback) {
        UiLog.debug("ErrorCodes", "stateInitializationError | state=" + errorCode);
        // Only mode 0 receives the callback; modes 1 and 2 take the operator path, which drops it,
        // and any other mode only logs a warning.
        int loginMode = AccountLoginManager.getLoginMode();
        switch (loginMode) {
            case 0:
                handleSessionStateError(errorCode, context, reason, callback);
                break;
            case 1:
            case 2:
                handleOperatorStateInitError(context, errorCode, reason);
                break;
            default:
                UiLog.warnMessage("ErrorCodes",
                        "stateInitializationError | Invalid login mode. | loginMode="
                                + loginMode);
                break;
        }
    }

    /**
     * Starts from defaults (generic error title, empty message, retry and OK labels) and
     * overwrites them per state. For example, DISABLED_CONFIG with CONFIG_DISABLED_PERMANENTLY
     * yields the permanent-disable title and message, an empty retry label and the exit label.
     * States that set no message, such as ENABLED, return an empty message, and callers treat that
     * as "show nothing".
     */
    public static String[] getStateErrorMessages(Context context,
                                                 State state,
                                                 Reason reason) {
        UiLog.debug("ErrorCodes",
                "getSessionStateInitializationErrorMessage | get session state initialization state: "
                        + state + " | reason=" + reason);
        String errorTitle = context.getString(R.string.dialog_error);
        String errorMessage = "";
        String btTryAgain = context.getString(R.string.dialog_retry);
        String btContinue = context.getString(R.string.dialog_ok);

        switch (state) {

            case NOT_STARTED:
                errorTitle = context.getString(R.string.dialog_error);
                errorMessage = context.getString(R.string.error_code_not_initialized);
                break;

            case DISABLED_CONFIG:
                // A DISABLED_CONFIG reason outside the four checked here leaves the message empty,
                // so no dialog follows.
                if (reason == Reason.CONFIG_DISABLED_TEMPORARILY) {
                    errorTitle = context.getString(R.string.error_title_disabled_temporarily);
                    errorMessage = context.getString(R.string.error_code_disabled_temporarily);
                } else if (reason == Reason.CONFIG_DISABLED_PERMANENTLY) {
                    errorTitle = context.getString(R.string.error_title_disabled_permanently);
                    errorMessage = context.getString(R.string.error_code_disabled_permanently);
                    btContinue = context.getString(R.string.dialog_exit);
                    // An empty retry label is the signal handleSessionStateError uses to leave out
                    // the try-again button.
                    btTryAgain = "";
                } else if (reason == Reason.CONFIG_DISABLED_NETWORK
                        || reason == Reason.CONFIG_DISABLED_ERROR_SERVER_UNAVAILABLE) {

                    // The vendor-contact message needs both a live connection and an unrestricted
                    // connection preference; if either fails, the no-connection message is used
                    // with the default title.
                    if (NetworkObserver.get().isConnected()
                            && !PreferencesProvider.getDefaultPreferences().isConnectionRestricted()) {
                        errorTitle = context.getString(R.string.dialog_error);
                        errorMessage = context.getString(R.string.error_code_contact_vendor);
                    } else {
                        errorMessage = context.getString(R.string.no_connection_message);
                    }
                }
                break;

            case NOT_CONFIGURED:
            case NO_ACTIVE_SIM:
                errorMessage = context.getString(R.string.error_code_not_initialized);
                break;

            case NOT_WHITELISTED:
                // Chooses between the not-authorized message and the SIM-card message depending on
                // whether the device can place calls.
                if (DeviceUtils.canPlaceCallsOnDevice()) {
                    errorMessage = context.getString(R.string.error_code_not_authorized);
                } else {
                    errorMessage = context.getString(R.string.login_error_sim_card);
                }
                break;

            case CONFIGURING:
            case CONFIGURED:
            case ENABLED:
                break;

            // Any other state is logged, and its message stays empty.
            default:
                UiLog.warnMessage("ErrorCodes",
                        "getSessionStateInitializationErrorMessage | Invalid state. | state=" + state);
                break;
        }

        // Callers read this array by position, so the order title, message, retry, continue must
        // not change.
        return new String[]{
                errorTitle,
                errorMessage,
                btTryAgain,
                btContinue
        };
    }

    /**
     * Handles session state initialization error of the default SIM.
     *
     * @param state    the error code
     * @param c        the activity
     * @param reason   the reason
     * @param callback the callback to call when the user press the try again button
     */
    private static void handleSessionStateError(State state, Context c,
                                                Reason reason, UiCallback callback) {
        UiLog.debug("ErrorCodes",
                "handleSessionStateInitializationError | start handle session state initialization error: "
                        + state);
        String[] errorMessages = getStateErrorMessages(c, state, reason);
        String errorTitle = errorMessages[0];
        String errorMessage = errorMessages[1];
        String btTryAgain = errorMessages[2];
        String btContinue = errorMessages[3];

        // Ends here without a dialog when the state has no message, for example CONFIGURED or
        // ENABLED.
        if (TextUtils.isEmpty(errorMessage)) {
            UiLog.debug("ErrorCodes", "handleSessionStateInitializationError | no suitable message found");
            return;
        }

        // The builder setup matches the operator handler's, so both paths produce dialogs with the
        // same prefix, priority and key.
        final ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
        builder.setPrefix("COMLib state changed error");
        builder.setSubject(errorTitle);
        builder.setTitle(errorMessage);
        builder.setPriority(true, 3);
        builder.setKey("error_code_tag");

        // Verify if the try again button should be displayed.
        if (!TextUtils.isEmpty(btTryAgain.trim())) {
            builder.addSecondaryItem(btTryAgain, 1, callback);
        }

        // The continue button always removes the provisioning dialog first, then does nothing more
        // when no activity is current. It captures reason from this call: a permanent disable
        // finishes every activity in the task and then kills the process, and any other reason
        // returns to the home screen.
        builder.addSecondaryItem(btContinue, 2, v -> {
            // Close the provisioning dialog
            DialogManager.get().removeDialogById("Register provisioning");
            if (BaseActivity.getCurrentActivity() == null) {
                return;
            }
            // On app login disabled only close application
            if (reason == Reason.CONFIG_DISABLED_PERMANENTLY) {
                ActivityUtils.finishAffinity(BaseActivity.getCurrentActivity());
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                BaseActivity.getCurrentActivity().navigateToHome();
            }
        });

        ListItemConfig config = builder.build();
        DialogManager.get().createDialogFromRequest(config);
    }

    /**
     * Handles session state initialization error of the default SIM for the operator login modes.
     *
     * @param state  the error code
     * @param c      the activity
     * @param reason the reason
     */
    private static void handleOperatorStateInitError(Context c, State state, Reason reason) {
        UiLog.debug("ErrorCodes",
                "handleAcmeComercialSessionStateInitializationError | start handle acme session state initialization error: "
                        + state);
        // This path never calls a callback; for NOT_STARTED and ENABLED it only closes the
        // provisioning dialog.
        switch (state) {
            case NOT_STARTED:
            case ENABLED:
                // Close the login provisioning dialog
                DialogManager.get().removeDialogById("Register provisioning");
                break;

            // For these states the dialog to be shown depends on the reason
            case DISABLED_CONFIG:
            case NOT_WHITELISTED:
            case NO_ACTIVE_SIM:
                // Switching on a null reason throws NullPointerException, so these three states
                // need a non-null reason.
                switch (reason) {
                    case CONFIG_DISABLED_NETWORK:
                    case CONFIG_DISABLED_ERROR_SERVER_UNAVAILABLE:
                    case CONFIG_DISABLED_TEMPORARILY:
                    case CONFIG_DISABLED_USER_ACTION:

                        // Close the login provisioning dialog
                        DialogManager.get().removeDialogById("Register provisioning");
                        // The provisioning dialog is closed before the message is checked, so it
                        // goes away even when no error dialog follows. NOT_WHITELISTED and
                        // NO_ACTIVE_SIM get their messages regardless of reason, while
                        // DISABLED_CONFIG with CONFIG_DISABLED_USER_ACTION gets an empty message
                        // and returns here.
                        String[] errorMessages = getStateErrorMessages(c, state, reason);
                        String errorTitle = errorMessages[0];
                        String errorMessage = errorMessages[1];
                        if (TextUtils.isEmpty(errorMessage)) {
                            UiLog.debug("ErrorCodes",
                                    "handleAcmeComercialSessionStateInitializationError | no suitable message found");
                            return;
                        }

                        final ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
                        builder.setPrefix("COMLib state changed error");
                        builder.setSubject(errorTitle);
                        builder.setTitle(errorMessage);
                        builder.setPriority(true, 3);
                        builder.setKey("error_code_tag");
                        // Gives the dialog a single OK button with no callback, unlike the session
                        // path's retry and continue pair.
                        builder.addSecondary(c.getString(R.string.dialog_ok), 2);

                        // For network or server-unavailable reasons, when
                        // ExternalAppCompatibilityHelper reports its provisioning condition, the
                        // title and message are replaced with the initialization title and
                        // data-saver text read through COMLibApp's context.
                        if (reason == Reason.CONFIG_DISABLED_NETWORK || reason == Reason.CONFIG_DISABLED_ERROR_SERVER_UNAVAILABLE) {
                            if (ExternalAppCompatibilityHelper.isOperaMaxProvisioningError()) {
                                builder.setSubject(COMLibApp.getContext().getString(R.string.error_code_initialization_title));
                                builder.setTitle(COMLibApp.getContext().getString(R.string.dialog_disable_data_saver));
                            }
                        }

                        ListItemConfig config = builder.build();
                        DialogManager.get().createDialogFromRequest(config);
                        break;

                    // A permanent disable only closes the provisioning dialog and shows nothing
                    // else.
                    case CONFIG_DISABLED_PERMANENTLY:
                        // Close the login provisioning dialog
                        DialogManager.get().removeDialogById("Register provisioning");
                        break;

                    default:
                        break; // Nothing to do
                }
                break;

            // CONFIGURED is not listed here, so it falls to the default branch and logs an
            // invalid-state warning.
            case CONFIGURING:
            case NOT_CONFIGURED:
                break;// Nothing to do here

            default:
                UiLog.warnMessage("ErrorCodes",
                        "handleAcmeComercialSessionStateInitializationError | Invalid state. | state=" + state);
                break;
        }
    }

    /**
     * Shows error dialog when COMlib fails to initialize
     *
     * @param callback the callback to call when the user press the try again button
     */
    @SuppressLint("SwitchIntDef")
    private static void showComLibInitError(Context context, UiCallback callback) {
        final ListItemConfig.Builder builder;
        final ListItemConfig dialog;

        // Only login mode 0 shows this dialog; modes 1 and 2 do nothing, and any other mode is
        // logged.
        int loginMode = AccountLoginManager.getLoginMode();
        switch (loginMode) {
            case 0:
                builder = new ListItemConfig.Builder(0, 1);
                builder.setPrefix("COMLib initialization error");
                builder.setSubject(context.getString(R.string.app_name));
                builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationDialogIcon));
                builder.setTitle(context.getString(R.string.error_code_initialization));
                builder.setPriority(true, 3);
                // The settings button builds the manual-configuration intent with COMLibApp's
                // context but starts it with the context passed in.
                builder.addSecondaryItem(context.getString(R.string.dialog_settings),
                        0, v -> {
                    // Go to the manual configuration screen
                    context.startActivity(IntentUtils.Configuration.manualConfigurationScreen(COMLibApp.getContext()));
                });
                builder.addSecondaryItem(context.getString(R.string.dialog_try_again),
                        2, callback);

                dialog = builder.build();
                DialogManager.get().createDialogFromRequest(dialog);

                break;

            case 1:
            case 2:
                break;

            default:
                UiLog.warnMessage("ErrorCodes",
                        "comLibInitialization | Invalid login mode. | loginMode=" +
                                loginMode);
                break;
        }
    }

    /**
     * Shows the registration error
     *
     * @param code     the registration error code
     * @param callback the callback to call when the user press the try again button
     */
    private static void showRegistrationError(final Context context, SessionRegistrationError code,
                                              UiCallback callback) {
        final ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
        builder.setPrefix("Session registration error");
        builder.setSubject(context.getString(R.string.error_code_registration));
        // Picks the message by the enum's ordinal, so the error_code_reg string array needs an
        // entry at every ordinal in enum declaration order; reordering or adding constants shifts
        // which message is shown.
        builder.setTitle(context.getResources().getStringArray(R.array.error_code_reg)[code.ordinal()]);
        builder.setPriority(true, 3);
        // FLAG_ACTIVITY_NEW_TASK lets the device settings screen start even when the captured
        // context is not an Activity.
        if (code == SessionRegistrationError.REG_ERROR_NETWORK) {
            builder.addSecondaryItem(context.getString(R.string.dialog_settings), 0, v -> {
                // Go to the device settings
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            });
        }
        // Try-again runs the caller's callback, possibly null, while continue has no action
        // attached.
        builder.addSecondaryItem(context.getString(R.string.dialog_try_again), 1, callback);
        builder.addSecondary(context.getString(R.string.dialog_continue), 2);

        ListItemConfig dialog = builder.build();
        DialogManager.get().createDialogFromRequest(dialog);
    }

    /**
     * Shows the load account error
     *
     */
    public static void showAccountLoadError(Context context) {
        // Only logs a warning with the current login mode; no dialog is built.
        UiLog.warnMessage("ErrorCodes",
                "accountLoadError | Invalid login mode to show dialog. | loginMode=" +
                        AccountLoginManager.getLoginMode());
    }
}
