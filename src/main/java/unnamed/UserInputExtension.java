/*
 * Answers provisioning user-input requests for an extension account: MSISDN, OTP, permission and
 * SIM-slot selection. It also shows and dismisses the terms and wrong-OTP dialogs and finishes
 * terms acceptance. Most decisions read the stored provisioning state from the extension
 * preferences and the primary login manager. Pending OTP and terms callbacks sit in inherited
 * fields and are cleared after they reply, so these methods answer each callback at most once.
 * Terms handling chains the superclass display, auto-acceptance when there is no error, navigation
 * away from the OTP screen, and gateway-failure reporting.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.UserInputInterface;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.provisioning.ui.extension.ExtensionOtpActivity;
import com.calmetra.wmc.settings.SettingsManager;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.ReportUtils;

import java.util.List;

public class UserInputExtension extends ProvisioningUserInput {
    public UserInputExtension() {
        super(1);
        this.logTag = "UserInputExtension";
    }

    private void showAuthenticationDialog() {
        DialogManager.get().removeDialogById("Authentication Loading Dialog");
    }

    private void showWrongOtpDialog() {
        // Builds a dialog request tagged with the wrong-OTP prefix, the OTP title, the error text
        // and a single cancel button.
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 2);
        builder.setPrefix("Wrong Otp");
        builder.setSubject(COMLibApp.getContext().getString(R.string.provisioning_dialog_otp_title));
        builder.setTitle((CharSequence) COMLibApp.getContext().getString(R.string.wrong_otp));
        builder.setPriority(true, 4);
        builder.addSecondary(COMLibApp.getContext().getString(R.string.dialog_cancel), 0);
        DialogManager.get().createDialogFromRequest(builder.build());
    }

    public void deliverOtp(boolean result, String data) {
        // Replies once and clears the callback, so later calls do nothing until a new callback is
        // stored.
        if (this.otpCallback != null) {
            this.otpCallback.doOTPCallback(result, data);
            this.otpCallback = null;
        }
    }

    @Override
    protected void acceptTermsAndClose() {
        // The pending flag is read before it is set, so the unauthorize-terms notice fires only if
        // provisioning was already pending from an earlier pass.
        if (PreferencesProvider.getExtPreferences().isProvisioningPending()) {
            AccountLoginManager.getPrimaryManager().notifyUnauthorizeTermsAccepted();
        }
        // Marks provisioning as pending; after the base accept runs, it retries reconfiguration
        // and then refreshes settings and registration state, in that order.
        PreferencesProvider.getExtPreferences().setProvisioningPending(true);
        super.acceptTermsAndClose();
        AccountLoginManager.getPrimaryManager().retryReconfiguration(false, false);
        SettingsManager.getInstance().notifySettingsChanged();
        RegisterNotificationManager.getInstance().refreshRegisterState();
    }

    @Override
    public void cancelRequestPermission() {
    }

    @Override
    public void cancelShowTerms() {
        UiLog.debug(this.logTag, "cancelShowTerms | User Input");
        // Declines the terms once, then removes both the normal and the error terms dialogs by
        // tag.
        if (this.termsCallback != null) {
            this.termsCallback.doTermsCallback(false);
            this.termsCallback = null;
        }
        DialogManager.get().removeDialogById("Accept Terms and Conditions Extension");
        DialogManager.get().removeDialogById("Accept Terms and Conditions Extension Error");
    }

    public void notifyProvisioningListener() {
        // Unlike deliverOtp, this always reports failure with empty data.
        if (this.otpCallback != null) {
            this.otpCallback.doOTPCallback(false, "");
            this.otpCallback = null;
        }
    }

    @Override
    protected Intent createProvisioningIntent() {
        return IntentCreator.ProvisioningIntents.ExtensionIntents.extensionOtpScreen(COMLibApp.getContext());
    }

    public void onWrongOtpInserted() {
        // Ends the current event collection as failed and starts a new OTP collection before the
        // wrong-OTP dialog appears.
        ReportUtils.reportJhvResult("LOCAL_FAILURE");
        ReportUtils.finishCollectEvents(false);
        ReportUtils.startCollectEvents("OTP");
        UiLog.debug(this.logTag, "showWrongOTPInserted");
        DialogManager.get().removeDialogById("Register provisioning");
        DialogManager.get().removeDialogById("Authentication Loading Dialog");
        this.otpAborted = false;
        showWrongOtpDialog();
    }

    @Override
    public void requestMSISDN(UserInputInterface.MSISDNCallback msisdnCallback, int msisdnRequestType) {
        UiLog.debug(this.logTag, "requestMSISDN | sMSISDN=" + this.msisdn + " msisdnRequestType=" + msisdnRequestType);
        if (msisdnCallback == null) {
            return;
        }
        // Request type 2, and any stored state other than 5, gets a failure with an empty string;
        // only state 5 returns the stored msisdn.
        if (msisdnRequestType == 2) {
            msisdnCallback.doMSISDNCallback(false, "");
        } else if (PreferencesProvider.getExtPreferences().getProvisioningState() != 5) {
            msisdnCallback.doMSISDNCallback(false, "");
        } else {
            msisdnCallback.doMSISDNCallback(true, this.msisdn);
        }
    }

    @Override
    public void requestOTP(UserInputInterface.OTPCallback otpCallback, int otpRequestType) {
        // In stored state 5 the request goes on only if the login manager reports state 2, which
        // the log names the OTP state; the manager is moved to state 3 first. In any other case
        // under state 5, failure is answered and the base is skipped. Other stored states go
        // straight to the base.
        if (PreferencesProvider.getExtPreferences().getProvisioningState() == 5) {
            ExtensionLoginManager extensionLoginManager = AccountLoginManager.getPrimaryManager();
            if (extensionLoginManager.getProvisioningState() != 2) {
                UiLog.debug(this.logTag, "requestOTP | getProvisioningState != PROVISIONING_STATE_OTP | ignoring...");
                if (otpCallback != null) {
                    otpCallback.doOTPCallback(false, "");
                    return;
                }
                return;
            }
            extensionLoginManager.setProvisioningState(3);
        }
        super.requestOTP(otpCallback, otpRequestType);
    }

    @Override
    public void requestPermission(UserInputInterface.PermissionCallback permissionCallback) {
        // Replies at once, with no prompt shown.
        if (permissionCallback != null) {
            permissionCallback.doPermissionCallback();
        }
    }

    @Override
    public void selectActiveSIMSlot(UserInputInterface.SelectActiveSIMSlotCallback selectActiveSIMSlotCallback, List<SIMSlotInfo> list) {
        UiLog.debug(this.logTag, "selectActiveSIMSlot | list=" + list);
        if (selectActiveSIMSlotCallback == null) {
            return;
        }
        // A null or empty slot list gives a null selection.
        if (list == null || list.isEmpty()) {
            selectActiveSIMSlotCallback.selectActiveSIMSlot(null);
            return;
        }
        // State 5 picks the first slot with ID 31 after setting up the additional configs. State 6
        // picks the first slot with ID 32 after configuring it. Any other state, or no matching
        // slot, selects null.
        int provisioningState = PreferencesProvider.getExtPreferences().getProvisioningState();
        if (provisioningState != 5) {
            if (provisioningState == 6) {
                for (SIMSlotInfo sIMSlotInfo : list) {
                    if (sIMSlotInfo.getSlotId() == 32) {
                        AccountLoginManager.getPrimaryManager().setupOduSimAdditionalConfigs(sIMSlotInfo);
                        selectActiveSIMSlotCallback.selectActiveSIMSlot(sIMSlotInfo);
                        return;
                    }
                }
            }
        } else {
            for (SIMSlotInfo sIMSlotInfo2 : list) {
                if (sIMSlotInfo2.getSlotId() == 31) {
                    AccountLoginManager.getPrimaryManager().setupAdditionalConfigs();
                    selectActiveSIMSlotCallback.selectActiveSIMSlot(sIMSlotInfo2);
                    return;
                }
            }
        }
        selectActiveSIMSlotCallback.selectActiveSIMSlot(null);
    }

    @Override
    public void showTerms(UserInputInterface.TermsCallback termsCallback, String tos, String pTAG, boolean acceptonly, boolean isFetch, int error, String message) {
        // Order matters: base display first, then default handling, which may auto-accept and
        // leave the OTP screen, then dialog removal and gateway-failure reporting.
        super.showTerms(termsCallback, tos, pTAG, acceptonly, isFetch, error, message);
        handleDefaultShowTerms("Accept Terms and Conditions Extension", "Accept Terms and Conditions Extension Error", termsCallback, tos, pTAG, acceptonly, isFetch, error, message);
        showAuthenticationDialog();
        handleGatewayFailure(error);
    }

    @Override
    protected void handleDefaultShowTerms(String acceptTag, String errorTag, UserInputInterface.TermsCallback termsCallback, String tos, String PTAG, boolean acceptonly, boolean isFetch, int error, String message) {
        // Error 0 queues automatic acceptance on the single-task executor before any screen
        // change.
        if (error == 0) {
            TaskExecutors.executeSingle(new AutoAcceptTermsTask(this));
        }
        Activity currentActivity = BaseActivity.getCurrentActivity();
        // A foreground OTP screen is finished and replaced by the registering screen, which is
        // started from that same activity.
        if (currentActivity instanceof ExtensionOtpActivity) {
            currentActivity.finish();
            currentActivity.startActivity(IntentCreator.ProvisioningIntents.ExtensionIntents.extensionRegisteringScreen(currentActivity));
        }
        super.handleDefaultShowTerms(acceptTag, errorTag, termsCallback, tos, PTAG, acceptonly, isFetch, error, message);
    }

    @Override
    protected void processTermsUrl(String termUrl, int retryNum, String serial, boolean data) {
        super.processTermsUrl(termUrl, retryNum, serial, data);
        // After the base handling, the terms are fetched on the network executor, and the result
        // goes to a callback carrying the URL, retry count, serial and flag.
        TaskExecutors.getNetworkTaskExecutor().execute(new GetTermsTask(serial, new TermsAcceptCallback(this, termUrl, retryNum, serial, data)));
    }

    private void handleGatewayFailure(int error) {
        // A gateway failure is reported only when there was no terms error and creating the error
        // handler returns false.
        if (error == 0 && !AccountLoginManager.getPrimaryManager().createErrorHandler()) {
            ReportUtils.reportJhvResult("GW_FAILURE");
            ReportUtils.finishCollectEvents(true);
        }
    }
}
