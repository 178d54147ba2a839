/*
 * Answers the provisioning library's prompts for SIM slot selection, MSISDN, OTP, terms and
 * permissions. Each prompt is answered automatically, by a dialog or by a notification, depending
 * on login mode, login type and whether the app is in the foreground. SIM choices go from
 * selectActiveSIMSlot through a login-mode-specific handler into selectSimSlotWithRoaming, which
 * resolves the paired slot, informs the login manager and answers the stored callback under the
 * shared lock. Terms dialogs route their buttons back through the static bridge methods. A
 * credentials error during registration raises a configuration-update dialog that sets
 * pendingOtpEvent, and showPendingOtp later replays the OTP request unless registration has
 * already succeeded.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ServiceProvider;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.UserInputInterface;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.notifications.NotificationChannelUtils;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.notifications.NotificationUtils;
import com.calmetra.wmc.provisioning.ProvisioningActivity;
import com.calmetra.wmc.provisioning.ProvisioningUtils;
import com.calmetra.wmc.provisioning.ui.RjilAcsAuthComercialProvisioningOtpActivity;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.SimSlotComparator;
import com.calmetra.wmc.utils.SimCardUtils;

import java.util.Collections;
import java.util.List;

/**
 * Default handler for the user input requested during provisioning.
 */
public class DefaultUserInputHandler extends ProvisioningUserInput {

    /**
     * Guards simSlotCallback, so that storing, consuming and clearing it are atomic between the
     * request thread and the picker or dialog callbacks that answer later.
     */
    private final Object lock = new Object();
    /**
     * Set when the configuration-update dialog is shown, and cleared only when showPendingOtp
     * actually replays the OTP request, so one dialog yields at most one replay.
     */
    private boolean pendingOtpEvent;

    public DefaultUserInputHandler() {
        super(0);
        logTag = "UserInputDefault";
    }

    // Used by the dialog callbacks to reach the terms result handler
    static void onTermsResult(DefaultUserInputHandler handler, int timeOut) {
        // timeOut is the terms dialog's timeout value; handleTermsResult treats a negative value
        // as auto-acceptance.
        handler.handleTermsResult(timeOut);
    }

    // Used by the SIM picker callback to reach the slot selection
    static void onSimSlotSelected(DefaultUserInputHandler handler, SIMSlotInfo info, List list) {
        // The list is the extended slot list captured when the picker was opened, so the chosen
        // slot can be paired against it.
        handler.selectSimSlotWithRoaming(info, list);
    }

    /**
     * Shows a notification asking the user to select a SIM card.
     */
    private void showSimSelectNotification() {
        // The context to be used to create the notification
        Context context = COMLibApp.getContext();

        // Create intent to launch when the user selects a notification
        Intent intent = IntentCreator.HomeIntents.splash(context);

        // Id 18 is passed as both constructor ids and differs from the pairs 19 and 13, which this
        // handler cancels for the terms and configuration prompts.
        int notificationId = 18;
        ChatNotification chatNotification =
                new ChatNotification(notificationId, notificationId,
                        NotificationChannelUtils
                                .getChannelId("GENERAL_NOTIFICATION_CHANNEL"));
        chatNotification.setIconRes(
                ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationIcon));
        chatNotification.setTicker(context.getString(R.string.app_name));
        chatNotification.setTitle(context.getString(R.string.app_name));
        chatNotification.setText(context.getString(R.string.provisioning_select_sim_card));
        chatNotification.setActionIntent(intent);
        chatNotification.setCount(4);
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(),
                ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationIcon));
        int[] largeIconSize = NotificationUtils.getLargeIconSize();
        // decodeResource can return null, and a non-positive size leaves the bitmap unscaled; with
        // a 128x128 size the logo is scaled to exactly 128x128 whatever its aspect ratio.
        if (logo != null && largeIconSize[0] > 0 && largeIconSize[1] > 0) {
            logo = Bitmap.createScaledBitmap(logo, largeIconSize[0], largeIconSize[1], true);
        }
        chatNotification.setLargeIcon(logo);
        chatNotification.setOngoing(false);
        NotificationHelper.getManager().show(chatNotification);
    }

    /**
     * Shows a notification asking the user to accept the terms and conditions of the service.
     */
    private void showTermsNotification() {
        // The context to be used to create the notification
        Context context = COMLibApp.getContext();

        // Create intent to launch when the user selects a notification
        Intent intent = IntentCreator.HomeIntents.splash(context);

        // Id 19 is the same pair that handleTermsResult cancels once the user answers the terms
        // dialog.
        int notificationId = 19;
        ChatNotification chatNotification =
                new ChatNotification(notificationId, notificationId,
                        NotificationChannelUtils
                                .getChannelId("GENERAL_NOTIFICATION_CHANNEL"));
        chatNotification.setIconRes(
                ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationIcon));
        chatNotification.setTicker(context.getString(R.string.app_name));
        chatNotification.setTitle(context.getString(R.string.app_name));
        chatNotification.setText(context.getString(R.string.provisioning_terms_and_conditions));
        chatNotification.setActionIntent(intent);
        chatNotification.setCount(4);
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(),
                ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationIcon));
        int[] largeIconSize = NotificationUtils.getLargeIconSize();
        // Same null and size guard as the SIM notification: the logo is scaled only when it
        // decoded and both dimensions are positive.
        if (logo != null && largeIconSize[0] > 0 && largeIconSize[1] > 0) {
            logo = Bitmap.createScaledBitmap(logo, largeIconSize[0], largeIconSize[1], true);
        }
        chatNotification.setLargeIcon(logo);
        chatNotification.setOngoing(false);
        NotificationHelper.getManager().show(chatNotification);
    }

    /**
     * Retrieves information for the currently active SIM slot from the network account.
     *
     * @return An object containing the information for the active SIM slot; {@code null} if there
     * is no active account or the account is not loaded yet.
     */
    @Nullable
    private SIMSlotInfo getActiveSimSlotInfo() {
        Account networkAccount = AccountManager.getInstance().getNetworkAccount();
        // An account that exists but is not loaded is handled like a missing one, so callers must
        // accept null here.
        if (networkAccount != null && networkAccount.isLoaded()) {
            return networkAccount.getSimManagerApi().getActiveSIMSlotInfo();
        }
        return null;
    }

    /**
     * showPendingOtp reads this to skip the OTP replay once registration has completed.
     */
    private Session.SessionState getSessionState() {
        return AccountLoginManager.getDefaultManager().getSessionState();
    }

    /**
     * Background path of requestMSISDN, which shows no UI. Mode 0 does nothing, mode 1 logs out,
     * mode 2 always logs out with 0, and any other mode is only logged.
     */
    private void handleDefaultSimSelection() {
        int loginMode = AccountLoginManager.getLoginMode();
        switch (loginMode) {
            case 0:
                break;
            case 1:
                // Passes 1 only when the primary manager is inactive; an active primary manager
                // gives logout(0).
                ProvisioningUtils.logout(!AccountLoginManager.getPrimaryManager().isActive() ? 1 : 0);
                break;
            case 2:
                ProvisioningUtils.logout(0);
                break;
            default:
                UiLog.warnMessage(logTag,
                        "handleDefaultSelectActiveSIMSlot | Invalid provisioning mode. | loginMode="
                                + loginMode
                );
        }
    }

    /**
     * Foreground path of requestMSISDN. Modes 0 and 1 and any unknown mode ask the current
     * activity to run provisioning action 1001, skipping it when there is no activity or it is
     * finishing. Mode 2 only logs out.
     */
    private void handleForegroundMsisdnRequest() {
        int loginMode = AccountLoginManager.getLoginMode();
        BaseActivity currentActivity = BaseActivity.getCurrentActivity();
        switch (loginMode) {
            case 0:
                if (currentActivity != null && !currentActivity.isFinishing()) {
                    currentActivity.handleProvisioningAction(1001, provisioningType);
                }
                break;
            case 1:
                // Logout runs first, and then the same activity action as mode 0 follows.
                ProvisioningUtils.logout(!AccountLoginManager.getPrimaryManager().isActive() ? 1 : 0);
                if (currentActivity != null && !currentActivity.isFinishing()) {
                    currentActivity.handleProvisioningAction(1001, provisioningType);
                }
                break;
            case 2:
                ProvisioningUtils.logout(0);
                break;
            default:
                UiLog.warnMessage(logTag,
                        "handleRequestMSISDNForForegroundState | Invalid login mode. | loginMode="
                                + loginMode);
                if (currentActivity != null && !currentActivity.isFinishing()) {
                    currentActivity.handleProvisioningAction(1001, provisioningType);
                }
                break;
        }
    }

    /**
     * Answers an outstanding SIM request with no slot, so the library is not left waiting, and
     * does nothing when no request is pending. Java monitors are reentrant, so
     * selectSimSlotWithRoaming can take the same lock again from here.
     */
    public void resetSelectActiveSimSlot() {
        synchronized (lock) {
            if (simSlotCallback == null) {
                return;
            }

            UiLog.info(logTag, "resetSelectActiveSIMSlot");
            selectSimSlot(null);
        }
    }

    /**
     * SIM choice for login modes 1 and 2. Any SIM picker still open is removed first, so an
     * earlier picker does not stay on screen alongside this decision.
     */
    private void handleRjilSelectActiveSimSlot(List<SIMSlotInfo> list) {
        DialogManager.get().removeDialogById("dialog_fragment_user_input_sim_picker");
        int loginType =
                PreferencesProvider.getDefaultPreferences().getLoginType();
        UiLog.debug(logTag,
                "handleRjilComercialSelectActiveSIMSlot | loginType: "
                        + loginType);
        // A removed user gets no slot, whatever the login type.
        if (PreferencesProvider.getDefaultPreferences().isRemovedUser()) {
            UiLog.debug(logTag,
                    "handleRjilComercialSelectActiveSIMSlot | is removed user | selecting null sim slot");
            selectSimSlot(null);
        } else {
            // Login types 0 and 3 never select a slot.
            if (loginType == 0 || loginType == 3) {
                selectSimSlot(null);
            } else if (loginType == 4) {
                // Type 4 picks the first slot whose id is 30 and otherwise falls back to none. For
                // example, slots [1, 30] select 30, while slots [1, 2] select null.
                boolean isMifiSlotAvailabe = false;
                for (SIMSlotInfo simslotInfo : list) {
                    if (simslotInfo.getSlotId() == 30) {
                        isMifiSlotAvailabe = true;
                        selectSimSlot(simslotInfo);
                        break;
                    }
                }
                if (!isMifiSlotAvailabe) {
                    selectSimSlot(null);
                }
            } else {
                // Other types use the default rule: only provisioned slots are candidates, and the
                // extended slots of the same list serve as the roaming list for pairing.
                List<SIMSlotInfo> provisionedSlots =
                        SimCardUtils.filterProvisionedSlots(list);
                List<SIMSlotInfo> roamingList =
                        SimCardUtils.filterExtendedSimSlots(list);
                handleDefaultSelectActiveSimSlot(provisionedSlots, roamingList);
            }
        }
    }

    @Override
    protected void acceptTermsAndClose() {
        // The preference is written before delegating, so the flag is already stored when the base
        // class completes acceptance.
        PreferencesProvider.getDefaultPreferences().setTermsAccepted(true);
        super.acceptTermsAndClose();
    }

    @Override
    public void cancelShowTerms() {
        UiLog.debug(logTag, "cancelShowTerms | User Input");
        // The callback is answered false once and then cleared, so a repeated cancel does not
        // answer it a second time.
        if (termsCallback != null) {
            termsCallback.doTermsCallback(false);
            termsCallback = null;
        }

        // Both ids match prefixes used when building the terms dialogs, so this closes the dialog
        // and its error variant.
        DialogManager.get().removeDialogById("Accept Terms and Conditions Default");
        DialogManager.get()
                .removeDialogById("Accept Terms and Conditions Default Error");
    }

    @Override
    protected Intent createProvisioningIntent() {
        return IntentCreator.ProvisioningIntents
                .provisioningOtpIntent(COMLibApp.getContext());
    }

    @Override
    public void requestMSISDN(UserInputInterface.MSISDNCallback cb, int count) {
        super.requestMSISDN(cb, count);
        // Login type 3 refuses MSISDN reconfiguration and only logs. Every other type runs the
        // foreground or background handler and then refreshes the register notification state.
        if (PreferencesProvider.getDefaultPreferences().getLoginType() != 3) {
            if (PlatformService.getInstance().isAppForeground()) {
                handleForegroundMsisdnRequest();
            } else {
                handleDefaultSimSelection();
            }
            RegisterNotificationManager.getInstance()
                    .refreshRegisterState();
        } else {
            UiLog.warnMessage(logTag,
                    "requestMSISDN | sim mode is mifi but no msisdn reconfiguration allowed.");
        }
    }

    @Override
    public void requestOTP(final UserInputInterface.OTPCallback cb, int count) {
        // Login type 0 is valid for OTP only in login mode 0. In other modes the callback is
        // answered asynchronously through OtpCallbackTask with 10, and no prompt is shown.
        if (PreferencesProvider.getDefaultPreferences().getLoginType() == 0
                && AccountLoginManager.getLoginMode() != 0) {
            UiLog.warnMessage(logTag, "requestOTP | Invalid loginType for otp.");
            OtpCallbackTask task = new OtpCallbackTask(this, 10, cb);
            TaskExecutors.executeSingle(task);
            return;
        }
        // Only the first attempt clears an earlier abort, so retries with count above 1 keep it in
        // effect.
        if (count == 1) {
            otpAborted = false;
        }
        requestOtpWithRetry(cb, true);
    }

    @Override
    public void requestPermission(UserInputInterface.PermissionCallback cb) {
        // Permission is granted at once with no UI; a null callback is simply ignored.
        if (cb != null) {
            cb.doPermissionCallback();
        }
    }

    @Override
    public void requestPrimaryIdentity(UserInputInterface.PrimaryIdentityCallback cb, List<ServiceProvider> list,
                                       int count) {
        super.requestPrimaryIdentity(cb, list, count);
    }

    @Override
    public void selectActiveSIMSlot(
            UserInputInterface.SelectActiveSIMSlotCallback callback, List<SIMSlotInfo> simSlots) {
        // The callback is stored before any decision, so every path that later reaches
        // selectSimSlotWithRoaming finds and consumes it.
        synchronized (lock) {
            this.simSlotCallback = callback;
        }

        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("selectActiveSIMSlot | Select active sim slot callback. ");
        strBuilder
                .append("activeSIMSlotInfo=")
                .append(DebugStrings.simSlotInfoToString(getActiveSimSlotInfo()));

        // Sorts the caller's list in place before logging and filtering.
        Collections.sort(simSlots, new SimSlotComparator());
        for (int index = 0; index < simSlots.size(); index++) {
            strBuilder
                    .append((index == 0 ? "; list=" : ", "))
                    .append(DebugStrings.simSlotInfoToString(simSlots.get(index)));
        }

        // Only ready slots go on to selection; the log line above still lists every slot.
        List<SIMSlotInfo> filteredSimSlotList =
                SimCardUtils.filterReadySlots(simSlots);
        UiLog.debug(logTag, strBuilder.toString());
        int loginMode = AccountLoginManager.getLoginMode();
        // Modes 1 and 2 follow the Rjil rules. All other modes use the default rule, with the
        // extended slots of the ready list as the roaming list.
        if (loginMode == 1 || loginMode == 2) {
            handleRjilSelectActiveSimSlot(filteredSimSlotList);
        } else {
            handleDefaultSelectActiveSimSlot(filteredSimSlotList,
                    SimCardUtils.filterExtendedSimSlots(filteredSimSlotList));
        }
    }

    @Override
    protected void processTermsUrl(
            String tag,
            int interval,
            String display,
            boolean hasActionButtons) {
        super.processTermsUrl(tag, interval, display, hasActionButtons);

        // The terms content is fetched on the network executor, off the calling thread.
        // TermsLoadedCallback receives this handler plus the same tag, button flag, interval and
        // display values.
        TaskExecutors.getNetworkTaskExecutor().execute(new GetTermsTask(
                display,
                new TermsLoadedCallback(
                        this,
                        tag,
                        hasActionButtons,
                        interval,
                        display)
        ));

    }

    @Override
    public void showTerms(UserInputInterface.TermsCallback callback, String title, String message,
                          boolean acceptable, boolean actionButton,
                          int dialogTimeout, String filename) {
        super.showTerms(callback, title, message, acceptable, actionButton, dialogTimeout, filename);

        // Both the observer's connectivity and IP network connectivity must hold; otherwise only
        // an error is logged and no dialog is shown here.
        if (NetworkObserver.get().isConnected()
                && PlatformService.getInstance().network().isIPNetworkConnected()) {
            int loginMode = AccountLoginManager.getLoginMode();
            // Modes 1 and 2 use the Rjil dialog, and every other mode uses the default one with
            // the two fixed dialog ids.
            if (loginMode == 1 || loginMode == 2) {
                handleRjilShowTerms(callback, title, message, acceptable, actionButton,
                        dialogTimeout, filename);
            } else {
                handleDefaultShowTerms("Accept Terms and Conditions Default",
                        "Accept Terms and Conditions Default Error", callback,
                        title, message, acceptable, actionButton, dialogTimeout, filename);
            }
        } else {
            UiLog.errorMessage(logTag, "showTerms | invoked without network connection");
        }

    }

    @Override
    public void cancelRequestPermission() {
    }

    private void handleRjilShowTerms(final UserInputInterface.TermsCallback callback, String title, String message,
                                     boolean showAccept, boolean showReject, int timeOut, final String url) {
        // Without a callback there is nobody to answer, so no dialog is built.
        if (callback == null) {
            UiLog.debug(logTag,
                    "handleRjilCommercialShowTerms | Ignoring show terms request. Callback is null");
            return;
        }
        UiLog.debug(logTag, "handleRjilCommercialShowTerms | Accept terms dialog");
        // Kept so that cancelShowTerms can later answer false and clear it.
        termsCallback = callback;
        ProvisioningUtils.cancelPendingNotifications();
        ListItemConfig.Builder optionsButtons =
                new ListItemConfig.Builder(5, 2);
        // This prefix equals the id that cancelShowTerms removes, so cancelling closes this
        // dialog.
        optionsButtons.setPrefix("Accept Terms and Conditions Default");
        optionsButtons.setSubject(title);
        optionsButtons.setTitle(message);
        optionsButtons.setMaxCount(7);
        optionsButtons.setPriority(true, 4);
        optionsButtons.setKey("terms_and_conditions_tag");
        optionsButtons.setCheckable(true);

        if (showAccept) {
            // A negative timeout changes the label from accept to OK. UrlAction receives the url,
            // message and timeout for when the button is pressed.
            optionsButtons.addSecondaryItem(
                    timeOut >= 0 ? COMLibApp.getContext().getString(R.string.dialog_accept)
                            : COMLibApp.getContext().getString(R.string.dialog_ok),
                    2, new UrlAction(this, url, message, timeOut));
        }

        if (showReject) {
            optionsButtons.addSecondaryItem(
                    COMLibApp.getContext().getString(R.string.dialog_reject),
                    0, new DialogActionCallback(this));
        }
        ListItemConfig dialogRequest = optionsButtons.build();
        DialogManager.get().createDialogFromRequest(dialogRequest);
        // The provisioning registration dialog and any earlier terms error dialog are removed only
        // after the new dialog has been created.
        DialogManager.get()
                .removeDialogById("Register provisioning");
        DialogManager.get()
                .removeDialogById("Accept Terms and Conditions Default Error");

        // Only login mode 2 in the background also posts notification 19, and only for a
        // non-negative timeout. For example, timeOut -1 shows the dialog but no notification.
        if ((AccountLoginManager.getLoginMode() == 2)
                && !PlatformService.getInstance().isAppForeground()) {
            if (timeOut >= 0) {
                showTermsNotification();
            }
        }
    }

    /**
     * Notification 19 is cleared first. For example, -1 calls onTermsAutoAccepted and then
     * acceptTerms, while 30 calls acceptTerms only.
     */
    private void handleTermsResult(int timeOut) {
        NotificationHelper.getManager().cancel(19, 19);
        if (timeOut < 0) {
            AccountLoginManager.getDefaultManager().onTermsAutoAccepted();
            acceptTerms();
        } else {
            acceptTerms();
        }
    }

    /**
     * provisionedSlots are the candidates, and the second list is the roaming list used to pair
     * the chosen slot.
     */
    private void handleDefaultSelectActiveSimSlot(List<SIMSlotInfo> provisionedSlots,
                                                  List<SIMSlotInfo> filteredSimSlotList) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("handleDefaultSelectActiveSIMSlot | list=")
                .append(provisionedSlots)
                .append(" roamingList=")
                .append(filteredSimSlotList);

        UiLog.debug(logTag, stringBuilder.toString());

        // No SIM cards: select none
        if (provisionedSlots.isEmpty()) {
            // With no candidate there is nothing to pair, so the roaming list is dropped as well.
            selectSimSlotWithRoaming(null, null);
        }
        // Select SIM card automatically: Just one available
        else if (provisionedSlots.size() == 1) {
            selectSimSlotWithRoaming(provisionedSlots.get(0), filteredSimSlotList);
        }
        // Prompt user to select SIM card: More than one available
        else {
            // With two or more slots, the answer comes later through SimSlotInfoListener, which is
            // built with this handler and the roaming list; the stored callback stays pending
            // until then.
            SimCardUtils.showSimPicker(provisionedSlots, true, 4,
                    new SimSlotInfoListener(this, filteredSimSlotList));

            // In the background, a notification asks the user to select the SIM card
            if (AccountLoginManager.getLoginMode() == 2
                    && !PlatformService.getInstance().isAppForeground()) {
                showSimSelectNotification();
            }
        }

    }

    private void selectSimSlot(@Nullable SIMSlotInfo simSlotInfo) {
        // With no roaming list passed, the slot is resolved without any roaming candidates to pair
        // against.
        selectSimSlotWithRoaming(simSlotInfo, null);
    }

    void selectSimSlotWithRoaming(@Nullable SIMSlotInfo simSlotInfo,
                                          @Nullable List<SIMSlotInfo> list) {
        synchronized (lock) {
            UiLog.info(logTag,
                    "selectSimSlot | info: " + DebugStrings
                            .simSlotInfoToString(simSlotInfo) + " cb: "
                            + simSlotCallback + " roamingList=" + list);

            // The login manager and the callback both receive the slot returned here, which is not
            // necessarily the one passed in.
            SIMSlotInfo selectedSimSlotInfo =
                    SimSlotInfoKt.findPairedSlot(simSlotInfo,
                            list);
            AccountLoginManager.getDefaultManager().onSimSlotChanged(selectedSimSlotInfo);

            UiLog.debug(logTag, "selectSimSlot | selectedSimSlotInfo=" + selectedSimSlotInfo);

            // The callback is answered at most once per request. Later calls with nothing stored
            // still update the login manager.
            if (simSlotCallback != null) {
                simSlotCallback.selectActiveSIMSlot(selectedSimSlotInfo);
                simSlotCallback = null;
            }
        }
    }

    /**
     * Connectivity dropped during the first provisioning: the pending OTP request is cancelled.
     */
    public void onConnectionLost() {
        UiLog.debug(logTag, "onConnectionLost");
        // The order is: mark the OTP as aborted, report failure, then cancel the outstanding
        // request.
        abortOtp();
        notifyOtpResult(false);
        cancelRequestOTP();
    }

    public void onEventRegistration(Session.SessionState sessionState, Session
            .SessionRegistrationError errorCode, int reasonCause) {
        UiLog.debug(logTag,
                "onEventRegistration | sessionState=" + sessionState
                        + " | errorCode=" + errorCode
                        + " | reasonCause=" + reasonCause);
        switch (sessionState) {
            case REG_STATE_IDLE:
                break;
            // There is an issue during the process
            case REG_STATE_REGISTERING:
            // Registering and pending states share one rule: only a credentials error raises the
            // configuration-update prompt, and other errors are ignored.
            case REG_STATE_PENDING:
                if (errorCode == Session.SessionRegistrationError.REG_ERROR_CREDENTIALS) {
                    showConfigurationUpdateRequiredDialog();
                }
                break;
            // Provisioning finished successfully
            case REG_STATE_REGISTERED:
                // Success resets the OTP attempt count and abort flag for the next provisioning,
                // and removes the configuration prompt's dialog and notification 13.
                otpAttemptCount = 0;
                otpAborted = false;
                DialogManager.get().removeDialogById("dialog_fragment_config_update_required");
                NotificationHelper.getManager().cancel(13, 13);
                break;
            default:
                UiLog.warnMessage(logTag,
                        "onEventRegistration | Invalid session state. | sessionState="
                                + sessionState);
                break;
        }
    }

    /**
     * Synchronized on this rather than lock, so concurrent registration events do not both pass
     * the visibility check and build two dialogs.
     */
    private synchronized void showConfigurationUpdateRequiredDialog() {
        // In the background, notification 13 is posted on every call, before the duplicate-dialog
        // check below.
        if (!PlatformService.getInstance().isAppForeground()) {
            Intent restartIntent =
                    IntentCreator.HomeIntents.goHome(
                            COMLibApp.getContext());

            ChatNotification notification =
                    new ChatNotification(13, 13,
                            NotificationChannelUtils
                                    .getChannelId("GENERAL_NOTIFICATION_CHANNEL"));
            notification.setIconRes(
                    ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationIcon));
            notification.setTicker(
                    COMLibApp.getContext().getString(R.string.dialog_configuration_update_required));
            notification.setTitle(COMLibApp.getContext().getString(R.string.dialog_provisioning));
            notification.setText(
                    COMLibApp.getContext().getString(R.string.dialog_configuration_update_required));
            notification.setActionIntent(restartIntent);
            notification.setCount(4);
            NotificationHelper.getManager().show(notification);
        }

        if (DialogManager.get().isDialogVisible("dialog_fragment_config_update_required")) {
            return;
        }
        UiLog.debug(logTag, "showConfigurationUpdateRequiredDialog | show configuration update required " +
                "dialog");
        // Both flags are set only when a new dialog is actually created; showPendingOtp clears
        // them later.
        configUpdateVisible = true;
        pendingOtpEvent = true;

        String title = COMLibApp.getContext().getString(R.string.dialog_provisioning);
        String message = COMLibApp.getContext().getString(R.string.dialog_configuration_update_required);

        // Create error dialog
        ListItemConfig.Builder dialogBuilder = new ListItemConfig
                .Builder(0, 2);
        dialogBuilder.setPrefix("dialog_fragment_config_update_required");
        dialogBuilder.setSubject(title);
        dialogBuilder.setTitle(message);
        // The OK button and the primary click action are each given a callback object holding this
        // handler.
        dialogBuilder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_ok),
                2,
                new ShowPendingOtpCallback(this));
        dialogBuilder.setPrimaryClickAction(new ShowPendingOtpOnCancelCallback(this));
        ListItemConfig request = dialogBuilder.build();
        DialogManager.get().createDialogFromRequest(request);
    }

    final void showPendingOtp() {
        // Cleared before any check, so the prompt counts as closed even when the replay is then
        // discarded.
        configUpdateVisible = false;
        // In the background the event is dropped, but pendingOtpEvent stays set, so a later
        // foreground call can still replay it.
        if (!PlatformService.getInstance().isAppForeground()) {
            UiLog.warnMessage(logTag, "showPendingOTP | Wrong app state, discarding event.");
            return;
        }

        // If an OTP or provisioning screen is already current, nothing is replayed and the flag
        // stays set.
        if (BaseActivity.getCurrentActivity() != null && (BaseActivity
                .getCurrentActivity() instanceof RjilAcsAuthComercialProvisioningOtpActivity
                || BaseActivity.getCurrentActivity() instanceof ProvisioningActivity)) {
            UiLog.warnMessage(logTag, "showPendingOTP | OTP screen already displayed.");
            return;
        }

        Session.SessionState session = getSessionState();
        UiLog.debug(logTag, "showPendingOTP | start show pending otp, should consume event: " +
                pendingOtpEvent + " | session state: " + session);

        if (!pendingOtpEvent) {
            return;
        }

        // Registration has already succeeded, so no OTP is needed.
        if (session == Session.SessionState.REG_STATE_REGISTERED) {
            return;
        }

        UiLog.debug(logTag, "showPendingOTP | start show pending otp");

        // The flag and notification 13 are consumed only once the replay is certain to go ahead.
        pendingOtpEvent = false;
        NotificationHelper.getManager().cancel(13, 13);

        // With no stored OTP callback the flag is still consumed, but no request is made.
        if (otpCallback != null) {
            UiLog.debug(logTag, "showPendingOTP | request show otp callback");
            requestOtpWithRetry(otpCallback, true);
        }
    }
}
