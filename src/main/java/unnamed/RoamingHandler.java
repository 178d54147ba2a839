/*
 * Tracks whether the device is roaming, persisting the flag in default preferences and telling
 * EnabledChangeListeners when it changes, and keeps a map of VirtualRoamingHardSim objects keyed
 * by the hard SIM's id. Lists of SIMs are processed one element at a time: a method handles the
 * head and passes the rest of the list, with the final IntValueListener, to a callback object
 * given to the reset or readiness call, while public static run methods let code outside the class
 * reach the private steps. When a list of hard SIMs to check is empty, the caller receives the
 * code from getRoamingAgreement. SIM slot changes, state posts, listener registration and resets
 * are handed to TaskExecutors as task objects.
 */
package unnamed;

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.utils.AppPreferences;
import com.calmetra.wmc.utils.DefaultPreferences;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class RoamingHandler implements SimSlotListener {
    /**
     * Keyed by the SIM id that checkHardSimState also uses as ICCID; filled by addVirtualHardSim,
     * thinned by removeVirtualHardSim and emptied by clearAllVirtualHardSims.
     */
    private Map<String, VirtualRoamingHardSim> virtualSims;
    /**
     * Restored from preferences at construction and changed only by applyRoamingState, which also
     * persists it.
     */
    private boolean roamingActive;
    /**
     * A set, so an equal listener registered twice is notified once, and notification order is
     * unspecified.
     */
    private final HashSet<EnabledChangeListener> listeners = new HashSet<>();
    /**
     * Saved hard SIM records, searched by ICCID in checkHardSimState.
     */
    private final RoamingSimCardHandler simStore = new RoamingSimCardHandler();
    private final kotlin.Unit dispatcher = kotlin.Unit.INSTANCE;

    /**
     * Each static run method forwards to the private method of the same purpose on the given
     * handler.
     */
    public static final void runCheckHardSimList(RoamingHandler handler,
            List hardSimListToCheck,
            IntValueListener callback) {
        handler.checkHardSimListRoamingState(hardSimListToCheck, callback);
    }

    public static final void runClearAllVirtualHardSims(RoamingHandler handler,
            List roamingSimCardsToCheck,
            IntValueListener callback) {
        handler.clearAllVirtualHardSims(roamingSimCardsToCheck, callback);
    }

    /**
     * Returns the live map, not a copy, so changes made through it act on the handler;
     * getListeners does the same for the listener set.
     */
    public static final Map getVirtualSims(RoamingHandler handler){
        return handler.virtualSims;
    }

    public static final boolean checkRoamingAvailable(RoamingHandler handler){
        return handler.isRoamingAvailable();
    }

    public static final HashSet getListeners(RoamingHandler handler){
        return handler.listeners;
    }

    public static final kotlin.Unit getDispatcher(RoamingHandler handler){
        return handler.dispatcher;
    }

    /**
     * True only when roaming is active and the commercial login mode, read fresh from preferences
     * on each call, equals 1.
     */
    private final boolean isRoamingAvailable(){
        boolean result = false;
        AppPreferences instance = PreferencesProvider.getDefaultPreferences();
        int loginMode = instance.getCommercialLoginMode();
        UiLog.debug("RoamingHandler", "isRoamingAvailable | isRoaming=" + this.roamingActive + " loginType=" + loginMode);
        if (this.roamingActive && loginMode == 1) {
            result = true;
        }
        return result;
    }

    public static final void runCheckHardSimState(RoamingHandler handler,
            SIMSlotInfo simSlotInfo,
            List hardSimListToCheck,
            IntValueListener virtualHardSimInfoReady) {
        handler.checkHardSimState(simSlotInfo, hardSimListToCheck, virtualHardSimInfoReady);
    }

    public static final void runNotifyRoamingAgreement(RoamingHandler handler,
            IntValueListener callback) {
        handler.notifyRoamingAgreement(callback);
    }

    public final boolean isRoamingActive() {
        return this.roamingActive;
    }

    public static final void runSetRoamingActive(RoamingHandler handler,
            boolean isRoaming) {
        handler.applyRoamingState(isRoaming);
    }

    public static final void runRemovePreviousVirtualHardSims(RoamingHandler handler,
            SIMSlotInfo simSlotInfo,
            List roamingVirtualHardSimList,
            IntValueListener callback) {
        handler.removePreviousVirtualHardSims(simSlotInfo, roamingVirtualHardSimList, callback);
    }

    /**
     * Resets the given virtual hard sims one by one; when none are left, clears them all
     *
     * @param roamingSimCardsToCheck Virtual hard sims still to reset
     * @param callback               Callback
     */
    private void clearAllVirtualHardSims(List<? extends VirtualRoamingHardSim> roamingSimCardsToCheck,
                                         IntValueListener callback) {
        String logTag = "RoamingHandler";
        UiLog.debug(logTag, "clearAllVirtualHardSims | callback=" + callback + " roamingSimCardsToCheck=" + roamingSimCardsToCheck);
        // The first sim is reset and CollectionsKt.drop hands the rest to the reset callback, so
        // [A, B] resets A with [B]; an empty or null list instead clears the map and launches the
        // reset task with the callback.
        if (roamingSimCardsToCheck != null && !roamingSimCardsToCheck.isEmpty()) {
            clearVirtualHardSim(roamingSimCardsToCheck.get(0), kotlin.collections.CollectionsKt.drop((Iterable) roamingSimCardsToCheck, 1), callback);
            return;
        }
        this.virtualSims.clear();
        resetVirtualHardSims(callback);
    }

    final void removeVirtualHardSim(SIMSlotInfo simSlotInfo,
            List<? extends SIMSlotInfo> hardSimListToCheck,
            IntValueListener callback) {
        UiLog.debug("RoamingHandler", "removeVirtualHardSim | simSlotInfo=" + simSlotInfo);
        // A slot found by id, or else the first sim with the same IMEI, is removed from the map
        // before its reset. With no match at all, the list check goes on directly.
        VirtualRoamingHardSim virtualRoamingHardSim = this.virtualSims.get(simSlotInfo.getId());
        if (virtualRoamingHardSim != null) {
            this.virtualSims.remove(simSlotInfo.getId());
            virtualRoamingHardSim.reset(new DispatchCallback(this, hardSimListToCheck, callback));
        } else {
            for (VirtualRoamingHardSim virtualRoamingHardSim2 : this.virtualSims.values()) {
                if (Objects.equals(virtualRoamingHardSim2.getIMEI(), simSlotInfo.getIMEI())) {
                    // values().remove drops the matching mapping through the map's view; returning
                    // right after avoids iterating further over the modified collection.
                    this.virtualSims.values().remove(virtualRoamingHardSim2);
                    virtualRoamingHardSim2.reset(new DeferredCallback(this, hardSimListToCheck, callback));
                    return;
                }
            }
            checkHardSimListRoamingState(hardSimListToCheck, callback);
        }
    }

    public final void postSimState(CellInfoWrapper cellInfo,
            int simState) {
        // The cell info and SIM state are bundled into a RoamingStateUpdater task and handed to
        // TaskExecutors instead of being handled here.
        TaskExecutors.launchFunction(new RoamingStateUpdater(this, cellInfo, simState));
    }

    /**
     * Set the roaming state, saves it on prefs and notifies its listeners
     *
     * @param isRoaming roaming state
     */
    private void applyRoamingState(boolean isRoaming) {
        // The field is set before listeners run, so a listener that queries isRoamingActive or
        // getRoamingAgreement already sees the new state.
        roamingActive = isRoaming;
        AppPreferences appPreferences = PreferencesProvider.getDefaultPreferences();
        appPreferences.setRoamingLastState(isRoaming);

        for (EnabledChangeListener listener : listeners) {
            listener.onEnabledChanged(isRoaming);
        }
    }

    /**
     * Resets the virtual hard sim of the given slot; without a slot, notifies the roaming agreement
     *
     * @param simSlotInfo               Sim slot info
     * @param roamingVirtualHardSimList Sims passed on to the reset callback
     * @param callback                  Callback
     */
    private void removePreviousVirtualHardSims(SIMSlotInfo simSlotInfo,
                                               List<? extends SIMSlotInfo> roamingVirtualHardSimList,
                                               IntValueListener callback) {
        String logTag = "RoamingHandler";
        UiLog.debug(logTag, "removePreviousVirtualHardSims | simSlotInfo=" + simSlotInfo + " roamingVirtualHardSimList=" + roamingVirtualHardSimList);
        if (simSlotInfo == null) {
            notifyRoamingAgreement(callback);
        } else {
            // A fresh VirtualRoamingHardSim for the slot is reset, not an entry taken from
            // virtualSims, and the map is left unchanged.
            new VirtualRoamingHardSim(simSlotInfo.getSlotId())
                    .reset(new SimSlotCallback(this, roamingVirtualHardSimList, callback));

        }
    }

    /**
     * Adds a listener for roaming state changes
     */
    public final void addListener(EnabledChangeListener listener) {
        // Registration is passed to a task launched through TaskExecutors rather than made on the
        // set here.
        TaskExecutors.launchFunction(new AddItemTask(this, listener));
    }

    /**
     * Listener for sim card changes
     *
     * @param simSlotInfo The sim slot info
     */
    @Override
    public void onSimSlotChanged(SIMSlotInfo simSlotInfo, boolean isSlotAvailable, int slotId) {
        // Only the slot info is passed on; isSlotAvailable and slotId are not used.
        TaskExecutors.launchFunction(new HardSimStateAction(this, simSlotInfo));
    }

    /**
     * Resets the virtual sim values
     *
     * @param callback Callback
     */
    private void resetVirtualHardSims(IntValueListener callback) {
        // The constructor calls this with a null callback when roaming is off.
        TaskExecutors.launchFunction(new RoamingVirtualSimRemover(this, callback));
    }

    /**
     * Notify callback with roaming agreement info
     *
     * @param callback Callback
     */
    public final void requestRoamingAgreement(IntValueListener callback) {
        TaskExecutors.launchFunction(new RoamingCheckTask(this, callback));
    }

    /**
     * Checks the roaming state of each sim in the list, then notifies the roaming agreement
     *
     * @param hardSimListToCheck List of sims to check
     * @param callback           Notify result
     */
    private void checkHardSimListRoamingState(List<? extends SIMSlotInfo> hardSimListToCheck, IntValueListener callback) {
        String logTag = "RoamingHandler";
        UiLog.debug(logTag, "checkHardSimListRoamingState | hardSimListToCheck=" + hardSimListToCheck + " callback=" + callback);
        // Same head and tail walk as clearAllVirtualHardSims: [S1, S2] checks S1 and passes [S2]
        // along, while a null or empty list reports the agreement at once.
        if (hardSimListToCheck != null && !hardSimListToCheck.isEmpty()) {
            SIMSlotInfo simInfo = hardSimListToCheck.get(0);
            checkHardSimState(simInfo, kotlin.collections.CollectionsKt.drop((Iterable) hardSimListToCheck, 1), callback);
        } else {
            notifyRoamingAgreement(callback);
        }
    }

    /**
     * Notifies the callback with the current roaming agreement
     */
    private void notifyRoamingAgreement(IntValueListener callback) {
        int agreementState = getRoamingAgreement();
        String logTag = "RoamingHandler";
        UiLog.debug(logTag, "notifyRoamingAgreement | roamingAgreement=" + agreementState);
        // A null callback is allowed; the agreement is still computed and logged.
        if (callback != null) {
            callback.onValue(agreementState);
        }
    }

    /**
     * Check provided hardSim virtual sim status
     *
     * @param simSlotInfo             Hard sim to check
     * @param hardSimListToCheck      List of hardsim to check
     * @param virtualHardSimInfoReady Callback
     */
    private void checkHardSimState(SIMSlotInfo simSlotInfo, List<? extends SIMSlotInfo> hardSimListToCheck, IntValueListener virtualHardSimInfoReady) {
        // The slot id serves as the ICCID for the saved-info lookup.
        SavedHardSimInfo savedSimInfo = this.simStore.findByIccid(simSlotInfo.getId());
        String logTag = "RoamingHandler";
        UiLog.debug(logTag, "checkHardSimState | simSlotInfo=" + simSlotInfo + " savedSimInfo=" + savedSimInfo);
        // A virtual sim is added only when a saved record exists and the current IMSI differs from
        // the saved one; Objects.equals treats two nulls as equal, so an IMSI missing on both
        // sides counts as unchanged and leads to removal.
        if (savedSimInfo != null && !Objects.equals(simSlotInfo.getIMSI(), savedSimInfo.getImsi())) {
            addVirtualHardSim(simSlotInfo, savedSimInfo, hardSimListToCheck, virtualHardSimInfoReady);
        } else {
            removeVirtualHardSim(simSlotInfo, hardSimListToCheck, virtualHardSimInfoReady);
        }
    }

    private final void addVirtualHardSim(SIMSlotInfo simSlotInfo, SavedHardSimInfo savedSimInfo, List<? extends SIMSlotInfo> roamingSimCardsToCheck, IntValueListener callback) {
        String logTag = "RoamingHandler";
        UiLog.debug(logTag, "addVirtualHardSim | simSlotInfo=" + simSlotInfo + " savedSimInfo=" + savedSimInfo);
        VirtualRoamingHardSim virtualRoamingHardSim = new VirtualRoamingHardSim(simSlotInfo.getSlotId());
        String simSlotIccd = simSlotInfo.getId();
        // Stored before setup, replacing any earlier virtual sim under the same id; setup combines
        // the slot's IMEI with the saved IMSI and carrier name.
        this.virtualSims.put(simSlotIccd, virtualRoamingHardSim);
        virtualRoamingHardSim.setupSim(simSlotInfo.getIMEI(), savedSimInfo.getImsi(), savedSimInfo.getCarrierName(), simSlotIccd);
        virtualRoamingHardSim.notifyWhenReady(new BoundCallback(this, roamingSimCardsToCheck, callback));
    }

    /**
     * Reset virtualRoamingHardSim
     */
    private void clearVirtualHardSim(VirtualRoamingHardSim virtualRoamingHardSim, List<? extends VirtualRoamingHardSim> hardSimListToCheck, IntValueListener callback) {
        String logTag = "RoamingHandler";
        UiLog.debug(logTag, "clearVirtualHardSim | virtualRoamingHardSim=" + virtualRoamingHardSim + " roamingSimCardsToCheck=" + hardSimListToCheck + " callback=" + callback);
        // The reset callback carries the remaining sims and the final callback.
        virtualRoamingHardSim.reset(new ClearVirtualHardSimsCallback(this, hardSimListToCheck, callback));
    }

    @LegacyMarker
    public final int getRoamingAgreement() {
        // Returns 0 when roaming is inactive or no last provisioned IMSI is stored, 2 when some
        // virtual sim's hard ICCID or id equals the last provisioned ICCID, and 1 otherwise; for
        // example roaming on, an IMSI stored and an empty map give 1.
        boolean roamingActive = this.roamingActive;
        DefaultPreferences appPreferences = PreferencesProvider.getDefaultPreferences();
        String lastProvisionedHardSimImsi = appPreferences.getLastProvisionedHardSim();
        String lastProvisionedHardSimIccId  = PreferencesProvider.getDefaultPreferences().getLastProvisionedHardSimIccid();
        UiLog.debug("RoamingHandler", "getRoamingAgreement | isRoamingActive=" + roamingActive + " lastProvisionedHardSimImsi=" + lastProvisionedHardSimImsi + " lastProvisionedHardSimIccId=" + lastProvisionedHardSimIccId);
        boolean hasVirtualHardSim = false;
        if (roamingActive) {
            int result = 1;
            if (lastProvisionedHardSimImsi == null || lastProvisionedHardSimImsi.length() == 0) {
                return 0;
            }
            Collection<VirtualRoamingHardSim> roamingVirtualHardSimList = this.virtualSims.values();
            UiLog.debug("RoamingHandler", "getRoamingAgreement | roamingVirtualHardSimList=" + roamingVirtualHardSimList);
            for (VirtualRoamingHardSim virtualRoamingHardSim : roamingVirtualHardSimList) {
                if (Objects.equals(lastProvisionedHardSimIccId, virtualRoamingHardSim.getHardSimIccId())
                        || Objects.equals(lastProvisionedHardSimIccId, virtualRoamingHardSim.getId())) {
                    hasVirtualHardSim = true;
                    break;
                }
            }

            UiLog.debug("RoamingHandler", "getRoamingAgreement | hasVirtualHardSimForLastProvisionedSimCard=" + hasVirtualHardSim);
            return hasVirtualHardSim ? 2 : result;
        }

        return 0;
    }

    public RoamingHandler() {
        AppPreferences appPreferences = PreferencesProvider.getDefaultPreferences();
        // Roaming state comes from the last persisted value, and the map is created before any
        // task is launched or the handler is registered.
        this.roamingActive = appPreferences.isRoamingLastState();
        this.virtualSims = new HashMap<>();
        if (!this.roamingActive) {
            // When not roaming, stale virtual sims are reset with no callback to notify.
            this.resetVirtualHardSims((IntValueListener) null);
        }

        // Registered last, after the fields are set, so slot change events reach a fully
        // initialized handler.
        AccountLoginManager.getDefaultManager().addSimSlotListener(this);
    }

}
