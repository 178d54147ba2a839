/*
 * Models a SIM slot whose identity is supplied through setupSim instead of being read from
 * hardware, and exposes it through the SIMHandlerBase getters. The constructor registers with the
 * platform device controller and starts the slot in the absent state. setupSim either clears all
 * data when the IMSI is empty, or derives MCC and MNC from the IMSI and stores everything through
 * onSimReady. onSimReady posts a readiness task only when account provisioning is not under way.
 * reset, notifyWhenReady and every clear hand a SimCardChangeTask to the login executor, so
 * callbacks run asynchronously.
 */
package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.dortatra.wcl.sdk.platform.device.telephony.SIMHandlerBase;
import com.calmetra.wmc.utils.PreferencesProvider;

public class VirtualRoamingHardSim extends SIMHandlerBase {
    /**
     * Class tag
     */
    protected static String TAG = "VirtualRoamingHardSim";


    private String imei;

    String imsi;

    private String hardSimIccId;

    String mcc;

    String mnc;

    private String networkMcc;

    private String carrierName;

    /**
     * STATE_ABSENT after construction or reset, STATE_READY once onSimReady has stored a SIM.
     */
    SIMSlotInfo.SIMState state;

    /**
     * Callback listener interface
     */
    public static abstract interface Callback {
        public abstract void onReady();
    }

    public VirtualRoamingHardSim(int slotId) {
        // The base class receives the slot offset by 40, so slot 1 is handed over as 41.
        super(PlatformService.getInstance().deviceController(), (slotId + 40));
        // Clearing also posts a task with a null callback, so constructing an instance already
        // schedules work on the login executor.
        this.clearSimData((Callback)null);
    }

    @Override
    public SIMSlotInfo.SIMState getState() {
        return this.state;
    }

    @Override
    public String getIMSI() {
        return this.imsi;
    }

    @Override
    public String getIMEI() {
        return this.imei;
    }

    @Override
    public String getMCC() {
        return this.mcc;
    }

    @Override
    public String getMNC() {
        return this.mnc;
    }

    @Override
    public String getCarrierName() {
        return this.carrierName;
    }

    @Override
    public String getMSISDN() {
        return null;
    }

    @Override
    public int getRadioType() {
        return 1;
    }

    @Override
    public String getId() {
        // Joins the IMSI and the base's mSlotId, e.g. "123456789012345" and 41 give
        // "123456789012345_41"; returns null while no IMSI is set.
        return !TextUtils.isEmpty(this.imsi)?this.imsi+"_"+this.mSlotId:null;
    }

    @Override
    public String getNetworkMCC() {
        return this.networkMcc;
    }

    @Override
    public String toString() {
        return "VirtualRoamingHardSim:{mIMEI=" + this.imei + " mIMSI=" + this.imsi + " mHardSimIccd=" + this.hardSimIccId + " mSlotId=" + this.mSlotId + " mState=" + this.state + "}";
    }

    private boolean hasValidState() {
        SIMManagerDefinitions.State jseState = AccountLoginManager.getPrimaryManager().getSimState();
        // A primary-manager state of CONFIGURING or CONFIGURED counts as provisioning under way;
        // the other values read here are only logged.
        boolean isJseProvisioningOngoing = jseState == SIMManagerDefinitions.State.CONFIGURING || jseState == SIMManagerDefinitions.State.CONFIGURED;
        boolean isJseConfigured = AccountLoginManager.getDefaultManager().isConfigured();
        SIMManagerDefinitions.State jioState = AccountLoginManager.getDefaultManager().getSimState();
        UiLog.trace(TAG, "hasValidState | isJseProvisioningOngoing=" + isJseProvisioningOngoing +
                " | isJseConfigured=" + isJseConfigured + " | jioState=" + jioState);

        // This is the only path that returns false.
        if(isJseProvisioningOngoing) {
            return false;
        }

        long validUntil = PreferencesProvider.getDefaultPreferences().getValidUntil();
        if(validUntil > 0) {
            // The value is read but does not affect the result
        }
        return true;
    }

    private void postCallback(final Callback callback) {
        // The callback may be null; the task receives this instance and runs later on the login
        // executor, not on the calling thread.
        TaskExecutors.submitLogin(new SimCardChangeTask(this, callback));
    }

    

    private void clearSimData(final Callback callback) {
        UiLog.debug(TAG, "simCardAbsent");

        // Resets every identity field before posting, so the task sees an empty, absent SIM.
        this.state = SIMSlotInfo.SIMState.STATE_ABSENT;
        this.imei = null;
        this.imsi = null;
        this.mcc = null;
        this.mnc = null;
        this.networkMcc = null;
        this.carrierName = null;
        this.hardSimIccId = null;

        // Notify callback
        postCallback(callback);
    }
    public String getHardSimIccId() {
        return this.hardSimIccId;
    }
    public void reset(final Callback callback) {
        clearSimData(callback);

    }

    public boolean setupSim(final String imei, final String imsi, final String carrierName, final String iccId) {
        UiLog.debug(TAG, "setup | imei=" + imei + " imsi: " + imsi +" carrierName=" + carrierName
                + " iccId=" + iccId);
        boolean ready;
        // A null or empty IMSI is treated as SIM removal and still reported as ready.
        if(TextUtils.isEmpty(imsi)){
            this.clearSimData((Callback)null);
            ready = true;
        } else {
            // The IMSI needs at least six characters or substring throws
            // StringIndexOutOfBoundsException; "123456789012345" gives MCC "123" and MNC "456",
            // with the MNC always taken as three digits.
            final String mcc = imsi.substring(0, 3);
            final String mnc = imsi.substring(3, 6);
            ready = this.onSimReady(imei, imsi, mcc, mnc, mcc, carrierName, iccId);
        }

        return ready;
    }


    public void notifyWhenReady(final Callback callback) {
        postCallback(callback);
    }

    private boolean onSimReady(final String imei, final String imsi, final String mcc,
                               final String mnc, final String networkMcc, final String carrierName, final String iccId) {

        UiLog.debug(TAG, "simCardReady | imei=" + imei +
                " imsi=" + imsi + " mcc=" + mcc + " mnc=" + mnc + " networkMcc=" + networkMcc +
                " carrierName=" + carrierName + " iccId=" + iccId);

        boolean isReady = true;

        // Fields are stored before the provisioning check, so the getters report the new SIM even
        // when the notification is skipped.
        this.state = SIMSlotInfo.SIMState.STATE_READY;
        this.imei = imei;
        this.imsi = imsi;
        this.mcc = mcc;
        this.mnc = mnc;
        // Falls back to the home MCC when empty; from setupSim both values are always the same.
        this.networkMcc = !TextUtils.isEmpty(networkMcc)?networkMcc:mcc;
        this.carrierName = carrierName;
        this.hardSimIccId = iccId;

        // When provisioning is under way nothing is posted and false is returned; a caller can
        // post later through notifyWhenReady.
        if (this.hasValidState()) {
            // Notify callback that SIM ready
            this.postCallback(null);
        } else {
            isReady = false;
            UiLog.info(TAG, "simCardReady | Skip automatically notify due to incomplete provisioning");
        }

        return isReady;
    }
}
