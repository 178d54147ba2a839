/*
 * Static helpers for the provisioning flow: they show and remove provisioning dialogs through
 * DialogManager, reset preferences and listeners on logout, and check SIM slots, IMEIs, error
 * codes and whitelisting. handleChangeConfiguration turns the stored login mode and the default
 * ProvisioningController's state into a reason code. It then passes that code to
 * handleRedirectToProvisioning, which reopens provisioning, opens the account settings screen or
 * starts the reconfiguration screen. hasValidImei walks the platform's SIM slot list through
 * isUsableSimSlot and isImeiValid. Dialogs are addressed by string ids, so each show method and
 * its matching remove method must use the same string.
 */
package com.calmetra.wmc.provisioning;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.application.receivers.ExternalIntentReceiver;
import com.calmetra.wmc.provisioning.whitelist.WhitelistController;
import com.calmetra.wmc.settings.SettingsInitializer;
import com.calmetra.wmc.settings.SettingsManager;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.AppPreferences;
import com.calmetra.wmc.utils.ConfigurationAvailabilityUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.List;

import unnamed.AccountLoginManager;
import unnamed.CallReceiverUtils;
import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.NetworkObserver;
import unnamed.ProvisioningController;
import unnamed.RegisterNotificationManager;
import unnamed.UiCallback;
import unnamed.UiLog;

public class ProvisioningUtils {

    private static final String TAG = "RjilAcsAuthComercialUtils";

    /**
     * Show dialog in case of new simcard insert or new user
     */
    public static void showNewSimDialog(boolean isNewUser) {
        // The dialog is built only when no dialog with this id is visible or queued and the
        // network is connected, so repeated calls do not stack copies; otherwise the call does
        // nothing.
        if (!DialogManager.get().isDialogVisible("dialog_fragment_provisioning_new_sim") && !DialogManager.get().isDialogQueued("dialog_fragment_provisioning_new_sim")
                && NetworkObserver.get().isConnected()) {
            final Context context = COMLibApp.getContext();
            final ViewGroup.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The custom register layout is inflated into this horizontal container, which becomes
            // the dialog's header view.
            final LinearLayout registerView = new LinearLayout(context);
            registerView.setOrientation(LinearLayout.HORIZONTAL);
            registerView.setLayoutParams(lparams);
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mInflater.inflate(R.layout.custom_dialog_register, registerView, true);

            // isNewUser picks the new-SIM title and message; false picks the provisioning SIM card
            // texts.
            int titleResId = isNewUser ? R.string.dialog_title_new_sim_card : R.string.dialog_provisioning_sim_card_title;
            int messageResId = isNewUser ? R.string.dialog_message_new_sim_card : R.string.dialog_provisioning_sim_card_message;

            ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
            builder.setPrefix("dialog_fragment_provisioning_new_sim");
            // The key repeats the id used by the visibility checks above and by
            // removeNewSimDialog.
            builder.setKey("dialog_fragment_provisioning_new_sim");
            builder.setMaxCount(5);
            builder.setHeaderView(registerView);
            builder.setSubject(context.getString(titleResId));
            builder.setTitle(context.getString(messageResId));
            builder.setPriority(true, 4);
            ListItemConfig config = builder.build();
            DialogManager.get().createDialogFromRequest(config);
        }
    }

    /**
     * Removes the current login session and resets the related preferences.
     */
    public static void logout(int presentProvisioning) {
        UiLog.info(TAG, "logout | logout current session");

        AppPreferences preferences = PreferencesProvider.getDefaultPreferences();
        // Login mode 2 resets the same preferences as every other mode except two: only the other
        // branch also sets the stored login mode to 0 and stores presentProvisioning.
        if (AccountLoginManager.getLoginMode() == 2) {
            preferences.setCsFirstCallMade(false);
            preferences.setSmartDialerCapable(true);
            preferences.resetFirstValidConfiguration();
            preferences.setJseOnlyMode(false);
            CallReceiverUtils.resetDefaultCallAction();
        } else {
            preferences.setCsFirstCallMade(false);
            preferences.setSmartDialerCapable(true);
            preferences.resetFirstValidConfiguration();
            preferences.setRjilComercialLoginMode(0);
            preferences.setRjilComercialLoginPresentProvisioning(presentProvisioning);
            preferences.setJseOnlyMode(false);
            CallReceiverUtils.resetDefaultCallAction();
        }

        // Reset current provisioning state
        AccountLoginManager.getDefaultManager().setProvisioningState(0);

        // Disabling the receiver and removing the setting listeners run for every login mode,
        // after the preferences are reset.
        ExternalIntentReceiver.setReceiverEnabled(false);

        //Clear settings
        SettingsInitializer.getInstance().removeAllSettingListeners();
    }

    public static void showDefaultProvisioningDialog() {
        // A null callback means the dialog's OK item has no action attached.
        showProvisioningDialog(null);
    }

    /**
     * Opens the launcher screen without animation and then calls ActivityUtils.finishAffinity on
     * the caller; launchProvisioningFlow uses the same pair with the account settings screen.
     */
    private static void resetAndOpenProvisioning(Activity activity) {
        ActivityLauncher.openWithoutAnimation(activity);
        ActivityUtils.finishAffinity(activity);
    }

    /**
     * Brings the register notification up to date with the provisioning state when a
     * provisioning screen opens.
     */
    public static void refreshProvisioning() {
        RegisterNotificationManager.getInstance().refreshRegisterState();
    }

    /**
     * Ends the provisioning screens' pending state: its dialogs and notifications are removed.
     */
    public static void resetProvisioning() {
        // Removes the generic dialog, then the new SIM dialog, then the pending notifications;
        // none of the steps depends on another.
        clearProvisioningDialog();
        removeNewSimDialog();
        cancelPendingNotifications();
    }

    /**
     * Removes the provisioning notifications still shown (registering, SIM selection) before the
     * terms are asked.
     */
    public static void cancelPendingNotifications() {
        NotificationHelper.getManager().requestDismiss(1, 1);
        NotificationHelper.getManager().requestDismiss(18, 18);
    }

    /**
     * Removes the generic provisioning dialog of showProvisioningDialog.
     */
    public static void clearProvisioningDialog() {
        // This id must match the prefix and key set in showProvisioningDialog.
        DialogManager.get().removeDialogById("dialog_fragment_provisioning_main_screen_message");
    }

    public static void removeNewSimDialog() {
        // This id must match the one used by showNewSimDialog.
        DialogManager.get().removeDialogById("dialog_fragment_provisioning_new_sim");
    }

    private static void startProvisioningActivity(Activity activity, int reasonCode, boolean startActivityForResult) {
        // startActivityForResult only shapes the intent built by IntentCreator; the launch itself
        // always goes through startActivity.
        Intent provisioningIntent = IntentCreator.ProvisioningIntents.reconfigurationScreen(activity,
                reasonCode,
                startActivityForResult);

        activity.startActivity(provisioningIntent);
    }

    /**
     * Handle redirect to provisioning action with specific reason
     *
     * @return <b>true</b> if the reason was handled; <b>false</b> otherwise
     */
    public static boolean handleRedirectToProvisioning(Activity activity, int reasonCode, boolean startActivityForResult) {

        // A null activity is logged and reported as unhandled before any preference is read.
        if (activity == null) {
            UiLog.warnMessage(TAG, "handleRedirectToProvisioningWithReason | Invalid activity.");
            return false;
        }
        // The login mode is only logged here; the branch taken depends on reasonCode alone.
        int loginType = PreferencesProvider.getDefaultPreferences().getRjilComercialLoginMode();

        UiLog.debug(TAG, "handleRedirectToProvisioningWithReason | activity: " + DebugStrings.activityClassName(activity) + " | reason: " + reasonCode + " | logintype: " + loginType);
        // Codes 1, 2 and 7 reopen provisioning. Codes 3 to 6 and 8 to 11 choose between the
        // account settings screen and the reconfiguration screen. Any other value, 0 included, is
        // logged and returns false.
        switch (reasonCode) {
            case 1: {
                resetAndOpenProvisioning(activity);
            }
            break;
            case 2:
            case 7: {
                resetAndOpenProvisioning(activity);
            }
            break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11: {
                // Without a new configuration and without a usable network, open the account settings
                if ((!ConfigurationAvailabilityUtils.isNewConfigurationAvailableForRollout())
                        && (!NetworkObserver.get().isConnected()
                        || (NetworkObserver.get().isRegistered()
                        && TextUtils.isEmpty(NetworkObserver.get().getNetworkMacAddress())))
                        && (AccountLoginManager.getDefaultManager().isConfigured()
                        || AccountLoginManager.getPrimaryManager().isConfigured())) {
                    // Example: no new configuration is waiting for rollout, the network is
                    // disconnected, and the default manager is configured, so the account settings
                    // screen opens. The same holds when the network is connected and registered
                    // but reports an empty MAC address. If a new configuration is available, or
                    // neither manager is configured, the reconfiguration screen starts instead.
                    launchProvisioningFlow(activity);
                } else {
                    startProvisioningActivity(activity, reasonCode, startActivityForResult);
                }
            }
            break;
            default:
                UiLog.warnMessage(TAG, "handleRedirectToProvisioningWithReason | Invalid provisioning request. | reason=" + reasonCode + " | loginType=" + loginType);
                return false;
        }
        // Every handled code reaches this line, whichever screen was opened.
        return true;
    }

    /**
     * @return <b>true</b> if at least one slot has a supported IMEI
     */
    public static boolean hasValidImei() {
        // The loop stops at the first usable slot. An empty list gives false.
        List<SIMSlotInfo> slotInfoList = PlatformService.getInstance().getSIMSlotInfoList();

        UiLog.debug(TAG, "hasOneValidIMEI | Slot info number: " + slotInfoList.size());

        for (SIMSlotInfo simSlotInfo : slotInfoList) {
            if (isUsableSimSlot(simSlotInfo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if the provided code is any of the predefined error codes that should trigger the logout
     *
     * @param code The error code
     * @return <b>true</b> if we should logout; <b>false</b> otherwise
     */
    public static boolean isProvisioningErrorCode(final String code) {
        // Only the exact strings "404" and "405" match. A null code gives false, because
        // TextUtils.equals compares null safely.
        return TextUtils.equals("404", code) || TextUtils.equals("405", code);
    }

    /**
     * Launch provisioning flow in specific activity
     */
    private static void launchProvisioningFlow(Activity activity) {
        // Unlike resetAndOpenProvisioning, this opens the account settings screen before finishing
        // the caller's affinity.
        ActivityLauncher.openAccountSettings(activity);
        ActivityUtils.finishAffinity(activity);
    }

    public static String makeToken(int slotId, int devId) {
        UiLog.debug(TAG, "makeToken | slotid: " + slotId + " | accId: " + devId);
        String deviceId;
        // Slot -4 is looked up as slot 0. Every other slot id is passed through unchanged, and
        // devId always goes along as given.
        if (slotId == -4) {
            deviceId = PlatformService.getInstance().getDeviceId(0, devId);
        } else {
            deviceId = PlatformService.getInstance().getDeviceId(slotId, devId);
        }
        // Only whether the id is empty is logged, not the id itself.
        UiLog.debug(TAG, "makeToken | deviceid available: " + !TextUtils.isEmpty(deviceId));
        return deviceId;
    }

    /**
     * @param simInfo The SIM Slot information
     * @return <b>true</b> if we support the current IMEI; <b>false</b> otherwise
     */
    public static boolean isUsableSimSlot(SIMSlotInfo simInfo) {
        // Slots 30, 31 and 32 are rejected whatever their IMEI is.
        if (simInfo.getSlotId() == 30 ||
                simInfo.getSlotId() == 31 ||
                simInfo.getSlotId() == 32) {
            return false;
        }

        return isImeiValid(simInfo.getIMEI());
    }

    /**
     * Checks run in order and the first failure returns false. "000000000000000" fails the
     * all-zero check, and "xxxxxxxxxxxxxxx" fails the all-X check because the IMEI is upper-cased
     * first. "12345678901234" has 14 characters and fails the length check, while
     * "12345678901234A" fails the digits check. "1234567890123456" has 16 digits and passes.
     */
    public static boolean isImeiValid(String simSlotIMEI) {
        UiLog.debug(TAG, "checkIfImeiIsValid | simSlotIMEI=" + simSlotIMEI);
        if (TextUtils.isEmpty(simSlotIMEI)) {
            return false;
        }

        if (simSlotIMEI.matches("(0*)")) {
            //It's invalid if it contains all zero
            return false;
        }

        if (simSlotIMEI.toUpperCase().matches("(X*)")) {
            //It's invalid if it contains all X
            return false;
        }

        if (simSlotIMEI.length() < 15 || simSlotIMEI.length() > 16) {
            // The length is not ok
            return false;
        }

        if (!TextUtils.isDigitsOnly(simSlotIMEI)) {
            //has non-numeric value so it is not valid
            return false;
        }

        // Valid IMEI found
        UiLog.debug(TAG, "checkIfImeiIsValid | Valid IMEI found | simSlotIMEI=" + simSlotIMEI);
        return true;
    }

    /**
     * Maps the stored login mode and the default controller's state to a reason code, then
     * redirects with it. A code of 0 means no redirect.
     */
    public static void handleChangeConfiguration(Activity activity, boolean shouldPresentProvisioning) {
        int loginType = PreferencesProvider.getDefaultPreferences().getRjilComercialLoginMode();
        ProvisioningController provisioningController = AccountLoginManager.getDefaultManager();
        boolean isRjilComercialLoginConfigured = provisioningController.isConfigured();
        UiLog.debug(TAG, "handleChangeConfiguration | activity=" + DebugStrings.activityClassName(activity) + " | loginType=" + loginType + " | isJioConfigured=" + isRjilComercialLoginConfigured);
        // The starting value 4 survives only for login mode 4 when the controller is configured,
        // isRegisteredSession is true and isComlibRunning is false; handleRedirectToProvisioning
        // handles 4 like 3.
        int provReasonCode = 4;

        // Modes 0 and 3 always give 11. Modes 1 and 4 give 11 when the controller is not
        // configured. Any other mode gives 0 and nothing happens.
        switch (loginType) {
            case 1: {
                if (isRjilComercialLoginConfigured) {
                    boolean hasOneOrMoreHardSims = provisioningController.isServiceEnabled();
                    boolean hasOtherHardSim = provisioningController.isSessionActive();
                    boolean isProvisionedSimInPhone = provisioningController.isConfigured();
                    boolean isConnectedToMifi = provisioningController.isRegisteredSession();
                    UiLog.debug(TAG, "handleChangeConfiguration | hasOneOrMoreHardSims=" + hasOneOrMoreHardSims + " hasOtherHardSim=" + hasOtherHardSim + " isProvisionedSimInPhone=" + isProvisionedSimInPhone + " isConnectedToMifi=" + isConnectedToMifi);

                    // The first matching test wins. For example, configured with an active session
                    // gives 10 even when isRegisteredSession is also true.
                    if (isProvisionedSimInPhone && hasOtherHardSim) {
                        provReasonCode = 10;
                    } else if (isProvisionedSimInPhone && isConnectedToMifi) {
                        provReasonCode = 8;
                    } else if (!isProvisionedSimInPhone && hasOneOrMoreHardSims) {
                        provReasonCode = 6;
                    } else {
                        provReasonCode = 5;
                    }
                } else {
                    provReasonCode = 11;
                }
            }
            break;
            case 0:
            case 3: {
                provReasonCode = 11;
            }
            break;
            case 4: {
                if (isRjilComercialLoginConfigured) {
                    boolean hasOneOrMoreHardSims = provisioningController.isServiceEnabled();
                    boolean available = provisioningController.isRegisteredSession();
                    boolean connectedToRegisteredMifi = provisioningController.isComlibRunning();
                    UiLog.debug(TAG, "handleChangeConfiguration | available=" + available + " connectedToRegisteredMifi=" + connectedToRegisteredMifi + " hasOneOrMoreHardSims=" + hasOneOrMoreHardSims);

                    // Example: isRegisteredSession false gives 3. If it is true and
                    // isComlibRunning is also true, isServiceEnabled true gives 9 and false gives
                    // 3.
                    if (!available || connectedToRegisteredMifi) {
                        if (available && hasOneOrMoreHardSims) {
                            provReasonCode = 9;
                        } else {
                            provReasonCode = 3;
                        }
                    }
                } else {
                    provReasonCode = 11;
                }
            }
            break;
            default: {
                UiLog.warnMessage(TAG, "handleChangeConfiguration | Invalid loginType. | loginType=" + loginType);
                provReasonCode = 0;
            }
        }

        // The boolean returned by handleRedirectToProvisioning is not used.
        if (provReasonCode != 0) {
            handleRedirectToProvisioning(activity, provReasonCode, shouldPresentProvisioning);
        }
    }

    /**
     * @param accessToken The access token
     * @param deviceId    The device ID
     * @param className   Value to check with; the device ID is used when empty
     * @return <b>true</b> if the SIM is whitelisted; <b>false</b> otherwise
     */
    public static boolean isWhitelisted(final String accessToken, final String deviceId, final String className) {
        // A null or empty token or device id returns false without asking WhitelistController.
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(deviceId)) {
            return false;
        }

        // An empty or null className sends the device id as the third argument as well.
        return WhitelistController.isSimWhitelisted(deviceId, accessToken, TextUtils.isEmpty(className) ? deviceId : className);
    }

    /**
     * Verifies if the provided error corresponds to a provisioning error
     *
     * @param statusCode The error code
     * @return <b>true</b> if it's a provisioning error code; <b>false</b> otherwise
     */
    public static boolean isErrorCodeRequiringProvisioning(final int statusCode) {
        // The status is compared as its decimal string, so 404 and 405 match while 4040 does not.
        return ProvisioningUtils.isProvisioningErrorCode(String.valueOf(statusCode));
    }

    /**
     * @return always <b>true</b>
     */
    public static boolean isProvisioningSupported() {
        return true;
    }

    /**
     * @return always <b>true</b>
     */
    public static boolean isProvisioningAllowed() {
        return true;
    }

    /**
     * Shows generic provisioning dialog
     */
    public static void showProvisioningDialog(UiCallback callback) {
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 2);
        // The prefix and key equal the id that clearProvisioningDialog removes.
        builder.setPrefix("dialog_fragment_provisioning_main_screen_message");
        builder.setKey("dialog_fragment_provisioning_main_screen_message");
        builder.setSubject(COMLibApp.getContext().getString(R.string.app_name));
        builder.setTitle(COMLibApp.getContext().getString(R.string.other_device_configured));
        builder.setPriority(true, 4);
        // The callback runs from the OK item; showDefaultProvisioningDialog passes null.
        builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_ok), 2, callback);
        DialogManager.get().createDialogFromRequest(builder.build());
    }
}
