/*
 * Presents a SIM slot with a fixed id whose IMSI, MCC and MNC are set by callers, and drives its
 * reconfiguration. setupImsi and setupParsed either mark the card ready with the given values or
 * reset it to absent. Every such change is queued on the login executor as a SimCardChangeNotifier
 * task. doReconfigure compares the current IMSI with the one stored in preferences and picks one
 * of two reconfigure strategies, and each strategy is skipped while reconfigSubscription is set.
 * The card also listens for connectivity changes, so a pending reconfiguration can be cancelled
 * when the network goes away.
 */
package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.dortatra.wcl.sdk.platform.device.telephony.SIMHandlerBase;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.utils.EventUnsubscriber;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.SimCardUtils;

import java.util.HashMap;

public class GwSimCard extends SIMHandlerBase implements ConnectivityListener {

    /**
     * A class-wide monitor shared by all instances; it guards the clearing of
     * reconfigSubscription.
     */
    static final Object LOCK = new Object();

    String imsi;
    String mcc;
    String mnc;
    SIMSlotInfo.SIMState simState;
    /**
     * Holds the state from before the last markReady call. doReconfigure uses it to skip a
     * reconfigure when the card was already ready, and resetSim leaves it untouched.
     */
    SIMSlotInfo.SIMState previousState;
    /**
     * A non-null value means a reconfiguration is pending, and both reconfigure entry points
     * refuse to start another while it is set.
     */
    EventSubscription reconfigSubscription;
    Account account;

    public GwSimCard(Account account) {
        // The same 31 is passed as the default slot id in reconfigureWithSlotId.
        super(PlatformService.getInstance().deviceController(), 31);
        this.account = account;
        // Starts in the absent state with null IMSI, MCC and MNC, which also queues a first change
        // notification.
        setupDefault();
        this.mMetadata = new HashMap<SIMSlotInfo.MetadataType, String>();
        this.mMetadata.put(SIMSlotInfo.MetadataType.METADATA_TYPE_SERVICE, "jse");
        // Registers this card for onConnectivityChanged callbacks.
        NetworkObserver.get().addCallListener(this);
    }

    @Override
    public String getIMEI() {
        return SimCardUtils.getFirstValidSimSlotImei();
    }

    @Override
    public String getId() {
        return "GW_SIM_CARD";
    }

    @Override
    public String getIMSI() {
        return imsi;
    }

    @Override
    public String getMSISDN() {
        return null;
    }

    @Override
    public String getMCC() {
        return mcc;
    }

    @Override
    public String getMNC() {
        return mnc;
    }

    @Override
    public int getRadioType() {
        return 1;
    }

    @Override
    public String getNetworkMCC() {
        // Returns the SIM's own MCC, because no separate network value is tracked.
        return mcc;
    }

    @Override
    public String getCarrierName() {
        return null;
    }

    @Override
    public SIMSlotInfo.SIMState getState() {
        return simState;
    }

    @Override
    public String toString() {
        return "[ imsi=" + imsi + " | mcn=" + mnc + " | mcc=" + mcc + " | state=" + simState + " ]";
    }

    private void markReady(String imsi, String mcc, String mnc) {
        UiLog.debug("GwSIMCard", "mifiSimCardReady | setting simcard to ready");
        // Saved before it is overwritten, so that doReconfigure can tell whether the card was
        // already ready before this update.
        previousState = simState;
        simState = SIMSlotInfo.SIMState.STATE_READY;
        this.imsi = imsi;
        this.mcc = mcc;
        this.mnc = mnc;
        dispatchChange();
    }

    final void cancelPendingReconfiguration() {
        // Without a loaded account the method returns early and reconfigSubscription stays set, so
        // hasPendingReconfig keeps reporting true.
        if (account == null || !account.isLoaded()) {
            return;
        }
        synchronized (LOCK) {
            UiLog.debug("GwSIMCard", "cancelPendingReconfiguration");
            EventUnsubscriber.unsubscribeSimManager(account, this.reconfigSubscription);
            this.reconfigSubscription = null;
        }
    }

    /**
     * Requires a non-null account, which only the constructor and setAccount assign.
     */
    final SIMManagerDefinitions.State getSimManagerState() {
        return account.getSimManagerApi().getState();
    }

    final boolean isManagerReady() {
        // Seven manager states count as ready, and any other state returns false.
        switch (getSimManagerState()) {
            case CONFIGURED:
            case DISABLED_CONFIG:
            case DISABLED_MASTERSWITCH:
            case ENABLED:
            case NO_ACTIVE_SIM:
            case NOT_CONFIGURED:
            case NOT_WHITELISTED:
                return true;
            default:
                return false;
        }
    }

    private void resetSim() {

        // Clears the identifiers but does not touch previousState.
        simState = SIMSlotInfo.SIMState.STATE_ABSENT;
        imsi = null;
        mcc = null;
        mnc = null;
        dispatchChange();
    }

    public boolean hasPendingReconfig() {
        return reconfigSubscription != null;

    }

    public void dispatchChange() {
        TaskExecutors.submitLogin(new SimCardChangeNotifier(this));
    }

    public void reconfigure() {
        UiLog.debug("GwSIMCard", "reconfigure | attempting reconfigure false");
        // Only logs when a reconfiguration is pending. Otherwise it starts strategy 0 with no
        // default slot.
        if (hasPendingReconfig()) {
            UiLog.debug("GwSIMCard", "reconfigure | pending reconfiguration, canceling this attempt");
        } else {
            reconfigureSlot(0, null);
        }
    }

    /**
     * Reconfigures the GW_SIM_CARD using the simslot id.
     */
    public void reconfigureWithSlotId() {
        UiLog.debug("GwSIMCard", "reconfigureWithSlotID | attempting reconfigureWithSlotId");
        if (hasPendingReconfig()) {
            UiLog.debug("GwSIMCard", "reconfigureWithSlotID | pending reconfiguration, canceling this attempt");
        } else {
            // Strategy 1 with default slot 31, the same value given to the base constructor.
            reconfigureSlot(1, Integer.valueOf(31));
        }
    }

    public void setupDefault() {
        setupImsi((String) null);
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setupImsi(String imsi) {
        UiLog.debug("GwSIMCard", "setup | imsi: " + imsi);
        if (TextUtils.isEmpty(imsi)) {
            resetSim();
            return;
        }

        // A non-empty IMSI needs at least six characters, otherwise substring throws
        // StringIndexOutOfBoundsException. For example, "123456789012345" gives MCC "123" and MNC
        // "456".
        String mcc = imsi.substring(0, 3);
        String mnc = imsi.substring(3, 6);
        UiLog.debug("GwSIMCard", "setup | parsed imsi, mcc: " + mcc + ", mnc: " + mnc);
        markReady(imsi, mcc, mnc);
    }

    public boolean isConfigured() {
        // MNC is not checked, so a ready card with an empty MNC still counts as configured.
        boolean configured = TextUtils.isEmpty(imsi) == false
                && TextUtils.isEmpty(mcc) == false && simState == SIMSlotInfo.SIMState.STATE_READY;
        UiLog.debug("GwSIMCard", "isConfigured | " + configured);
        return configured;
    }

    @Override
    public void onConnectivityChanged(boolean networkAvailable, int networkType) {
        // Cancels only when all three conditions hold: no network, NetworkObserver not registered,
        // and a reconfiguration pending.
        if (!networkAvailable && !NetworkObserver.get().isRegistered()
                && hasPendingReconfig()) {
            UiLog.debug("GwSIMCard", "onConnectivityChanged | canceling pending reconfiguration");
            cancelPendingReconfiguration();
        }
    }

    /**
     * Unlike setupImsi, this takes MCC and MNC as given, without deriving them from the IMSI. An
     * empty IMSI still resets the card.
     */
    public void setupParsed(String imsi, String mcc, String mnc) {
        UiLog.debug("GwSIMCard", "setup | imsi=" + imsi);
        if (TextUtils.isEmpty(imsi)) {
            resetSim();
            return;
        }
        UiLog.debug("GwSIMCard", "setup | parsed imsi, mcc: " + mcc + ", mnc: " + mnc);
        markReady(imsi, mcc, mnc);
    }

    // Decides whether the SIM slot is reconfigured, comparing the current IMSI with the last stored one.
    public void doReconfigure(boolean force) {
        // Read the last IMSI from preferences

        String lastIMSI = PreferencesProvider.getExtPreferences().getLastImsi();

        UiLog.debug("GwSIMCard",
                "doReconfigure | lastIMSI=" + lastIMSI + " | newIMSI=" + this.imsi
                        + " | simState=" + this.simState + " | mOldState=" + this.previousState + " | forceReconfigure=" + force);

        // A changed or never-stored IMSI clears the stored SMSC and MSISDN and uses the slot-id
        // strategy. For example, with no stored IMSI and a current IMSI set, strategy 1 runs.
        if (!TextUtils.equals(this.imsi, lastIMSI)
                || TextUtils.isEmpty(lastIMSI)) {

            PreferencesProvider.getExtPreferences().setSmsc(null);
            PreferencesProvider.getExtPreferences().setMsisdn(null);
            reconfigureWithSlotId();
        } else { // IMSI is the same as the last stored one

            // If no forced reconfigure and previous state is "STATE_READY",
            // don't reconfigure
            if (this.previousState == null
                    || this.previousState != SIMSlotInfo.SIMState.STATE_READY || force) {
                // With the same IMSI, previousState STATE_READY and force false, the call is
                // discarded. With the same IMSI and previousState STATE_ABSENT, strategy 0 runs.
                reconfigure();
            } else {
                UiLog.debug("GwSIMCard", "doReconfigure | discarding reconfigure..");
            }
        }
    }

    @androidx.annotation.WorkerThread
    public void reconfigureSlot(int strategy, Integer defaultSlotId) {
        // Only queues a ReconfigureStrategyTask on the login executor and returns; the strategy
        // and default slot id travel with the task.
        TaskExecutors.submitLogin(new ReconfigureStrategyTask(this, defaultSlotId, strategy));
    }
}
