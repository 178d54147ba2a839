/*
 * Static helpers consulted when a call intent is intercepted. They read and store the default call
 * action and the smart dialer counters in the default preferences, inspect an intent for SIM slot
 * and call type data, and query SIM, network and device support state. Several methods look up SIM
 * slot data in the same order: the platform call intent reader first, then the extras named in
 * CallSettings.SIM_SLOT_EXTRAS. Routing starts from getCallAppMode, and its DISABLE result also
 * switches off restricted number interception. The class has no fields, so its state lives in
 * preferences and platform services.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.RestrictNumberManager;
import com.calmetra.wmc.calls.callintercept.CSCallReceiver;
import com.calmetra.wmc.device.DeviceSupportManager;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.BitUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.SimCardUtils;

public class CallReceiverUtils {

    /**
     * @param action the call action to set
     */
    public static void setDefaultCallAction(int action) {
        // The current action is read before the new one is stored, so the reset below depends on
        // the old value. When update is allowed and the old action is 1, the update flag is
        // cleared and its notifications and count are reset, whatever the new action is.
        int currentAction = getDefaultCallAction();
        if (PreferencesProvider.getDefaultPreferences().isAllowSmartDialerSettingUpdate()
                && currentAction == 1) {
            PreferencesProvider.getDefaultPreferences().setAllowSmartDialerSettingUpdate(false);
            PreferencesProvider.getDefaultPreferences().resetAllowSmartDialerNotifications();
            PreferencesProvider.getDefaultPreferences().resetSmartDialerSettingUpdateCount();
        }
        UiLog.info("CSCallReceiverUtils", "setDefaultCallAppAction | Set call action. | action=" + action);
        PreferencesProvider.getDefaultPreferences().setDefaultCallApp(action);
    }

    public static void resetDefaultCallAction() {
        PreferencesProvider.getDefaultPreferences().resetDefaultCallApp();
    }

    public static int getDefaultCallAction() {
        return PreferencesProvider.getDefaultPreferences().getDefaultCallApp();
    }

    /**
     * Check if a SIM slot is associated with the intent, either through the call intent reader
     * or through one of the known SIM slot extras.
     *
     * @param intent - Intent to check
     * @return true in case SIM slot found to be associated with the Intent
     */
    public static boolean isSlotAvailableForIntent(Intent intent) {
        UiLog.debug("CSCallReceiverUtils",
                "isSlotAvailableForIntent | "
                        + "Check if sim slot is available for intent. | intent=" + DebugStrings.intentToString(
                        intent));
        // A non-null slot id from the reader is enough on its own. The loop below can only turn
        // the result to true; it keeps scanning after a hit, which does not change the outcome.
        boolean hasSimSlotInfo =
                (PlatformService.getInstance().deviceController().getCallIntentReader().getSlotIdFromIntent(intent)
                        != null);

        for (String simSlotExtra : CallSettings.SIM_SLOT_EXTRAS) {
            if (intent.hasExtra(simSlotExtra)) {
                hasSimSlotInfo = true;
            }
        }

        UiLog.debug("CSCallReceiverUtils", "isSlotAvailableForIntent | hasSimSlot=" + hasSimSlotInfo);
        return hasSimSlotInfo;
    }

    public static boolean isSmartCallingCapable(Intent intent) {
        UiLog.debug("CSCallReceiverUtils",
                "isSmartCallingCapable | "
                        + "Check if smart calling capable. | intent=" + DebugStrings.intentToString(
                        intent));

        // With fewer than two ready SIM slots, including none, there is no slot to choose, so the
        // intent counts as capable without being inspected.
        if (SimCardUtils.countReadySimSlots() < 2) {
            UiLog.debug("CSCallReceiverUtils", "isSmartCallingCapable | Not dual sim.");
            return true;
        }

        // Slot id from the call intent reader
        Integer slotId = PlatformService.getInstance().deviceController().getCallIntentReader()
                .getSlotIdFromIntent(intent);
        if (slotId != null) {
            UiLog.debug("CSCallReceiverUtils", "isSmartCallingCapable | slotId=" + slotId);
            return true;
        }

        // Known SIM slot extras
        for (String simSlotExtra : CallSettings.SIM_SLOT_EXTRAS) {
            if (intent.hasExtra(simSlotExtra)) {
                UiLog.debug("CSCallReceiverUtils", "isSmartCallingCapable | hasSimSlotInfo | extra=" + simSlotExtra);
                return true;
            }
        }

        // Reached only on a device with two or more ready slots whose intent carries neither a
        // reader slot id nor any known extra.
        return false;
    }

    public static boolean isSmartCallingEnabled() {
        // Login mode 1 is the only value that enables smart calling; any other stored mode reads
        // as disabled.
        return PreferencesProvider.getDefaultPreferences().getCommercialLoginMode() == 1;
    }

    /**
     * @return true in case the current network type is allowed by the network mask
     */
    public static boolean isUsingValidNetwork() {

        // The mask is a fixed 9, so the answer depends only on which CallSettings.NetworkType
        // masks share a bit with it.
        int network = 9;
        UiLog.debug("CSCallReceiverUtils", "isUsingValidNetwork | Current network requirements. | mask=" + network);
        // IP network type 2 is tested against the WIFI mask only. If that test fails, the method
        // falls through to false without looking at the cellular type.
        if (PlatformService.getInstance().network().getIPNetworkType() == 2) {
            boolean isWiFiEnabled = BitUtils.hasCommonBits((long) network, ((long) CallSettings.NetworkType.WIFI
                    .getMask()));
            if (isWiFiEnabled) {
                UiLog.debug("CSCallReceiverUtils", "isUsingValidNetwork | Using Wifi");
                return true;
            }
        } else {
            int networkType = PlatformService.getInstance().network().getCellularNetworkType();
            UiLog.debug("CSCallReceiverUtils", "isUsingValidNetwork | Current network type. | networkType=" + networkType);
            // Types 1 and 2 use the 2G mask, 3 and 4 the 3G mask, and 5 the 4G mask. Any other
            // value, such as 0 or 6, leaves the switch and returns false.
            switch (networkType) {
                case 1:
                case 2: {
                    return BitUtils.hasCommonBits((long) network, ((long) CallSettings.NetworkType.CELLULAR_2G
                            .getMask()));
                }

                case 3:
                case 4: {
                    return BitUtils.hasCommonBits((long) network, ((long) CallSettings.NetworkType.CELLULAR_3G
                            .getMask()));
                }

                case 5: {
                    return BitUtils.hasCommonBits((long) network, ((long) CallSettings.NetworkType.CELLULAR_4G
                            .getMask()));
                }
            }
        }
        return false;
    }


    public static boolean isVoicePromptEnabled() {
        final boolean voicePromptEnable = PlatformService.getInstance().deviceController().getSubscriptionManager()
                .isVoicePromptEnabled();

        int hardSimCount = SimCardUtils.countReadySimSlots();
        UiLog.debug("CSCallReceiverUtils",
                "isVoicePromptEnable | Is voice prompt enable: " +
                        voicePromptEnable + " hard sim ready count: " + hardSimCount
        );

        // Both conditions are required, so a device with a single ready SIM gets false even when
        // the subscription manager flag is set.
        return voicePromptEnable  && hardSimCount > 1;
    }

    public static boolean isVoicePromptSimInfoValid(){
        boolean isSlotInfoValid = DeviceSupportManager.getInstance().isSlotInfoValid();

        UiLog.debug("CSCallReceiverUtils",
                "isVoicePromptSimSlotInfoValid | Is slot info valid | isSlotInfoValid=" + isSlotInfoValid
        );
        return isSlotInfoValid;
    }

    /**
     * Returns a {@code boolean} value whether has slot id from intent or not.
     *
     * @param intent to exam
     * @return a {@code boolean} value whether has slot id from intent or not
     */
    public static boolean hasSlotIdFromIntent(final Intent intent) {
        return PlatformService.getInstance().deviceController().getCallIntentReader().getSlotIdFromIntent(intent)
                != null;
    }

    public static boolean isSlotIdMatchingIntent(final Intent intent) {
        // Without two ready SIMs any slot is acceptable, so the intent matches.
        if (!SimCardUtils.hasTwoReadySims()) {
            return true;
        }
        int activeSimSlot = SimCardUtils.getActiveSimSlot().getSlotId();
        Integer simSlotIntent = PlatformService.getInstance().deviceController().getCallIntentReader()
                .getSlotIdFromIntent(intent);
        // A reader slot that differs from the active slot is not final; the extras below still get
        // checked.
        if (simSlotIntent != null && activeSimSlot == simSlotIntent) {
            return true;
        }
        // Only the first extra present in SIM_SLOT_EXTRAS decides. Its int value must equal the
        // active slot, and -1, which getIntExtra also returns for a non-int value, never matches.
        // Example: with active slot 1 and a first extra holding 0, the result is false even if a
        // later extra holds 1.
        for (String simSlotExtra : CallSettings.SIM_SLOT_EXTRAS) {
            if (intent.hasExtra(simSlotExtra)) {
                int intentValue = intent.getIntExtra(simSlotExtra, -1);
                return intentValue != -1 && activeSimSlot == intentValue;
            }
        }
        return false;
    }

    /**
     * Verify whether intent contains call type extra info
     *
     * @param intent - Intent to verify if contains the call type info
     * @return true in case intent contains the call type extra info; otherwise false
     */
    public static boolean hasCallTypeExtra(Intent intent) {
        // Only a non-empty String under android.phone.extra.calltype gives true. A null intent, a
        // missing key, a null value, a non-String value such as an Integer, or an empty string all
        // give false.
        if (intent == null) {
            return false;
        }

        ///  Verify if callType extra is present in intent
        if (!intent.hasExtra("android.phone.extra.calltype")) {
            return false;
        }

        ///  Verify whether callType values is empty or not
        if (intent.getExtras().get("android.phone.extra.calltype") == null
                || !(intent.getExtras().get("android.phone.extra.calltype") instanceof String)
                || TextUtils.isEmpty((String) intent.getExtras().get("android.phone.extra.calltype"))
        ) {
            return false;
        }
        return true;
    }

    /**
     * Returns the call routing mode supported by the device.
     *
     * @return the current routing mode
     */
    public synchronized static CallSettings.RoutingMode getCallAppMode() {

        // Order matters: missing intercept support returns DISABLE before the always ask flag is
        // read, so ALWAYS_USE_SETTING is reported only on devices that support interception.
        if (!DeviceSupportManager.getInstance().isCallInterceptSupported()) {
            return CallSettings.RoutingMode.DISABLE;
        }

        if (DeviceSupportManager.getInstance().isInterceptAlwaysAsk()) {
            return CallSettings.RoutingMode.ALWAYS_USE_SETTING;
        }

        return CallSettings.RoutingMode.AUTOMATIC;
    }

    public static URI getPhoneNumberUri(final Intent intent) {
        String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);

        return UriManager.getInstance().makeUri(phoneNumber);
    }


    public static void updateSmartCallingNotification(URI contactNumber, boolean useCallHandler) {
        // Acts only in smart calling mode on a multi-SIM device; otherwise it just logs and the
        // stored count stays unchanged.
        if (isSmartCallingEnabled() && PlatformService.getInstance().deviceController().isMultiSIMDevice()) {
            //1. Get the setting update count
            int settingUpdateCount = PreferencesProvider.getDefaultPreferences().getSmartDialerSettingUpdateCount();
            boolean allowSettingUpdateNotifications =
                    PreferencesProvider.getDefaultPreferences().isAllowSmartDialerSettingUpdateNotifications();
            UiLog.debug("CSCallReceiverUtils", "updateSmartCallingSettingNotification | " +
                    "settingUpdateCount=" + settingUpdateCount +
                    " | allowSettingUpdateNotifications=" + allowSettingUpdateNotifications
            );
            // With notifications turned off, the method returns before the increment, so the count
            // stays at its current value.
            if (!allowSettingUpdateNotifications) {
                return;
            }


            //2. if the previous count is within the tagged codes show notification

            if (CSCallReceiver.getInterceptedCodes().contains(settingUpdateCount)) {
                if (useCallHandler) {
                    CallHandlerHolder.getInstance().showSmartCallingSettingNotification(contactNumber.getUsername());
                } else {
                    CallsManager.getInstance().showSmartCallingSettingNotification(contactNumber.getUsername());
                }
            }
            //3. Increment setting update count
            PreferencesProvider.getDefaultPreferences().setSmartDialerSettingUpdateCount(++settingUpdateCount);
        } else {
            UiLog.debug("CSCallReceiverUtils",
                    "updateSmartCallingSettingNotification | "
                            + "Invalid provisioning mode to update smart calling notification."
            );
        }
    }

    public static boolean isAlwaysUseSetting() {
        // Unlike getCallAppMode, this reads the always ask flag without first checking intercept
        // support.
        return DeviceSupportManager.getInstance().isInterceptAlwaysAsk();
    }

    public static boolean interceptRestrictedCall(Context context, Intent intent) {
        String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        // Both must hold: the number is restricted and getCallAppMode is not DISABLE. Otherwise
        // the call is left alone and false is returned.
        if (!RestrictNumberManager.INSTANCE.isRestricted(phoneNumber) || !isCallInterceptEnabled()) {
            return false;
        }
        UiLog.debug("CSCallReceiverUtils", "interceptRestrictedCall | This number is restricted.");
        // The screen to start comes from RestrictNumberManager.getActionIntent and is started
        // through ActivityUtils.safeStartActivity. True is returned once the start has been
        // requested.
        ActivityUtils.safeStartActivity(context, RestrictNumberManager.INSTANCE.getActionIntent(phoneNumber));
        return true;
    }

    public static boolean isCallInterceptEnabled() {
        // Both ALWAYS_USE_SETTING and AUTOMATIC count as enabled.
        return getCallAppMode() != CallSettings.RoutingMode.DISABLE;
    }
}
