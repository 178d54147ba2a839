/*
 * Drives a two-step provisioning screen: the user enters a phone number and confirms it in a
 * dialog, then enters a one-time password that goes to the primary account's OTP callback. Both
 * steps reuse the same views. showPhoneLayout and showPasswordLayout rewire them and record which
 * step is shown in previousLayoutMsisdn, which onNewIntent and onResume check when provisioning
 * intents switch the step. Session registration and SIM state callbacks decide when to leave: a
 * registered session, or certain SIM states after logout, send the user to account settings or the
 * login screen. Popups are tracked by string id in DialogManager and removed on creation,
 * destruction and exit.
 */
package com.calmetra.wmc.provisioning;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.components.MessageUtils;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.UriUtils;

import unnamed.AccountHelper;
import unnamed.AccountStateHelper;
import unnamed.AccountLoginManager;
import unnamed.DialogManager;
import unnamed.ErrorCodeDialogs;
import unnamed.ListItemConfig;
import unnamed.SessionRegistrationListener;
import unnamed.SimStateListener;
import unnamed.UiLog;

/**
 * Registers itself as a session listener in onCreate and unregisters in onDestroy. The step and
 * retry flags below carry state between intents and resumes.
 */
public class ProvisioningActivity extends BaseActivity
        implements SessionRegistrationListener, SimStateListener {

    /**
     * Null-checked before use because the layout may not contain a toolbar view.
     */
    private CustomToolbar toolbar;
    /**
     * The number with the country-code text in front, e.g. "+91" and "9876543" give "+919876543".
     * It is used for the format check and the dialog text, while the account info stores only the
     * bare digits.
     */
    private String msisdn;
    /**
     * True while the phone-number layout is shown and false after showPasswordLayout. onNewIntent
     * and onResume use it to avoid rebuilding the layout already on screen.
     */
    private boolean previousLayoutMsisdn;
    /**
     * Set by onNewIntent so that the onResume which follows skips its own layout check once;
     * onResume clears it.
     */
    private boolean intentHandled;
    /**
     * Whether the retry form of the verification dialog has been shown for the current retry
     * request. Either dialog button resets it, and onNewIntent resyncs it to isMsisdnRetry.
     */
    private boolean retryShown;

    /**
     * Abandons provisioning and does nothing if the activity is already finishing. Otherwise, on
     * the UI thread, it removes popups, fails any pending OTP callback with (false, "") and clears
     * it so it cannot fire again, and wipes the number and provider data from the primary account
     * info. It then opens home and finishes, and removes the two terms-and-conditions dialogs
     * after finish().
     */
    private void resetAndExit() {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(() -> {
            clearPopups();
            if (AccountHelper.getPrimaryAccountInfo().getOtpCallback() != null) {
                AccountHelper.getPrimaryAccountInfo().getOtpCallback().doOTPCallback(false, "");
                AccountHelper.getPrimaryAccountInfo().clearOtpCallback();
            }

            AccountHelper.getPrimaryAccountInfo().setMsisdn((String) null);
            AccountHelper.getPrimaryAccountInfo().setServiceProvider(null);
            AccountHelper.getPrimaryAccountInfo().setPrimaryIdentityCallback(null);
            AccountHelper.getPrimaryAccountInfo().setServiceProviders(null);

            startActivity(IntentCreator.HomeIntents.goHome(ProvisioningActivity.this));
            finish();

            DialogManager.get().removeDialogById("Accept Terms and Conditions Default");
            DialogManager.get().removeDialogById("Accept Terms and Conditions Default Error");
        });
    }

    /**
     * Removes the registering, verifying and no-connection dialogs by their DialogManager ids.
     * Called on creation, exit, destroy and before each new verification dialog.
     */
    private void clearPopups() {
        logRegistering();
        logVerifying();
        logNoConnection();
    }

    private static void logNoConnection() {
        DialogManager.get().removeDialogById("No connection available");
    }

    private static void logRegistering() {
        DialogManager.get().removeDialogById("Register provisioning");
    }

    private static void logVerifying() {
        DialogManager.get().removeDialogById("Verifying provisioning");
    }

    /**
     * Sets the log tag inherited from BaseActivity before any lifecycle callback uses it.
     */
    public ProvisioningActivity() {
        TAG = "ProvisioningActivity";
    }

    @Override
    public void clearNotificationState() {
        super.clearNotificationState();
        // Clearing notification state also abandons provisioning through resetAndExit.
        resetAndExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the toolbar and input views are looked up.
        setContentView(R.layout.provisioning_activity);

        toolbar = findViewById(R.id.toolbar);

        // show layout msisdn by default
        showPhoneLayout();

        AppUtils.lockPortrait(this);

        // on first creation, dismiss any leftover popups
        if (savedInstanceState == null) {
            // Runs only on a fresh start, not when the activity is restored from saved state.
            UiLog.debug(TAG, "first time executing, dismissing popups");
            clearPopups();
        }

        // listen to session state callback
        AccountLoginManager.getDefaultManager().addSessionListener((SessionRegistrationListener) this);
    }

    @Override
    public void onDestroy() {
        // Dialogs are removed and the session listener is dropped before super.onDestroy(). A
        // later registration event therefore cannot call redirectToHome on a destroyed activity.
        clearPopups();

        // stop listening for session registration state changes
        AccountLoginManager.getDefaultManager().removeSessionListener((SessionRegistrationListener) this);

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only intents carrying the provisioning extra are acted on. The extra is compared
        // case-insensitively with the phone and OTP step values; any other non-empty value only
        // sets intentHandled.
        if (intent.getExtras() != null) {
            String provisioningState = intent.getExtras().getString("com.galsavik.join.intent.extra.PROVISIONING");
            if (!TextUtils.isEmpty(provisioningState)) {
                UiLog.debug(TAG,
                        "onNewIntent | mPreviusLayoutMsisdn=" + previousLayoutMsisdn + " | mRetryShown=" + retryShown
                                + " | isMSISDNRetry=" + AccountHelper.getPrimaryAccountInfo().isMsisdnRetry() + " | extraData="
                                + provisioningState);

                // Phone step: the phone layout is rebuilt only if the OTP layout is showing. When
                // the account asks for a retry, the retry dialog is shown once. Setting retryShown
                // from isMsisdnRetry afterwards clears it when the retry request ends, so the next
                // retry shows the dialog again.
                if (provisioningState.equalsIgnoreCase("com.galsavik.join.intent.extra.USER_INPUT_MSISDN")) {
                    if (!previousLayoutMsisdn) {
                        logRegistering();
                        showPhoneLayout();
                    }

                    // show verifying popup if retry is required
                    if (AccountHelper.getPrimaryAccountInfo().isMsisdnRetry() && !retryShown) {
                        logRegistering();

                        // Set before showVerificationDialog so the dialog picks its
                        // unable-to-register title and text.
                        retryShown = true;
                        showVerificationDialog();
                    }

                    retryShown = AccountHelper.getPrimaryAccountInfo().isMsisdnRetry();
                } else if (provisioningState.equalsIgnoreCase("com.galsavik.join.intent.extra.USER_INPUT.OTP")) {

                    // OTP step: switch from the phone layout to the password layout. If the
                    // password layout is already shown, nothing is rebuilt.
                    if (previousLayoutMsisdn) {
                        logRegistering();
                        showPasswordLayout();
                    }
                }

                // Tells the onResume that follows this intent not to re-check the layout.
                intentHandled = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (intentHandled) {
            intentHandled = false;
            return;
        }

        // try to display the otp layout again
        if (previousLayoutMsisdn && AccountHelper.getPrimaryAccountInfo().getOtpCallback() != null) {
            // Switches to the password layout if the phone layout is showing while an OTP callback
            // is already pending.
            logRegistering();
            showPasswordLayout();
        }
    }

    @Override
    public void terminateActivityAndService() {
        super.terminateActivityAndService();
        clearPopups();
    }

    /**
     * Sets up the basic views
     *
     * @param helpText Text of the tv_help TextView
     * @param cc Values to the country code field
     * @param onProceedClick OnClickListener to be set on the next button
     */
    private void setupHelpLayout(String helpText, String cc, View.OnClickListener onProceedClick) {
        // tv_help
        TextView tv = findViewById(R.id.tv_help);
        // A null or empty help text becomes an empty string.
        tv.setText(TextUtils.isEmpty(helpText) ? "" : helpText);
        // An INVISIBLE help view stays INVISIBLE. Otherwise it becomes GONE when the text is empty
        // and VISIBLE when it is not.
        tv.setVisibility(tv.getVisibility() != View.INVISIBLE ? TextUtils.isEmpty(helpText) ? View.GONE : View.VISIBLE : View.INVISIBLE);

        // tv_country_code
        tv = findViewById(R.id.tv_country_code);
        // With no country code, as in the OTP step, the code view is hidden. Otherwise it shows
        // "+" and the code, e.g. "91" becomes "+91", and that text is what getInputNumber later
        // prepends.
        if (TextUtils.isEmpty(cc)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(TextUtils.isEmpty(cc) ? "" : "+" + cc);
            tv.setVisibility(tv.getVisibility() != View.INVISIBLE ? TextUtils.isEmpty(cc) ? View.GONE : View.VISIBLE : View.INVISIBLE);
        }

        // tv_proceed
        tv = findViewById(R.id.tv_proceed);
        tv.setOnClickListener(onProceedClick);

        // et_number
        EditText etNumber = findViewById(R.id.et_number);
        // Clears earlier input so a phone number does not carry over into the OTP field.
        // EnableOnTextWatcher receives both the field and the proceed button.
        etNumber.setText("");
        etNumber.addTextChangedListener(new EnableOnTextWatcher(etNumber, tv));
    }

    /**
     * Switches the shared views to the phone-number step. It sets the themed help text and the
     * country code, uses a phone keyboard limited to 15 characters, and runs validateInput from
     * the proceed button or the IME Go action.
     */
    private void showPhoneLayout() {
        // set focus on root view
        findViewById(R.id.container).requestFocus();

        // setup the text that will be displayed at tv_help
        TypedValue res = new TypedValue();
        // The help string is a theme attribute, so res.resourceId is the string resource resolved
        // for the current theme.
        getTheme().resolveAttribute(R.attr.textProvisioningPhone, res, true);

        EditText etNumber = findViewById(R.id.et_number);

        // The country code comes from UriManager only when the current account exists and is
        // loaded; otherwise the fixed fallback is used.
        String cc = "91"; // fallback value
        Account account = AccountManager.getInstance().getCurrentAccount();
        if (account != null && account.isLoaded()) {
            // get the values for the country code
            cc = UriManager.getInstance().getCountryCode();
        }

        // setup the layout elements
        setupHelpLayout(getString(res.resourceId), cc, v -> validateInput());

        // et_number
        etNumber.setInputType(InputType.TYPE_CLASS_PHONE);
        etNumber.setHint(getString(R.string.provisioning_phone_hint));
        // The stored number is restored, with the cursor at its end, unless it is empty and no
        // retry is pending. During a retry the stored value is set even when empty.
        if (TextUtils.isEmpty(AccountHelper.getPrimaryAccountInfo().getMsisdn()) && !AccountHelper.getPrimaryAccountInfo().isMsisdnRetry()) {
            etNumber.setText("");
        } else {
            etNumber.setText(AccountHelper.getPrimaryAccountInfo().getMsisdn());
            etNumber.setSelection(etNumber.getText().length());
        }
        // Returns true, consuming the Go action, only when validation fails. On success, or for
        // any other action, it returns false and default handling runs.
        etNumber.setOnEditorActionListener((v, actionId, event) -> actionId == EditorInfo.IME_ACTION_GO && !validateInput());
        etNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});

        // tv_help
        findViewById(R.id.tv_help).setVisibility(View.VISIBLE);

        // toolbar
        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.provisioning_phone_header));
        }

        previousLayoutMsisdn = true;
    }

    /**
     * Switches the shared views to the OTP step. The country code is removed, the field becomes
     * password-style text capped at the configured OTP maximum length, and the proceed button or
     * Go action runs submitOtp.
     */
    private void showPasswordLayout() {
        // set focus on root view
        findViewById(R.id.container).requestFocus();

        // setup the text that will be displayed at tv_help
        final TypedValue res = new TypedValue();
        getTheme().resolveAttribute(R.attr.textProvisioningPassword, res, true);

        // setup the layout elements
        setupHelpLayout(getString(res.resourceId), null, v -> submitOtp());

        final EditText etNumber = findViewById(R.id.et_number);

        // et_number
        etNumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etNumber.setHint(getString(R.string.provisioning_password_hint));
        etNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AccountManager.getInstance().getDefaultAccount().getConfigManager().getOtpMaxLength())});
        etNumber.setOnEditorActionListener((v, actionId, event) -> actionId == EditorInfo.IME_ACTION_GO && !submitOtp());

        // build the whole text that will be displayed at tv_help
        String change = getString(R.string.request_otp_change_number_link);
        SpannableString link = new SpannableString(change);
        // The whole link text is underlined. tv_help then shows the plain explanation, a space and
        // this link.
        link.setSpan(new UnderlineSpan(), 0, change.length(), 0);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.request_otp_change_number_text)).append(" ").append(link);

        // setup the tv_help specifically for this layout
        TextView tvHelp = findViewById(R.id.tv_help);
        tvHelp.setVisibility(View.VISIBLE);
        tvHelp.setText(builder);
        // Tapping the help text or the toolbar navigation closes the screen and flags the primary
        // account info for a number change.
        tvHelp.setOnClickListener(v -> {
            finish();
            AccountHelper.getPrimaryAccountInfo().setChangeNumber(true);
        });

        if (toolbar != null) {
            toolbar.setNavigationListener(v -> {
                finish();
                AccountHelper.getPrimaryAccountInfo().setChangeNumber(true);
            });
        }

        previousLayoutMsisdn = false;
    }

    /**
     * Returns the inputted number, prefixed with the country code unless {@code includeCC} is set
     *
     * @param includeCC When set, only the inputted number is returned, without the country code
     * @return The inputted number, optionally prefixed with the country code value
     */
    private String getInputNumber(boolean includeCC) {
        // tv_country_code already holds the "+" prefix set by setupHelpLayout. With "+91" shown
        // and "9876543" typed, false returns "+919876543" and true returns "9876543".
        String cc = ((TextView) findViewById(R.id.tv_country_code)).getText().toString();
        String msisdn = ((TextView) findViewById(R.id.et_number)).getText().toString();

        // concat the country code to the msisdn
        if (!TextUtils.isEmpty(cc) && !includeCC) {
            msisdn = cc + msisdn;
        }
        return msisdn;
    }

    private boolean validateInput() {
        // The prefixed number goes into the msisdn field for the format check and dialog text,
        // while the account info stores the bare digits.
        msisdn = getInputNumber(false);
        AccountHelper.getPrimaryAccountInfo().setMsisdn(getInputNumber(true));
        // The length check runs on the bare digits. "12345" (5 characters) gets the short-number
        // warning, while "9876543" (7) goes on to UriUtils.isValidPhoneNumber with the prefixed
        // form. Only a valid number opens the verification dialog and returns true.
        if (TextUtils.isEmpty(AccountHelper.getPrimaryAccountInfo().getMsisdn()) || AccountHelper.getPrimaryAccountInfo().getMsisdn().length() < 7) {
            MessageUtils.showMessage(findViewById(android.R.id.content), R.string.dialog_msisdn_warn);
            return false;
        } else {
            if (!UriUtils.isValidPhoneNumber(msisdn)) {
                MessageUtils.showMessage(findViewById(android.R.id.content), R.string.dialog_msisdn_warn_invalid);
                return false;
            } else {
                showVerificationDialog();
                return true;
            }
        }
    }

    /**
     * Builds the confirmation dialog for msisdn after removing other provisioning popups. With a
     * retry pending and retryShown set, it uses the unable-to-register title and text; otherwise
     * it shows the number followed by the standard prompt. The change button only dismisses it.
     * The confirm button, labelled retry during a retry, dismisses it and calls submitMsisdn.
     */
    private void showVerificationDialog() {

        clearPopups();

        // create verify phone number dialog
        final ListItemConfig.Builder dialogBuilder = new ListItemConfig.Builder(0, 0);

        // set dialog id
        dialogBuilder.setPrefix("Verifying provisioning");

        // set dialog title
        dialogBuilder.setSubject(AccountHelper.getPrimaryAccountInfo().isMsisdnRetry() && retryShown ? getString(R.string.dialog_provisioning_unable_register_title) : getString(R.string.dialog_provisioning_title));

        // set dialog message
        final StringBuilder sb = new StringBuilder();

        // for MSISDN retry requests, show the unable to register text
        if (AccountHelper.getPrimaryAccountInfo().isMsisdnRetry() && retryShown) {
            sb.append(getString(R.string.dialog_provisioning_unable_register_text, msisdn));
        } else {
            sb.append(msisdn).append("\n\n").append(getString(R.string.dialog_provisioning_text));
        }
        dialogBuilder.setTitle(sb.toString());
        dialogBuilder.setMessage(getString(R.string.dialog_registering));

        dialogBuilder.setPriority(true, 4);

        // add "yes/no" buttons
        dialogBuilder.addSecondaryItem(getString(R.string.dialog_change), 0, (index) -> {
            // Both buttons reset retryShown so that a later retry request can show the retry
            // dialog again.
            retryShown = false;
            logVerifying();
        });

        dialogBuilder.addSecondaryItem(getString(AccountHelper.getPrimaryAccountInfo().isMsisdnRetry() ? R.string.dialog_retry : R.string.dialog_yes), 2, (index) -> {
            retryShown = false;
            logVerifying();
            submitMsisdn();
        });

        DialogManager.get().createDialogFromRequest(dialogBuilder.build());
    }

    /**
     * Re-reads both forms of the number from the views, shows the registering dialog and saves a
     * preference keyed by the prefixed number.
     */
    private void submitMsisdn() {
        msisdn = getInputNumber(false);
        AccountHelper.getPrimaryAccountInfo().setMsisdn(getInputNumber(true));
        ProvisioningDialogs.showRegisteringDialog();
        PreferencesProvider.getDefaultPreferences().saveValue(msisdn, null);
    }

    private boolean submitOtp() {
        // With no pending callback there is nothing to answer, so the input is ignored and false
        // is returned.
        if (AccountHelper.getPrimaryAccountInfo().getOtpCallback() == null) {
            UiLog.debug(TAG, "OTP Callback is null!");
            return false;
        }

        // get the OTP number input by the user
        String password = ((TextView) findViewById(R.id.et_number)).getText().toString();
        if (TextUtils.isEmpty(password)) {
            MessageUtils.showMessage(findViewById(android.R.id.content), R.string.dialog_otp_warn);
            return false;
        }

        // perform the call back with the inputted number
        AccountHelper.getPrimaryAccountInfo().getOtpCallback().doOTPCallback(true, password);
        AccountHelper.getPrimaryAccountInfo().clearOtpCallback();

        ProvisioningDialogs.showRegisteringDialog();

        return true;
    }

    /**
     * Leaves the provisioning screen when the application is in the foreground
     */
    private void redirectToHome() {
        // Does nothing while the app is in the background. In the foreground it opens account
        // settings when any account still needs setup and the login screen otherwise. It then
        // finishes this activity and those below it in the task via finishAffinity.
        boolean checkRedirect = AccountStateHelper.anyAccountNeedsSetup();

        // check if the application is in the foreground or not
        boolean shouldCallRedirect = PlatformService.getInstance().isAppForeground();

        UiLog.info(TAG, "redirectActivity | isAppForeground=" + shouldCallRedirect + " | checkRedirect=" + checkRedirect);

        if (shouldCallRedirect) {

            if (checkRedirect) {
                ActivityLauncher.openAccountSettings((Activity) this);
            } else {
                // redirect to login screen
                startActivity(IntentCreator.ProvisioningIntents.loginAcsScreen(this));
            }
            // kill this activity
            ActivityUtils.finishAffinity(ProvisioningActivity.this);
        }
    }

    @Override
    public Integer[] getAllowedCodes() {
        return new Integer[]{4};
    }

    /**
     * Session Registration listener implementation
     *
     * @param account Account
     * @param state Session state
     * @param reason Session registration error type
     * @param resultWebResponse Web response result
     * @param resultResponseErrorCode Response error code
     */
    @Override
    public void onSessionStateChanged(Account account, Session.SessionState state, Session.SessionRegistrationError reason, int resultWebResponse, int resultResponseErrorCode) {
        // Only a change to the registered state leaves the screen; every other state and error is
        // ignored here.
        if (state == Session.SessionState.REG_STATE_REGISTERED) {
            redirectToHome();
        }
    }

    @Override
    public void onSimStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason, Account accountInfo) {
        UiLog.debug(TAG, "onStateChanged | state: " + state + " | reason: " + reason);
        // State handling runs first. ErrorCodeDialogs then receives every state and reason,
        // together with the application context.
        handleSessionState(state, reason);
        ErrorCodeDialogs.showErrorDialog(COMLibApp.getContext(), (Object) state, reason);
    }

    private void handleSessionState(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason) {

        UiLog.debug(TAG, "handleSessionState | state=" + state + " | reason=" + reason);
        // NOT_STARTED, CONFIGURING, CONFIGURED and ENABLED leave the screen as is.
        // DISABLED_CONFIG, NOT_CONFIGURED and DISABLED_MASTERSWITCH always log out and redirect.
        // NO_ACTIVE_SIM and NOT_WHITELISTED do so only for reason NONE or one of the listed
        // CONFIG_DISABLED reasons; other reasons are ignored.
        switch (state) {

            case NOT_STARTED:
            case CONFIGURING:
                break;

            case NO_ACTIVE_SIM:
            case NOT_WHITELISTED:

                if (reason == SIMManagerDefinitions.Reason.NONE
                        || reason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_NETWORK
                        || reason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_DORMANT
                        || reason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_PERMANENTLY
                        || reason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_USER_ACTION
                        || reason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_ERROR_GENERIC
                        || reason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_ERROR_SERVER_UNAVAILABLE) {

                    // log out and redirect
                    ProvisioningUtils.logout(0);
                    redirectToHome();
                }

                break;

            case DISABLED_CONFIG:
            case NOT_CONFIGURED:
            case DISABLED_MASTERSWITCH:

                // log out and redirect
                ProvisioningUtils.logout(0);
                redirectToHome();
                break;

            case CONFIGURED:
            case ENABLED:
                break;

            default:
                // Any other enum constant is only logged.
                UiLog.warnMessage(TAG, "handleSessionState | Invalid state. | state=" + state);
                break;

        }

    }
}
