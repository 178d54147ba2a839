/*
 * Answers questions about the device's SIM slots and shows the dialogs that let the user pick a
 * slot or confirm SIM-related actions. Nearly every query starts from getSimSlotInfoList, which
 * reads the telephony manager's current slot list on each call. The query then filters that list
 * on some mix of these tests: a non-empty id, the ready state, the hard SIM type, whitelisting,
 * and leaving out slot ids 30, 31, 32 and 40 or above. The MiFi and mobile-data answers come from
 * the login mode, the stored login type's ordinal and the account config. Dialogs are built with
 * ListItemConfig.Builder and handed to DialogManager, and the user's choice comes back through
 * callback objects. The class holds no state of its own, but showSimPickerDialog sorts the
 * caller's list in place.
 */
package com.calmetra.wmc.utils;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.galsavik.join.R;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.provisioning.ProvisioningUtils;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.ITelephonyManager;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.device.DeviceSupportManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AccountLoginManager;
import unnamed.DialogManager;
import unnamed.ListItem;
import unnamed.ListItemConfig;
import unnamed.NetworkObserver;
import unnamed.UiCallback;
import com.calmetra.wmc.config.DeviceConfigDownloader.ConfigMarker;
import unnamed.UiLog;

/**
 * Only static members; there are no fields, so each result reflects the platform and account state
 * at the moment of the call.
 */
public class SimCardUtils {

    /**
     * Runs an action depending on results of an active sim slot fetching operation
     *
     * @param callback sim slot selection callback, must not be null
     */
    public static void withActiveSimSlot(SimSlotCallback callback) {
        // With no account, or an inactive one, the method returns without ever invoking the
        // callback, so callers must not wait on it.
        final Account account = AccountManager.getInstance().getActiveAccount();
        if (account == null || !account.isActive()) {
            return;
        }

        final SIMSlotInfo activeSIMSlotInfo = account.getSimManagerApi().getActiveSIMSlotInfo();
        // A ghost SIM slot cannot be used directly, so the user is asked to pick among ready
        // slots, with the caller's callback wrapped before it is handed to the picker.
        if (activeSIMSlotInfo.getType() == SIMSlotInfo.SIMType.TYPE_GHOST_SIM) {
            showSimSlotPicker(new DelegatingSimSlotCallback(callback));
            return;
        }

        // Any other slot type is reported at once, using the slot's own id as the second argument.
        callback.onSlotSelected(activeSIMSlotInfo, activeSIMSlotInfo.getSlotId());
    }

    /**
     * Launch a sim slot selection dialog with the ready sim slots. Generates actions depending on dialog results.
     *
     * @param callback sim slot selection callback, may be null
     */
    public static void showSimSlotPicker(SimSlotCallback callback) {
        // The picker is not checked for visibility, uses priority 1 and offers no MiFi entry.
        showSimPicker(getReadySimSlots(), false, 1, callback);
    }

    public static boolean hasSlotParameter(URI aUri) {
        if (aUri == null) {
            return false;
        }
        // The log line below records the raw parsed value whether or not it counts as present.
        final int slot = URI.getSlotParameter(aUri);
        UiLog.info("SimCardUtils", "has slot parameter, uri: " + aUri + " slot: " + slot);
        // Only a parsed value of zero or above counts as a slot parameter here, so a negative
        // value such as -2 returns false even though isValidSlotId accepts -2.
        return slot > -1;
    }

    /**
     * Gets the first ready sim slot.
     *
     * @return the first ready sim slot id
     */
    public static int getFirstReadySlotId() {
        int readySim = -1;
        final List<SIMSlotInfo> simInfoList = getSimSlotInfoList();
        // The list is scanned in the telephony manager's order, with no sorting, so the first
        // ready slot with a non-empty id wins and any later ones are ignored; -1 means none
        // matched.
        for (SIMSlotInfo it : simInfoList) {
            if (!TextUtils.isEmpty(it.getId()) && it.getState() == SIMSlotInfo.SIMState.STATE_READY) {
                readySim = it.getSlotId();
                break;
            }
        }
        return readySim;
    }

    public static int getActiveSlotId() {
        // Only a ready hard SIM counts here; a ready slot of another type yields -1.
        SIMSlotInfo activeSIMSlot = getReadyHardSimSlot();
        if (activeSIMSlot != null) {
            return activeSIMSlot.getSlotId();
        }
        return -1;
    }

    @Nullable
    public static SIMSlotInfo getReadyHardSimSlot() {
        final List<SIMSlotInfo> simInfoList = getSimSlotInfoList();
        for (SIMSlotInfo it : simInfoList) {
            // All three tests must pass, and the first match in list order is returned; null when
            // the list has no ready hard SIM with an id.
            if (!TextUtils.isEmpty(it.getId())
                && it.getType() == SIMSlotInfo.SIMType.TYPE_HARD_SIM
                && it.getState() == SIMSlotInfo.SIMState.STATE_READY) {
                return it;
            }
        }
        return null;
    }

    public static String getFirstValidSimSlotImei() {
        Context context = COMLibApp.getContext();

        // Without READ_PHONE_STATE the IMEI cannot be read, so null is returned before the
        // platform is touched.
        if (!PermissionUtils.areAllPermissionsGrantedFor(context, Manifest.permission.READ_PHONE_STATE)) {
            return null;
        }

        // Each platform object is checked for null in turn, so any missing layer yields null
        // rather than an exception.
        DeviceController deviceController = PlatformService.getInstance().deviceController();
        if (deviceController == null) {
            return null;
        }

        ITelephonyManager telephonyManager = deviceController.getTelephonyManager();
        if (telephonyManager == null) {
            return null;
        }

        int numberOfHardSIMs = telephonyManager.getNumberOfHardSIMs();
        // The loop walks hard SIM indices 0 up to the count reported by the telephony manager, not
        // the slot ids from the slot list.
        for (int simSlotId = 0; simSlotId < numberOfHardSIMs; simSlotId++) {
            String simSlotIMEI = telephonyManager.getIMEI(simSlotId);
            UiLog.debug("SimCardUtils", "getFirstValidSimSlotIMEI | simSlotId=" + simSlotId + " simSlotIMEI=" + simSlotIMEI);
            // Invalid IMEIs are skipped, so with two SIMs where slot 0 fails validation and slot 1
            // passes, slot 1's IMEI is returned; null if none passes.
            if (!ProvisioningUtils.isImeiValid(simSlotIMEI)) {
                continue;
            }
            return simSlotIMEI;
        }
        return null;
    }

    /**
     * Get the sim slot information
     *
     * @return the states of the hard sim slots in array
     */
    public static SIMSlotInfo.SIMState[] getHardSimStates() {
        final List<SIMSlotInfo> simInfoList = getSimSlotInfoList();
        final List<SIMSlotInfo> hardSimSlotList = new ArrayList<>();
        for (SIMSlotInfo it : simInfoList) {
            // Entries need a non-empty id and the hard type, and slot ids 30, 31, 32 and 40 or
            // above are dropped; unlike the ready-slot queries, the state is not tested, so slots
            // in any state are kept.
            if (!TextUtils.isEmpty(it.getId())
                && it.getSlotId() != 30
                && it.getSlotId() != 31
                && it.getSlotId() != 32
                && it.getSlotId() < 40
                && it.getType() == SIMSlotInfo.SIMType.TYPE_HARD_SIM) {
                hardSimSlotList.add(it);
            }
        }
        // The states are sorted by SimSlotComparator so that the array order follows the
        // comparator rather than the raw list order.
        Collections.sort(hardSimSlotList, new SimSlotComparator());

        // The array length equals the number of kept slots and can be zero when nothing passes the
        // filter.
        final SIMSlotInfo.SIMState[] simStates = new SIMSlotInfo.SIMState[hardSimSlotList.size()];
        for (int i = 0; i < hardSimSlotList.size(); i++) {
            simStates[i] = hardSimSlotList.get(i).getState();
        }

        return simStates;
    }

    /**
     * Counts the ready sim slots, leaving out slots 30, 31, 32 and 40 or above
     */
    public static int countReadySimSlots() {
        int numSlots = 0;
        final List<SIMSlotInfo> simInfoList = getSimSlotInfoList();
        for (SIMSlotInfo it : simInfoList) {
            // The slot type is not tested, so a ready non-hard slot with an id below 30 still
            // counts.
            if (!TextUtils.isEmpty(it.getId())
                && it.getSlotId() != 30
                && it.getSlotId() != 31
                && it.getSlotId() != 32
                && it.getSlotId() < 40
                && it.getState() == SIMSlotInfo.SIMState.STATE_READY) {
                numSlots++;
            }
        }
        return numSlots;
    }

    public static List<SIMSlotInfo> getReadyHardSimSlots() {
        final List<SIMSlotInfo> simInfoList = getSimSlotInfoList();
        final List<SIMSlotInfo> list = new ArrayList<>();
        // The filter matches getReadyHardSimSlot, but all matches are collected in list order
        // instead of only the first.
        for (SIMSlotInfo it : simInfoList) {
            if (!TextUtils.isEmpty(it.getId())
                && it.getType() == SIMSlotInfo.SIMType.TYPE_HARD_SIM
                && it.getState() == SIMSlotInfo.SIMState.STATE_READY) {
                list.add(it);
            }
        }
        return list;
    }

    /**
     * The slots of the virtual roaming hard sims, which are registered at the hard sim's slot id
     * plus 40 (see VirtualRoamingHardSim)
     */
    public static List<SIMSlotInfo> getRoamingVirtualHardSims(List<SIMSlotInfo> simInfoList) {
        final List<SIMSlotInfo> list = new ArrayList<>();
        // A null list yields an empty result rather than an exception; no id, state or type check
        // is applied, only the slot id threshold.
        if (simInfoList != null) {
            for (SIMSlotInfo it : simInfoList) {
                if (it.getSlotId() >= 40) {
                    list.add(it);
                }
            }
        }
        return list;
    }

    public static SIMSlotInfo getSlot30SimInfo() {
        final List<SIMSlotInfo> simInfoList = getSimSlotInfoList();
        SIMSlotInfo slot30SimInfo = null;
        // Returns the first entry whose slot id is 30, or null when none is present.
        for (SIMSlotInfo it : simInfoList) {
            if (it.getSlotId() == 30) {
                slot30SimInfo = it;
                break;
            }
        }
        return slot30SimInfo;
    }

    public static int getProvisionedSimSlot() {
        // The result defaults to -2 and changes only for login modes 1 and 2; any other mode keeps
        // -2.
        final int loginMode = AccountLoginManager.getLoginMode();
        int provisionedId = -2;
        if (loginMode == 1
            || loginMode == 2) {
            // The stored login type is compared by its enum ordinal, so the case labels below
            // depend on the declaration order of that enum.
            final int simType = PreferenceUtils.getLoginType().ordinal();
            switch (simType) {
                case 1:
                    // The default login manager's user name is compared with each slot's IMSI.
                    final String provisionedImsi = AccountLoginManager.getDefaultManager().getUserName();
                    if (!TextUtils.isEmpty(provisionedImsi)) {
                        final List<SIMSlotInfo> simInfoList = getSimSlotInfoList();
                        // On a match, the position of the entry in the slot list is returned, not
                        // its getSlotId value; for example a match in the second entry gives 1.
                        for (int index = 0; index < simInfoList.size(); ++index) {
                            if (TextUtils.equals(provisionedImsi, simInfoList.get(index).getIMSI())) {
                                provisionedId = index;
                                break;
                            }
                        }
                    }
                    break;
                case 3:
                case 4:
                    // For login type ordinals 3 and 4, -3 is returned only when the login manager
                    // supports MiFi and the account config enables it; otherwise the result stays
                    // -2.
                    if (AccountLoginManager.getDefaultManager().isMifiSupported()
                        && AccountManager.getInstance().getConfig().isMifiEnabled()) {
                        provisionedId = -3;
                    }
                    break;
                default:
                    break;
            }
        }
        UiLog.info("SimCardUtils", "provisioned sim slot: " + provisionedId);
        return provisionedId;
    }

    public static List<SIMSlotInfo> getProvisionedReadySims() {
        final List<SIMSlotInfo> simInfoList = getProvisionedSimSlots();
        final List<SIMSlotInfo> readyProvisionedSims = new ArrayList<>();
        for (SIMSlotInfo it : simInfoList) {
            // Whitelisted slots are kept only if they are ready hard SIMs; slot ids 30, 32 and 40
            // or above are dropped, while slot 31 is not excluded by this test.
            if (it.getSlotId() != 30
                && it.getSlotId() != 32
                && it.getSlotId() < 40
                && it.getType() == SIMSlotInfo.SIMType.TYPE_HARD_SIM
                && it.getState() == SIMSlotInfo.SIMState.STATE_READY) {
                readyProvisionedSims.add(it);
            }
        }
        return readyProvisionedSims;
    }

    /**
     * Get how many options should the sim selection dialog display:
     * the ready sim slots, plus one if mifi is available
     *
     * @return number of options
     */
    public static int getSendMessageOptionsCount() {
        // For example, two countable ready slots with MiFi available give 3, and with MiFi
        // unavailable give 2.
        int count = countReadySimSlots();
        if (isMifiAvailable()) {
            count++;
        }
        UiLog.info("SimCardUtils", "available send message options count: " + count);
        return count;
    }

    public static List<SIMSlotInfo> getReadySimSlots() {
        final List<SIMSlotInfo> simInfoList = getSimSlotInfoList();
        final List<SIMSlotInfo> readySimSlotList = new ArrayList<>();
        for (SIMSlotInfo it : simInfoList) {
            // Unlike countReadySimSlots, this keeps every ready slot with an id, including slot
            // ids 30, 31, 32 and 40 or above.
            if (!TextUtils.isEmpty(it.getId())
                && it.getState() == SIMSlotInfo.SIMState.STATE_READY) {
                readySimSlotList.add(it);
            }
        }
        return readySimSlotList;
    }

    public static List<SIMSlotInfo> getSimSlotInfoList() {
        // The call chain has no null checks, so it relies on the platform service, device
        // controller and telephony manager all being present; every list-based query in this class
        // goes through here.
        return PlatformService.getInstance().deviceController().getTelephonyManager().getSIMSlotInfoList();
    }

    public static List<SIMSlotInfo> getSimSlots() {
        return getSimSlotInfoList();
    }

    public static List<SIMSlotInfo> getSimSlotInfos() {
        return getSimSlotInfoList();
    }

    public static int getActiveSimCount() {
        // Counts ready slots with ids, under the same exclusions as countReadySimSlots, regardless
        // of whether an account uses them.
        return countReadySimSlots();
    }

    public static int getSimCount() {
        return countReadySimSlots();
    }

    public static int getHardSimCount() {
        // Unlike getSimCount, only ready hard SIMs are counted, with no slot id exclusions.
        return getReadyHardSimSlots().size();
    }

    public static boolean isMultiSim() {
        // Reports whether the device supports several SIMs, not how many are inserted or ready.
        return isDualSimPhone();
    }

    public static void showNewSimCardDialog(String newImsi) {
        showSimCardSwapDialog(newImsi);
    }

    public static List<SIMSlotInfo> getProvisionedSimSlots() {
        final List<SIMSlotInfo> simInfoList = getSimSlotInfoList();
        final List<SIMSlotInfo> provisionedSimSlotList = new ArrayList<>();
        for (SIMSlotInfo it : simInfoList) {
            // Whitelisting is decided from the slot's MNC, MCC and network MCC; state and type are
            // not tested here.
            if (ProvisioningUtils.isWhitelisted(it.getMNC(),
                                                it.getMCC(),
                                                it.getNetworkMCC())) {
                provisionedSimSlotList.add(it);
            }
        }
        return provisionedSimSlotList;
    }

    public static boolean hasTwoReadySims() {
        int numReadySims = 0;
        final List<SIMSlotInfo> simInfoList = getSimSlotInfoList();
        // Entries without an id are skipped before the state check.
        for (SIMSlotInfo it : simInfoList) {
            if (TextUtils.isEmpty(it.getId())) {
                continue;
            }
            if (it.getState() == SIMSlotInfo.SIMState.STATE_READY) {
                numReadySims++;
            }
            // The scan stops as soon as a second ready slot is counted, so later entries are never
            // examined.
            if (numReadySims >= 2) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDualSimPhone() {
        final boolean result = PlatformService.getInstance().deviceController().getTelephonyManager().isMultiSIMDevice();
        UiLog.info("SimCardUtils", "is dual sim phone: " + result);
        return result;
    }

    public static boolean isMobileDataSimSelected() {
        final int loginMode = AccountLoginManager.getLoginMode();
        // Login mode 2 always answers false, and login mode 1 depends only on the stored login
        // type ordinal, 3 or 4. Every other mode falls through to the account config's MiFi flag.
        if (loginMode == 2) {
            return false;
        }
        if (loginMode == 1) {
            final int simType = PreferenceUtils.getLoginType().ordinal();
            if (simType == 4
                    || simType == 3) {
                return true;
            }
            return false;
        }
        return AccountManager.getInstance().getConfig().isMifiEnabled();
    }

    public static boolean isMifiAvailable() {
        final int loginMode = AccountLoginManager.getLoginMode();
        if (loginMode == 2) {
            return false;
        }
        // In login mode 1, the stored type ordinal must be 3 or 4 and the login manager must
        // support MiFi before the config flag is consulted; unlike isMobileDataSimSelected, the
        // type alone is not enough.
        if (loginMode == 1) {
            final int simType = PreferenceUtils.getLoginType().ordinal();
            if ((simType == 3 || simType == 4) && AccountLoginManager.getDefaultManager().isMifiSupported()) {
                return AccountManager.getInstance().getConfig().isMifiEnabled();
            }
            return false;
        }
        // In any mode other than 1 and 2, the config's MiFi flag alone decides.
        if (AccountManager.getInstance().getConfig().isMifiEnabled()) {
            return true;
        }
        return false;
    }

    public static void notifySimChanged() {
        // Opens the system settings screen through ActivityUtils.safeStartActivity; no dialog is
        // shown.
        ActivityUtils.safeStartActivity(COMLibApp.getContext(), IntentCreator.SettingsIntents.systemSettings());
    }

    public static void showSimChangeVoiceDialog() {
        final ListItemConfig.Builder builder = new ListItemConfig.Builder(0,
                2);
        builder.setId("dialog_fragment_sim_change_voice");
        builder.setTitle(COMLibApp.getContext().getString(R.string.sim_call_slot_change_title));
        builder.setMessage(COMLibApp.getContext().getString(R.string.sim_call_slot_change_message));
        // Only the OK button gets a callback; the cancel button is added without one.
        builder.addButton(COMLibApp.getContext().getString(R.string.dialog_ok),
                2,
                new SimChangeVoiceCallback());
        builder.addButton(COMLibApp.getContext().getString(R.string.dialog_cancel),
                0);
        DialogManager.get().createDialogFromRequest(builder.build());
    }

    /**
     * Gets the network operator of the hard sim slot with the highest network type.
     *
     * @return the networkOperator (MCC + MNC), or null if none is found
     */
    private static String getCurrentNetworkOperator() {
        String networkOperator = null;

        // The device-wide network type is the starting bar that each hard SIM slot must reach.
        final ITelephonyManager tm = PlatformService.getInstance().deviceController().getTelephonyManager();

        int networkTypeToCompare = tm.getNetworkType();
        UiLog.debug("SimCardUtils", "getCurrentNetworkOperator. networkType=" + networkTypeToCompare);
        // getNumberOfHardSIMs is re-read on each iteration, and slots are visited by index from 0.
        for (int i = 0; i < tm.getNumberOfHardSIMs(); i++) {
            int networkType = tm.getNetworkType(i);

            UiLog.debug("SimCardUtils", "getCurrentNetworkOperator. networkType simSlot(" + i + ")=" + networkType);
            // Because the test is >=, a tie moves the choice to the later slot. For example, with
            // a device type of 13 and both slots reporting 13, slot 1's operator wins. If no slot
            // reaches the device type, null is returned.
            if (networkType >= networkTypeToCompare) {
                networkTypeToCompare = networkType;
                final String networkMCC = PlatformService.getInstance().getNetworkMCC(i);
                final String networkMNC = PlatformService.getInstance().getNetworkMNC(i);
                // The operator is the network MCC followed by the network MNC as one string, in
                // the same order getNetworkState uses to build the slot's own operator.
                networkOperator = networkMCC + networkMNC;
                UiLog.debug("SimCardUtils", "getCurrentNetworkOperator. networkOperator=" + networkOperator);
            }
        }

        return networkOperator;
    }

    public static int getSlotFromUri(URI uri) {
        if (uri == null) {
            // A null URI gives -4, which differs from the -1 returned when the URI's slot is
            // rejected by isValidSlotId.
            return -4;
        }
        int slot = URI.getSlotParameter(uri);
        // Any parsed value outside the set isValidSlotId accepts is turned into -1; for example, 5
        // becomes -1 while 41 is kept.
        if (!isValidSlotId(slot)) {
            slot = -1;
        }
        return slot;
    }

    public static SIMSlotInfo getSimSlotInfoById(int slotId) {
        final List<SIMSlotInfo> simInfoList = getSimSlotInfoList();
        // A null or empty list yields null, and otherwise the first entry with a matching slot id
        // is returned.
        if (simInfoList != null && !simInfoList.isEmpty()) {
            for (SIMSlotInfo it : simInfoList) {
                if (slotId == it.getSlotId()) {
                    return it;
                }
            }
        }
        return null;
    }

    public static SIMSlotInfo getDefaultSimSlotInfo() {
        // Uses the default account, whereas getActiveSimSlot uses the active account; both return
        // null when that account is missing or inactive.
        return getActiveSlotInfoForAccount(AccountManager.getInstance().getDefaultAccount());
    }

    public static List<SIMSlotInfo> filterExtendedSimSlots(List<SIMSlotInfo> slots) {
        // Keep only the whitelisted sim slots with id 40 or above
        final List<SIMSlotInfo> extendedSimSlots = new ArrayList<>();
        // The passed list must not be null, since it is iterated without a check.
        for (SIMSlotInfo slot : slots) {
            if (slot.getSlotId() >= 40) {
                // The whitelist check runs only for slots that already meet the slot id threshold.
                final boolean isWhitelisted = ProvisioningUtils.isWhitelisted(slot.getMNC(),
                                                                              slot.getMCC(),
                                                                              slot.getNetworkMCC());
                if (isWhitelisted) {
                    extendedSimSlots.add(slot);
                }
            }
        }
        return extendedSimSlots;
    }

    /**
     * Gets the current subscription mode from the default voice slot.
     *
     * @return 1 if the default voice slot is the provisioned one (or only one sim is ready), 2 if it is another one,
     * 0 if unknown
     */
    @SubscriptionMode
    public static int getSubscriptionMode() {
        // Without default voice slot support, the mode is always 0.
        if (DeviceSupportManager.getInstance().isDefaultVoiceSlotSupported()) {
            final int readySims = countReadySimSlots();
            // With more than one ready slot, the platform's default voice slot decides: -2 gives 2
            // and -1 gives 0. Otherwise it is compared with getProvisionedSimSlot.
            if (readySims > 1) {
                final int defaultVoiceSlotId = PlatformService.getInstance().deviceController().getSubscriptionManager()
                        .getDefaultVoiceSlotId();
                UiLog.debug("SimCardUtils", "Default voice slot id - " + defaultVoiceSlotId);
                if (defaultVoiceSlotId == -2) {
                    UiLog.debug("SimCardUtils", "Current subscription mode OTHER");
                    return 2;
                }
                if (defaultVoiceSlotId == -1) {
                    UiLog.debug("SimCardUtils", "Current subscription mode UNKNOWN");
                    return 0;
                }
                // getProvisionedSimSlot returns a list position, -2 or -3, and that value is
                // compared directly with the voice slot id. For example, a match found at position
                // 0 with a default voice slot id of 0 gives 1.
                if (getProvisionedSimSlot() == defaultVoiceSlotId) {
                    UiLog.debug("SimCardUtils", "Current subscription mode ACME");
                    return 1;
                }
                UiLog.debug("SimCardUtils", "Current subscription mode OTHER");
                return 2;
            }
            // With exactly one ready slot, the mode is 1 without asking for the voice slot. With
            // none, control falls through to 0.
            if (readySims == 1) {
                UiLog.debug("SimCardUtils", "Current subscription mode ACME");
                return 1;
            }
        }
        UiLog.debug("SimCardUtils", "Current subscription mode UNKNOWN");
        return 0;
    }

    //region : Utility methods

    /**
     * Remove slot value from URIs
     *
     * @param aUri Given URI
     * @return URI without the slot parameter
     */
    public static URI removeSlotParameter(URI aUri) {
        UiLog.info("SimCardUtils", "remove slot parameter, uri: " + aUri);
        // Same result as stripSlotParameter; only the log line differs.
        return URI.Builder.removeSlotParameter(aUri);
    }

    /**
     * Remove slot value from URIs, without logging
     *
     * @param aUri Given URI
     * @return URI without the slot parameter
     */
    public static URI stripSlotParameter(URI aUri) {
        return URI.Builder.removeSlotParameter(aUri);
    }

    /**
     * Add slot value to uris
     *
     * @param aUri   Given URI
     * @param slotId slot id to be included
     * @return A copy of the input URI, containing the desired {@code slotId} slot parameter
     */
    public static URI addSlotParameter(URI aUri, int slotId) {
        return URI.Builder.setSlotParameter(aUri, slotId);
    }

    /**
     * Get the MSISDN of a sim card from given slot id
     *
     * @param aSlotId id of the sim slot
     * @return Msisdn as String, or default string, if given slot id is not found
     */
    public static String getSimMsisdnBySlot(int aSlotId) {
        final SIMSlotInfo slotInfo = getSimSlotInfoById(aSlotId);
        // An unknown slot id makes getSimSlotInfoById return null, which getMsisdn turns into an
        // empty string.
        return getMsisdn(slotInfo);
    }

    /**
     * Get the MSISDN of a given sim slot
     *
     * @param slotInfo current slot
     * @return Msisdn as String, or default string
     */
    public static String getMsisdn(SIMSlotInfo slotInfo) {
        if (slotInfo == null) {
            return "";
        }
        // The slot's own MSISDN is returned as given and may itself be empty or null.
        return slotInfo.getMSISDN();
    }

    /**
     * Get info about current active sim
     *
     * @return Current active sim slot, or null, if there is no active account
     */
    public static SIMSlotInfo getActiveSimSlot() {
        return getActiveSlotInfoForAccount(AccountManager.getInstance().getActiveAccount());
    }

    //endregion

    private static SIMSlotInfo getActiveSlotInfoForAccount(Account account) {
        // Both the default-account and active-account lookups share this guard, so an inactive
        // account is treated like a missing one.
        if (account == null || !account.isActive()) {
            return null;
        }

        // The slot comes from the account's SIM manager rather than from the device slot list, so
        // it can be a slot that the ready filters elsewhere would drop.
        final SIMSlotInfo slotInfo = account.getSimManagerApi().getActiveSIMSlotInfo();
        UiLog.debug("SimCardUtils", "current active sim slot info for " + account.getAccountId() + " : "
                                + DebugStrings.simSlotInfoToString(slotInfo));
        return slotInfo;
    }

    public static List<SIMSlotInfo> filterReadySlots(List<SIMSlotInfo> provisionedSims) {
        final List<SIMSlotInfo> list = new ArrayList<>();
        // The tests are the same as in getReadySimSlots, but they apply to the caller's list,
        // which must not be null.
        for (SIMSlotInfo simSlotInfo : provisionedSims) {
            if (!TextUtils.isEmpty(simSlotInfo.getId())
                    && simSlotInfo.getState() == SIMSlotInfo.SIMState.STATE_READY) {
                list.add(simSlotInfo);
            }
        }
        return list;
    }

    public static boolean shouldEnableMobileDataForSelection(final URI contactUri,
                                                             final FileStorePath fullPath,
                                                             final MediaType mediaType,
                                                             final FileStorePath thumbnailPath) {
        // The config value is a Boolean object that is unboxed in the test below.
        final Boolean mobileDataEnabledSim = AccountManager.getInstance().getConfig().isMobileDataEnabledSim();
        if (!mobileDataEnabledSim) {
            return false;
        }

        // The dialog is only considered for SMS or MMS contact URIs on a device with at least two
        // countable ready slots; otherwise false is returned.
        if (!TechUtils.isSmsOrMmsUri(contactUri) || SimCardUtils.countReadySimSlots() < 2) {
            UiLog.debug("SimCardUtils",
                    "shouldEnableMobileDataInSelectedSimCard. contactUri=" + contactUri + ". numHardSimReady="
                            + SimCardUtils.countReadySimSlots());
            return false;
        }

        // The slot comes from the URI, so a missing or rejected slot gives -1 or -4 here.
        final int slotId = SimCardUtils.getSlotFromUri(contactUri);
        final int networkState = SimCardUtils.getNetworkState(slotId);
        UiLog.debug("SimCardUtils", "shouldEnableMobileDataInSelectedSimCard. onSelection. MobileNetworkState=" + networkState);

        // Only network states 1 and 2 lead to the dialog. Because getNetworkState checks voice
        // before the slot, a device with voice disabled reaches the dialog whatever slot id came
        // from the URI.
        if (networkState != 1
            && networkState != 2) {
            return false;
        }

        // Returns true only after the dialog request is handed to DialogManager, and every earlier
        // exit returns false.
        final ListItemConfig.Builder builder = new ListItemConfig.Builder(7,
                                                                          2);
        builder.setId("dialog_fragment_enable_mobile_data_on_selected_sim_card");
        builder.setTag("dialog_fragment_enable_mobile_data_on_selected_sim_card");
        builder.setPriority(true, 1);

        builder.setTitle(COMLibApp.getContext()
                           .getString(R.string.enable_mobile_data_in_selected_sim_title));
        builder.setMessage(COMLibApp.getContext()
                           .getString(R.string.enable_mobile_data_in_selected_sim_message,
                                      String.valueOf(slotId + 1)));
        builder.setMaxLines(slotId);
        builder.setUri(contactUri);
        builder.setFilePath(fullPath);
        builder.setMediaType(mediaType);
        builder.setIconPath(thumbnailPath);
        // The OK callback receives the slot id, URI, file path, media type and thumbnail path
        // given to this method, so the transfer can continue on the chosen slot.
        builder.addButton(COMLibApp.getContext()
                           .getString(R.string.dialog_ok),
                   2,
                   new FileTransferSimSelectionCallback(slotId,
                                                        contactUri,
                                                        fullPath,
                                                        mediaType,
                                                        thumbnailPath));
        builder.addButton(COMLibApp.getContext()
                           .getString(R.string.call_not_answering_dismiss),
                   0,
                   new SelectionDismissCallback());
        DialogManager.get().createDialogFromRequest(builder.build());
        return true;
    }

    /**
     * Callback for sim slot selection dialog.
     */
    public interface SimSlotCallback {
        /**
         * When the picker ends up with no entries, this is called with a null slot info and -1,
         * and no dialog is shown.
         */
        void onSlotSelected(SIMSlotInfo simInfo, int slotId);
    }

    private static boolean isValidSlotId(int slotId) {
        // Accepted ids are -2, 0, 1, 30, 31, 32 and anything 40 or above. -1 and every other value
        // are rejected; for example, 2 and 39 return false.
        switch (slotId) {
            case -2:
            case 0:
            case 1:
            case 30:
            case 31:
            case 32:
                return true;
            case -1:
                return false;
        }
        if (slotId >= 40) {
            return true;
        }

        return false;
    }

    /**
     * Display a list selection dialog, that allows the user to choose between the ready sim slots
     *
     * @param readySimSlots a pre-computed ready sim list
     * @param checkVisible  check visibility flag passed to the dialog
     * @param priority      dialog display priority
     * @param callback      sim slot selection callback, may be null
     */
    public static void showSimPicker(List<SIMSlotInfo> readySimSlots,
                                     boolean checkVisible,
                                     int priority,
                                     SimSlotCallback callback) {
        // No MiFi entry is offered and no item is checked.
        showSimPickerDialog(readySimSlots, callback, false, checkVisible, priority, 0);
    }

    /**
     * Display a list selection dialog, that allows the user to choose between the ready sim slots and, optionally, mifi
     *
     * @param readySimSlots   a pre-computed ready sim list
     * @param callback        sim slot selection callback, may be null
     * @param includeMifi     whether the mifi item is added when mifi is available
     * @param checkVisible    check visibility flag passed to the dialog
     * @param priority        dialog display priority
     * @param checkedPosition position of the checked item
     */
    public static void showSimPickerDialog(List<SIMSlotInfo> readySimSlots,
                                           SimSlotCallback callback,
                                           boolean includeMifi,
                                           boolean checkVisible,
                                           int priority,
                                           int checkedPosition) {

        // Sorting changes the order of the caller's list in place, so the list must be mutable,
        // and the caller sees the new order afterwards.
        Collections.sort(readySimSlots, new SimSlotComparator());

        final ListItemConfig.Builder builder = new ListItemConfig.Builder(1,
                                                                          2);
        builder.setId("dialog_fragment_user_input_sim_picker");
        builder.setTag("dialog_fragment_user_input_sim_picker");
        builder.setPriority(checkVisible, priority);
        builder.setPosition(checkedPosition);
        builder.setTitle(COMLibApp.getContext().getString(R.string.choose_sim));
        // The cancel callback wraps the caller's callback, which may be null.
        builder.setCancelCallback(new NullSafeSimCallback(callback));
        builder.setTag("sim_card_picker_tag");
        // When asked for and available, the MiFi entry is added before any SIM entries, so it
        // appears first.
        if (includeMifi && isMifiAvailable()) {
            final ListItem mifiItem = new ListItem(
                    COMLibApp.getContext().getString(R.string.sim_mifi),
                    null,
                    0,
                    new ResendAsMiFiCallback(callback),
                    false,
                    true);
            builder.addEntryItem(mifiItem);
        }

        final int readySimSlotList = countReadySimSlots();
        // The gate uses the device-wide ready count rather than the passed list, so a list whose
        // slots are all excluded by the id test below still produces no SIM entries.
        if (readySimSlotList > 0) {
            for (SIMSlotInfo it : readySimSlots) {
                // Slot ids 30, 31, 32 and 40 or above are never shown as picker entries, even if
                // present in the passed list.
                if (it.getSlotId() != 30
                    && it.getSlotId() != 31
                    && it.getSlotId() != 32
                    && it.getSlotId() < 40) {
                    builder.addEntryFlagged(
                        COMLibApp.getContext().getString(R.string.sim_picker,
                                                         String.valueOf(it.getSlotId() + 1)),
                        it.getCarrierName(),
                        0,
                        new ResendAsSmsCallback(it, callback),
                        false,
                        true);
                }
            }
        }
        // With no MiFi entry and no SIM entries, the caller gets null and -1 instead of an empty
        // dialog.
        if (builder.getEntryCount() == 0) {
            UiLog.warn("SimCardUtils", "no sim card ready found, unable to create picker dialog");
            if (callback != null) {
                callback.onSlotSelected(null, -1);
            }
            return;
        }
        DialogManager.get().createDialogFromRequest(builder.build());
    }

    public static boolean isValidSimSlot(@Nullable SIMSlotInfo aSimSlot) {
        // A null slot is invalid; otherwise the slot's id goes through the same accepted set as
        // getSlotFromUri.
        return aSimSlot != null && isValidSlotId(aSimSlot.getSlotId());
    }

    @ConfigMarker
    public static int getNetworkState(int simSlotID) {
        // When voice is disabled, 2 is returned at once, before the slot id is looked at.
        if (!NetworkObserver.get().isVoiceEnabled()) {
            UiLog.debug("SimCardUtils", "getNetworkState. Device connected to mobile network=false");
            return 2;
        }

        // A slot id of -1, or one not present in the slot list, gives 3.
        if (simSlotID == -1) {
            UiLog.debug("SimCardUtils", "getNetworkState. No Sim slot ID selected");
            return 3;
        }

        final SIMSlotInfo simSlotInfo = getSimSlotInfoById(simSlotID);
        if (simSlotInfo == null) {
            UiLog.debug("SimCardUtils", "getNetworkState. Invalid SimSlotID. Null simSlotInfo. SimSlotID=" + simSlotID);
            return 3;
        }

        // The slot's operator is its SIM MCC followed by its MNC, matching the MCC-then-MNC order
        // of getCurrentNetworkOperator.
        final String selectedSimCardSlotOperator = simSlotInfo.getMCC() + simSlotInfo.getMNC();
        final String currentNetworkOperator = SimCardUtils.getCurrentNetworkOperator();
        UiLog.debug("SimCardUtils", "getNetworkState. Current Network Operator=" + currentNetworkOperator + ". Selected SimSlot Operator=" + selectedSimCardSlotOperator);

        // No current operator, or one equal to the slot's, gives 0; only a known, different
        // operator gives 1. For example, a network operator of 23410 against a slot built from MCC
        // 234 and MNC 15 gives 1.
        if (TextUtils.isEmpty(currentNetworkOperator)) {
            return 0;
        } else if (TextUtils.equals(currentNetworkOperator, selectedSimCardSlotOperator)) {
            return 0;
        }

        return 1;
    }

    public static List<SIMSlotInfo> filterProvisionedSlots(List<SIMSlotInfo> slots) {
        final List<SIMSlotInfo> filteredSimSlots = new ArrayList<>();
        for (SIMSlotInfo slot : slots) {
            // Unlike getProvisionedReadySims, state and type are not tested, and slot 31 is not
            // excluded by this id test.
            if (slot.getSlotId() != 30
                && slot.getSlotId() != 32
                && slot.getSlotId() < 40
                && ProvisioningUtils.isWhitelisted(slot.getMNC(),
                                                   slot.getMCC(),
                                                   slot.getNetworkMCC())) {
                filteredSimSlots.add(slot);
            }
        }
        return filteredSimSlots;
    }

    public static void showSendFtDialog(UiCallback callback) {
        // No cancel callback is passed and the first item is checked.
        showSendFtDialogWithCancel(callback, null, false);
    }

    public static void showSendFtDialogWithCancel(UiCallback sendMmsCallback, UiCallback cancelCallback, boolean checked) {
        final ListItemConfig.Builder builder = new ListItemConfig.Builder(0,
                                                                          2);
        builder.setId("dialog_fragment_sim_send_ft_native");
        builder.setTag("dialog_fragment_sim_send_ft_native");
        builder.setPriority(true, 1);
        // The checked flag selects position 1; otherwise position 0.
        builder.setPosition(checked ? 1 : 0);
        builder.setTitle(COMLibApp.getContext().getString(R.string.contacts_share));
        builder.setMessage(COMLibApp.getContext().getString(R.string.send_mms_hard_sim));

        builder.addButton(COMLibApp.getContext().getString(R.string.dialog_yes),
                2,
                sendMmsCallback);
        builder.addButton(COMLibApp.getContext().getString(R.string.dialog_cancel),
                0,
                new DelegatingSelectionCallback(cancelCallback));

        DialogManager.get().createDialogFromRequest(builder.build());
    }

    public static void showSimCardSwapDialog(String newImsi) {
        UiLog.debug("SimCardUtils", "showSimCardSwapDialog | imsi=" + newImsi);
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 2);
        builder.setId("New SIM card");
        builder.setTitle(COMLibApp.getContext().getString(R.string.dialog_title_new_sim_card));
        builder.setMessage(COMLibApp.getContext().getString(R.string.dialog_message_activate_new_number));
        builder.setPriority(true, 4);

        builder.addButton(COMLibApp.getContext().getString(R.string.dialog_activate),
                2, new LogoutListener());

        builder.addButton(COMLibApp.getContext().getString(R.string.dialog_keep_existing),
                0, new RolloutListener());

        // The dialog with this id is removed before the new SIM dialog is requested.
        DialogManager.get().removeDialogById("Dialog HomePhone Available");

        // The IMSI is stored as the last one this dialog was shown for before the dialog is
        // requested, whatever the user then chooses.
        PreferencesProvider.getDefaultPreferences().setCarrierNewSimDialogLastShownImsi(newImsi);

        DialogManager.get().createDialogFromRequest(builder.build());
    }
}
