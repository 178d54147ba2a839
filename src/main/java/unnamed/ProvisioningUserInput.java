/*
 * Answers the communication library's user-input requests during provisioning by showing
 * DialogManager dialogs, a registering notification and the login screen, and holds the library's
 * pending callbacks until the user acts. OTP requests are counted and time-stamped. The stored
 * OTPCallback is answered once through notifyOtpResult, and isOtpRetry, abortOtp and resetOtpState
 * let the UI tell a repeat request from a first one. Terms and primary-identity requests likewise
 * park their callbacks and data in fields that dialog callbacks and the login screen read back
 * through getters. Subclasses supply the intent the notification opens and can build on
 * handleDefaultShowTerms, because showTerms here only refreshes the register state.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ServiceProvider;
import com.dortatra.wcl.UserInputInterface;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.appstate.AppStateManager;
import com.calmetra.wmc.notifications.NotificationChannelUtils;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.provisioning.ProvisioningActivity;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.ArrayList;
import java.util.List;

public abstract class ProvisioningUserInput extends UserInputInterface {

    protected String logTag = "UserInputDefault";

    /**
     * Counts new OTP attempts since the last resetOtpState. Only requestOtpWithRetry with
     * newAttempt set raises it, and isOtpRetry reads it.
     */
    protected int otpAttemptCount = 0;

    /**
     * Set by abortOtp and cleared by resetOtpState; while it is set, isOtpRetry reports false
     * whatever the count.
     */
    protected boolean otpAborted;

    /**
     * Only cleared in this class, in cancelSelectActiveSIMSlot.
     */
    protected UserInputInterface.SelectActiveSIMSlotCallback simSlotCallback;

    /**
     * Set by processTermsUrl and never reset in this class.
     */
    protected boolean termsUrlProcessed = false;

    protected UserInputInterface.TermsCallback termsCallback;

    /**
     * The pending OTP request. notifyOtpResult answers it once and clears it; clearOtpCallback
     * drops it without answering.
     */
    protected UserInputInterface.OTPCallback otpCallback;

    /**
     * While true, requestOtpWithRetry still stores the callback and counts the attempt, but shows
     * no notification and tells no activity.
     */
    protected boolean configUpdateVisible;

    /**
     * Together with a non-empty msisdn, this makes requestPrimaryIdentity show the provisioning
     * error dialog.
     */
    protected ServiceProvider serviceProvider;

    protected String msisdn;

    /**
     * Set by each MSISDN request: true when the library asks for the number again.
     */
    protected boolean msisdnRetry;

    /**
     * Providers of the latest primary-identity request, reduced to one per run of equal country
     * names, for the login screen to read through getServiceProviders.
     */
    private List<ServiceProvider> serviceProviders;

    private UserInputInterface.PrimaryIdentityCallback primaryIdentityCallback;

    /**
     * Epoch milliseconds of the latest new OTP attempt; 0 until the first one.
     */
    private long lastOtpRequestTime = 0;

    private ProvisioningUserInput.ProvisioningListener provisioningListener;

    /**
     * Handed to the current activity along with action 1002 when an OTP is requested while the app
     * is in the foreground.
     */
    protected int provisioningType;

    public ProvisioningUserInput(int provisioningType) {
        this.provisioningType = provisioningType;
    }

    public String getMsisdn() {
        return this.msisdn;
    }

    @Override
    public void cancelRequestCellularNetworkAccess() {
        UiLog.debug(this.logTag, "cancelRequestCellularNetworkAccess");
        // The same id that requestCellularNetworkAccess gives its dialog as prefix.
        DialogManager.get().removeDialogById("Request Cellular Network");
    }

    @Override
    public void cancelRequestMSISDN() {
        UiLog.debug(this.logTag, "cancelRequestMSISDN | User Input.");
        if (BaseActivity.getCurrentActivity() != null) {
            BaseActivity.getCurrentActivity().clearNotificationState();
        }

        // Dismisses the registering notification, which showRegisteringNotification posts under
        // the same 1, 1 pair.
        NotificationHelper.getManager().requestDismiss(1, 1);
    }

    @Override
    public void cancelRequestOTP() {
        UiLog.debug(this.logTag, "cancelRequestOTP | User Input.");
        if (BaseActivity.getCurrentActivity() != null) {
            BaseActivity.getCurrentActivity().clearNotificationState();
        }

        // Same dismissal as when the MSISDN request is cancelled.
        NotificationHelper.getManager().requestDismiss(1, 1);
    }

    @Override
    public void cancelRequestPrimaryIdentity() {
        UiLog.debug(this.logTag, "cancelRequestPrimaryIdentity | User Input.");
        DialogManager.get().removeDialogById("Request Primary Identity");
    }

    @Override
    public void cancelSelectActiveSIMSlot() {
        UiLog.debug(this.logTag, "cancelSelectActiveSIMSlot");
        this.simSlotCallback = null;
        DialogManager.get().removeDialogById("dialog_fragment_user_input_sim_picker");
    }

    protected abstract Intent createProvisioningIntent();

    public ServiceProvider getServiceProvider() {
        return this.serviceProvider;
    }

    public long getLastOtpRequestTime() {
        return this.lastOtpRequestTime;
    }

    @Override
    public void endUserAck(String id, String title, String message, String buttonText, boolean pinRequired) {
        UiLog.debug(this.logTag, "endUserAck | End user ack dialog.");
        ListItemConfig.Builder listItemConfigBuilder = new ListItemConfig.Builder(0, 0);
        listItemConfigBuilder.setPrefix("End User Ack");
        listItemConfigBuilder.setSubject(title);
        listItemConfigBuilder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationDialogIcon));
        listItemConfigBuilder.setTitle(message);
        listItemConfigBuilder.setMaxCount(0);
        listItemConfigBuilder.setPriority(true, 4);
        listItemConfigBuilder.addSecondaryItem(buttonText, 2, null);
        ListItemConfig dialog = listItemConfigBuilder.build();
        DialogManager.get().createDialogFromRequest(dialog);
    }

    @Override
    public void endUserNotification(String id, String title, String message, String buttonText) {
        UiLog.debug(this.logTag, "endUserNotification | End user notification dialog.");
        ListItemConfig.Builder listItemConfigBuilder = new ListItemConfig.Builder(0, 0);
        listItemConfigBuilder.setPrefix("End User Notification");
        listItemConfigBuilder.setSubject(title);
        listItemConfigBuilder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationDialogIcon));
        listItemConfigBuilder.setTitle(message);
        listItemConfigBuilder.setPriority(true, 4);
        listItemConfigBuilder.addSecondaryItem(buttonText, 2, null);
        ListItemConfig dialog = listItemConfigBuilder.build();
        DialogManager.get().createDialogFromRequest(dialog);
    }

    @Override
    public void endUserRequest(UserInputInterface.EndUserRequestCallback callback, String title, String message, String acceptText, String rejectText, boolean pinRequired, int flags) {
        // With a null callback the request is only logged, and no dialog appears.
        if (callback == null) {
            UiLog.debug(this.logTag, "endUserRequest | Ignoring end user request. Callback is null.");
        } else {
            UiLog.debug(this.logTag, "endUserRequest | End user request dialog.");
            ListItemConfig dialog;
            // When a PIN is required, an Authentication dialog comes first, and its Continue
            // action carries the request's texts and callback. Otherwise the request dialog is
            // shown at once with an empty pin.
            if (pinRequired) {
                dialog = this.buildAuthenticationDialog(COMLibApp.getContext().getString(R.string.dialog_otp_title), COMLibApp.getContext().getString(R.string.dialog_otp_message), this.createEndUserRequestAction(callback, title, message, acceptText, rejectText));
            } else {
                dialog = this.buildEndUserRequestDialog(callback, title, message, acceptText, rejectText, "");
            }

            DialogManager.get().createDialogFromRequest(dialog);
        }
    }

    public List<ServiceProvider> getServiceProviders() {
        return this.serviceProviders;
    }

    public UserInputInterface.OTPCallback getOtpCallback() {
        return this.otpCallback;
    }

    public UserInputInterface.PrimaryIdentityCallback getPrimaryIdentityCallback() {
        return this.primaryIdentityCallback;
    }

    public UserInputInterface.TermsCallback getTermsCallback() {
        return this.termsCallback;
    }

    public boolean isOtpRetry() {
        // A retry starts only from the second new attempt and only when not aborted: count 1 gives
        // false, count 2 gives true, and count 2 after abortOtp gives false.
        boolean isRetry = this.otpAttemptCount > 1 && !this.otpAborted;
        UiLog.debug(this.logTag, "isOTPRetry | isRetry=" + isRetry);
        return isRetry;
    }

    /**
     * Runs on every new OTP attempt, the first included, so a listener hears onOtpRetry even when
     * isOtpRetry is false.
     */
    private void notifyProvisioningListener() {
        if (this.provisioningListener != null) {
            this.provisioningListener.onOtpRetry();
        }

    }

    /**
     * Answers the terms request with false once; the callback is then cleared, so a second call
     * does nothing.
     */
    protected void rejectTerms() {
        if (this.termsCallback != null) {
            this.termsCallback.doTermsCallback(false);
            this.termsCallback = null;
        }

    }

    public void clearOtpCallback() {
        this.otpCallback = null;
    }

    /**
     * Starts a new OTP round: the next new attempt counts as the first again.
     */
    public void resetOtpState() {
        this.otpAttemptCount = 0;
        this.otpAborted = false;
    }

    public void abortOtp() {
        this.otpAborted = true;
    }

    /**
     * Keeps the user's own display name, as the latest own presence gives it, as the stored alias
     * (the settings' alias row shows it).
     */
    public void setDisplayName(String displayName) {
        PreferencesProvider.getDefaultPreferences().setStoredAlias(displayName);
    }

    public boolean isMsisdnRetry() {
        return this.msisdnRetry;
    }

    /**
     * The user leaves the OTP screen to enter another number: the pending OTP request is aborted
     * and answered as failed, so the library asks for the number again.
     */
    public void setChangeNumber(boolean changeNumber) {
        // Order matters here. Aborting first keeps isOtpRetry false for later OTP requests until
        // resetOtpState, and the false result then releases the pending callback.
        if (changeNumber) {
            abortOtp();
            notifyOtpResult(false);
        }
    }

    /**
     * Error dialog naming the stored msisdn. Cancel carries no callback; Retry is handled by
     * ProvisioningCompleteListener.
     */
    protected void showProvisioningError() {
        ListItemConfig.Builder listItemConfigBuilder = new ListItemConfig.Builder(0, 2);
        listItemConfigBuilder.setPrefix("Error Provisioning");
        listItemConfigBuilder.setSubject(COMLibApp.getContext().getString(R.string.dialog_error));
        listItemConfigBuilder.setTitle(COMLibApp.getContext().getString(R.string.dialog_provisioning_unable_register_text, this.msisdn));
        listItemConfigBuilder.setPriority(true, 4);
        listItemConfigBuilder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_cancel), 0, null);
        listItemConfigBuilder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_retry), 2, new ProvisioningCompleteListener(this));
        ListItemConfig dialog = listItemConfigBuilder.build();
        DialogManager.get().createDialogFromRequest(dialog);
    }

    /**
     * Always false in this class; it is public and non-final, so a subclass can override it.
     */
    public boolean isAutoAccept() {
        return false;
    }

    @Override
    public void requestCellularNetworkAccess(UserInputInterface.CellularNetworkAccessCallback callback) {
        UiLog.debug(this.logTag, "requestCellularNetworkAccess");
        ListItemConfig.Builder listItemConfigBuilder = new ListItemConfig.Builder(0, 0);
        listItemConfigBuilder.setPrefix("Request Cellular Network");
        listItemConfigBuilder.setSubject(COMLibApp.getContext().getString(R.string.dialog_request_cellular_network_title));
        listItemConfigBuilder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationDialogIcon));
        listItemConfigBuilder.setTitle(COMLibApp.getContext().getString(R.string.dialog_request_cellular_network_message));
        listItemConfigBuilder.setPriority(true, 4);
        // Both Don't allow and OK wrap the same library callback, each in its own adapter.
        listItemConfigBuilder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dont_allow), 0, new CellularAccessCallbackAdapter(this, callback));
        listItemConfigBuilder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_ok), 2, new CellularAccessResultCallback(this, callback));
        ListItemConfig dialog = listItemConfigBuilder.build();
        // Any earlier copy is removed first, so a repeated request replaces the dialog rather than
        // adding a second one.
        DialogManager.get().removeDialogById("Request Cellular Network");
        DialogManager.get().createDialogFromRequest(dialog);
    }

    @Override
    public void requestMSISDN(UserInputInterface.MSISDNCallback callback, int msisdnRequestType) {
        UiLog.debug(this.logTag, "requestMSISDN | msisdnRequestType=" + msisdnRequestType + " | isAppForeground=" + PlatformService.getInstance().isAppForeground() + " | cb=" + callback);
        // The request type counts the requests of a round, as the OTP count does.
        this.msisdnRetry = msisdnRequestType > 1;
        if (callback != null) {
            // The callback is answered at once with false and an empty number; no input dialog is
            // shown here.
            callback.doMSISDNCallback(false, "");
        }
    }

    @Override
    public void requestOTP(UserInputInterface.OTPCallback callback, int requestType) {
        // requestType is not read; every library request counts as a new attempt.
        this.requestOtpWithRetry(callback, true);
    }

    protected void requestOtpWithRetry(UserInputInterface.OTPCallback callback, boolean newAttempt) {
        if (callback == null) {
            UiLog.debug(this.logTag, "requestOTPInternal | Ignoring requestOTP request. Callback is null.");
        } else {
            UiLog.debug(this.logTag, "requestOTPInternal | Request OTP dialog.");
            // Stored before the configuration-update check, so the request can still be answered
            // through notifyOtpResult while nothing is shown.
            this.otpCallback = callback;
            if (newAttempt) {
                this.lastOtpRequestTime = System.currentTimeMillis();
                ++this.otpAttemptCount;
                this.notifyProvisioningListener();
            }

            if (this.configUpdateVisible) {
                UiLog.debug(this.logTag, "requestOTPInternal | Ignoring requestOTP request. Configuration update dialog is still visible.");
            } else {
                // The activity is told only in the foreground; the notification below is posted
                // either way.
                if (AppStateManager.getInstance().isInForeground() && BaseActivity.getCurrentActivity() != null) {
                    BaseActivity.getCurrentActivity().handleProvisioningAction(1002, this.provisioningType);
                }

                Intent intent = this.createProvisioningIntent();
                this.showRegisteringNotification(COMLibApp.getContext().getString(R.string.provisioning_joyn_password_text), intent);
                RegisterNotificationManager.getInstance().refreshRegisterState();
            }

        }
    }

    /**
     * Lets the UI show the OTP prompt again: with newAttempt false, the count, timestamp and
     * listener are left alone.
     */
    public void requestOtp(UserInputInterface.OTPCallback callback, boolean newAttempt) {
        this.requestOtpWithRetry(callback, newAttempt);
    }

    @Override
    public void requestPrimaryIdentity(UserInputInterface.PrimaryIdentityCallback callback, List<ServiceProvider> providers, int requestType) {
        if (callback == null) {
            UiLog.debug(this.logTag, "requestPrimaryIdentity | Ignoring RequestPrimaryIdentity request. Callback is null.");
        } else {
            // Keeps only the first provider of each run of providers sharing a country name
            List<ServiceProvider> countryProviders = new ArrayList<>();
            String lastCountryName = null;

            // providers must not be null, and a provider with a null country name throws. Each
            // provider is compared only with the previous one, so countries A, A, B, A give three
            // entries: the first A, B and the last A.
            for (ServiceProvider provider : providers) {
                if (!provider.getCountryName().equals(lastCountryName)) {
                    countryProviders.add(provider);
                    lastCountryName = provider.getCountryName();
                }
            }

            // The state-changed error is removed only when some dialog is showing and that one is
            // queued.
            if (DialogManager.get().isAnyDialogVisible() && DialogManager.get().isDialogQueued("COMLib state changed error")) {
                DialogManager.get().removeDialogById("COMLib state changed error");
            }

            // The registering dialog and any open ProvisioningActivity are closed before the login
            // screen is started below.
            DialogManager.get().removeDialogById("Register provisioning");
            if (BaseActivity.getCurrentActivity() != null) {
                BaseActivity activity = BaseActivity.getCurrentActivity();
                if (activity instanceof ProvisioningActivity) {
                    ActivityUtils.finishActivity(activity);
                }
            }

            // The callback and the reduced list are stored before the login screen starts, so it
            // can read them through the getters.
            this.setPrimaryIdentityCallback(callback);
            this.setServiceProviders(countryProviders);
            Context context = ResourceProviderImpl.get().context();
            context.startActivity(com.calmetra.wmc.utils.IntentCreator.ProvisioningIntents.loginAcsScreen(context));
            // When a number and a provider are both already held, the error dialog is shown as
            // well; otherwise any earlier error dialog is removed.
            if (!TextUtils.isEmpty(this.msisdn) && this.serviceProvider != null) {
                this.showProvisioningError();
            } else {
                DialogManager.get().removeDialogById("Error Provisioning");
            }

        }
    }

    @Override
    public void showTerms(UserInputInterface.TermsCallback callback, String title, String message, boolean acceptButton, boolean rejectButton, int version, String data) {
        UiLog.debug(this.logTag, "showTerms | request show terms. | title=" + title + " | message=" + message + " | accept=" + acceptButton + " | reject=" + rejectButton + " | version=" + version + " | data=" + data);
        RegisterNotificationManager.getInstance().refreshRegisterState();
    }

    /**
     * Stores the terms callback and shows a checkable terms dialog keyed by dialogId. Accept
     * passes data, message and version to UrlValidityCallback; Reject goes to
     * ActivityRefreshCallback. With both flags false, the dialog has no buttons.
     */
    protected void handleDefaultShowTerms(String dialogId, String errorDialogId, UserInputInterface.TermsCallback callback, String title, String message, boolean acceptButton, boolean rejectButton, int version, String data) {
        UiLog.debug(this.logTag, "handleDefaultShowTerms | Accept terms dialog. | dialogId = " + dialogId + " | errorDialogId = " + errorDialogId + " | cb = " + callback + " | title = " + title + " | message = " + message + " | acceptBtn = " + acceptButton + " | rejectBtn = " + rejectButton + " | version = " + version + " | data = " + data);
        if (callback == null) {
            UiLog.debug(this.logTag, "handleDefaultShowTerms | Ignoring show terms request. Callback is null.");
        } else {
            this.termsCallback = callback;
            ListItemConfig.Builder listItemConfigBuilder = new ListItemConfig.Builder(5, 2);
            listItemConfigBuilder.setPrefix(dialogId);
            listItemConfigBuilder.setSubject(title);
            listItemConfigBuilder.setKey(dialogId);
            listItemConfigBuilder.setTitle(message);
            listItemConfigBuilder.setMaxCount(7);
            listItemConfigBuilder.setPriority(true, 4);
            listItemConfigBuilder.setCheckable(true);
            if (acceptButton) {
                listItemConfigBuilder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_accept), 2, new UrlValidityCallback(this, data, message, version));
            }

            if (rejectButton) {
                listItemConfigBuilder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_reject), 0, new ActivityRefreshCallback(this));
            }

            ListItemConfig dialog = listItemConfigBuilder.build();
            DialogManager.get().createDialogFromRequest(dialog);
            DialogManager.get().removeDialogById("Register provisioning");
            DialogManager.get().removeDialogById(errorDialogId);
        }

    }

    protected void acceptTermsAndClose() {
        this.acceptTerms();
        if (BaseActivity.getCurrentActivity() != null) {
            BaseActivity.getCurrentActivity().clearNotificationState();
        }

    }

    public void setServiceProviders(List<ServiceProvider> serviceProviders) {
        this.serviceProviders = serviceProviders;
    }

    public void setPrimaryIdentityCallback(UserInputInterface.PrimaryIdentityCallback primaryIdentityCallback) {
        this.primaryIdentityCallback = primaryIdentityCallback;
    }

    public void setProvisioningListener(ProvisioningUserInput.ProvisioningListener provisioningListener) {
        this.provisioningListener = provisioningListener;
    }

    /**
     * Only marks the terms URL as processed; it is protected, so subclasses can extend it.
     */
    protected void processTermsUrl(String url, int version, String data, boolean accepted) {
        UiLog.debug(this.logTag, "processTermsUrl | Processing terms url.");
        this.termsUrlProcessed = true;
    }

    /**
     * Posts notification 1, 1, the pair the cancel methods dismiss. The app name is the title; the
     * text and the tap intent come from the caller.
     */
    protected void showRegisteringNotification(String text, Intent intent) {
        ChatNotification notification = new ChatNotification(1, 1, NotificationChannelUtils.getChannelId("GENERAL_NOTIFICATION_CHANNEL"));
        notification.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.registeringNotificationNotRegistered));
        notification.setTicker(COMLibApp.getContext().getString(R.string.notification_ticker_joyn_register));
        notification.setTitle(COMLibApp.getContext().getString(R.string.app_name));
        notification.setText(text);
        notification.setActionIntent(intent);
        // Defaults value 4 is requested only when the app is in the background, and none in the
        // foreground.
        notification.setDefaults(!AppStateManager.getInstance().isInForeground() ? 4 : 0);
        // Marks the notification visible with RegisterNotificationManager before it is posted.
        RegisterNotificationManager.getInstance().updateNotificationVisibility(true);
        NotificationHelper.getManager().show(notification);
    }

    /**
     * Counterpart of rejectTerms: answers true once, then clears the callback.
     */
    protected void acceptTerms() {
        if (this.termsCallback != null) {
            this.termsCallback.doTermsCallback(true);
            this.termsCallback = null;
        }

    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    /**
     * Builds the Continue action of the authentication dialog, handing it the request's texts and
     * callback.
     */
    private UiCallback createEndUserRequestAction(UserInputInterface.EndUserRequestCallback callback, String title, String message, String acceptText, String rejectText) {
        return new OtpSubmitListener(this, callback, title, message, acceptText, rejectText);
    }

    /**
     * Package-visible and takes a pin, which reaches both button handlers; endUserRequest passes
     * an empty pin.
     */
    final ListItemConfig buildEndUserRequestDialog(UserInputInterface.EndUserRequestCallback callback, String title, String message, String acceptText, String rejectText, String pin) {
        ListItemConfig.Builder listItemConfigBuilder = new ListItemConfig.Builder(0, 0);
        listItemConfigBuilder.setPrefix("End User Request");
        listItemConfigBuilder.setSubject(title);
        listItemConfigBuilder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationDialogIcon));
        listItemConfigBuilder.setTitle(message);
        listItemConfigBuilder.setPriority(true, 4);
        listItemConfigBuilder.addSecondaryItem(acceptText, 2, new EndUserRequestResponder(this, callback, pin));
        listItemConfigBuilder.addSecondaryItem(rejectText, 0, new EndUserRequestDecline(this, callback, pin));
        return listItemConfigBuilder.build();
    }

    private ListItemConfig buildAuthenticationDialog(String title, String message, UiCallback continueAction) {
        ListItemConfig.Builder listItemConfigBuilder = new ListItemConfig.Builder(0, 0);
        listItemConfigBuilder.setPrefix("Authentication");
        listItemConfigBuilder.setSubject(title);
        listItemConfigBuilder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationDialogIcon));
        listItemConfigBuilder.setTitle(message);
        listItemConfigBuilder.setPriority(true, 4);
        listItemConfigBuilder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_continue), 2, continueAction);
        return listItemConfigBuilder.build();
    }

    /**
     * Answers the pending OTP request once; later calls do nothing until requestOtpWithRetry
     * stores a new callback.
     */
    public void notifyOtpResult(boolean success) {
        if (this.otpCallback != null) {
            this.otpCallback.doOTPCallback(success, "");
            this.otpCallback = null;
        }

    }

    public void setServiceProvider(ServiceProvider serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    /**
     * Told on every new OTP attempt, the first included; it is registered through
     * setProvisioningListener.
     */
    public interface ProvisioningListener {
        void onOtpRetry();
    }
}
