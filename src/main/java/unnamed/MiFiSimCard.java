package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.dortatra.wcl.sdk.platform.device.telephony.SIMHandlerBase;

/**
 * Virtual SIM slot of a discovered MiFi device (slot 30). It starts absent; setup makes it ready
 * with the discovered identity and reset makes it absent again. Every change is checked against
 * the platform's slot info by SimCardChangedTask on the login executor.
 */
public class MiFiSimCard extends SIMHandlerBase {

    /**
     * Called once the pending slot update has been handed to the platform.
     */
    public interface SimReadyCallback {
        void onReady();
    }

    final String TAG;
    String imei;
    String imsi;
    String mcc;
    String mnc;
    String networkMcc;
    SIMSlotInfo.SIMState simState = SIMSlotInfo.SIMState.STATE_ABSENT;

    public MiFiSimCard() {
        this("MiFiSIMCard", PlatformService.getInstance().deviceController(), 30);
    }

    public MiFiSimCard(String tag, DeviceController deviceController, int slotId) {
        super(deviceController, slotId);
        TAG = tag;
    }

    /**
     * Makes the slot ready with the discovered identity. False when the IMSI does not begin with
     * the MCC and MNC; the slot is then reset.
     */
    public boolean setup(String imei, String imsi, String mcc, String mnc, String networkMcc) {
        UiLog.debug(TAG, "setup | imei=" + imei + " | imsi=" + imsi + " | mcc=" + mcc + " | mnc=" + mnc);
        if (TextUtils.isEmpty(imsi) || TextUtils.isEmpty(mcc) || TextUtils.isEmpty(mnc)
                || !imsi.startsWith(mcc + mnc)) {
            reset();
            return false;
        }
        this.imei = imei;
        this.imsi = imsi;
        this.mcc = mcc;
        this.mnc = mnc;
        this.networkMcc = networkMcc;
        this.simState = SIMSlotInfo.SIMState.STATE_READY;
        notifyWhenReady(null);
        return true;
    }

    public void reset() {
        UiLog.debug(TAG, "reset");
        imei = null;
        imsi = null;
        mcc = null;
        mnc = null;
        networkMcc = null;
        simState = SIMSlotInfo.SIMState.STATE_ABSENT;
        notifyWhenReady(null);
    }

    /**
     * Pushes the slot's current values to the platform, then calls the callback.
     */
    public void notifyWhenReady(SimReadyCallback callback) {
        TaskExecutors.submitLogin(new SimCardChangedTask(this, callback));
    }

    @Override
    public String getId() {
        return TAG;
    }

    @Override
    public String getCarrierName() {
        return null;
    }

    @Override
    public String getMNC() {
        return mnc;
    }

    @Override
    public String getMCC() {
        return mcc;
    }

    @Override
    public String getNetworkMCC() {
        return networkMcc;
    }

    @Override
    public String getIMSI() {
        return imsi;
    }

    @Override
    public String getIMEI() {
        return imei;
    }

    @Override
    public String getMSISDN() {
        return null;
    }

    @Override
    public SIMSlotInfo.SIMState getState() {
        return simState;
    }

    @Override
    public int getRadioType() {
        return 1;
    }
}
