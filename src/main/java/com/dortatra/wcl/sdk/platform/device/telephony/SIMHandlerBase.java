package com.dortatra.wcl.sdk.platform.device.telephony;

import android.text.TextUtils;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.HashMap;

/**
 * Each handler keeps one cached SIMSlotInfo for its slot, guarded by this; subclasses supply the
 * raw values through the abstract getters.
 */
public abstract class SIMHandlerBase {
	private static final String TAG = "SIMHandlerBase";

	protected final SIMSlotInfo.SIMType mType;
	public final int mSlotId;
	protected HashMap<SIMSlotInfo.MetadataType, String> mMetadata;
	private final DeviceController mDeviceController;
	private SIMSlotInfo mCachedInfo;

	protected SIMHandlerBase(DeviceController deviceController, int slotId) {
		// Slot handlers built with only a slot id default to the soft SIM type.
		this(deviceController, slotId, SIMSlotInfo.SIMType.TYPE_SOFT_SIM);
	}

	/**
	 * Checks if the SIM slot information has changed and, if so, updates the cache<br>
	 * and notifies the telephony manager
	 */
	void checkSIMSlotChanged() {
		final String mcc = getMCC();
		final String mnc = getMNC();
		final String imsi = getIMSI();
		
		// a ready state with imsi/mcc/mnc missing or inconsistent is treated as a transitive event
		if (getState() == SIMSlotInfo.SIMState.STATE_READY) {
			// The IMSI must begin with MCC followed by MNC: MCC "310" and MNC "260" accept IMSI
			// "310260…" and reject "311480…". The check applies only in the ready state; other
			// states are cached even with empty values.
			if (TextUtils.isEmpty(imsi) ||
					TextUtils.isEmpty(mcc) ||
					TextUtils.isEmpty(mnc) ||
					!imsi.startsWith(mcc.concat(mnc)))
			{
				ReportManagerAPI.trace(TAG, "checkSIMSlotChanged | ignoring transitive event | slotId="+mSlotId);
				return; // ignoring transitive events
			}
		}

		// construct a temporary info to compare with current cache
		final SIMSlotInfo info = new SIMSlotInfo();
		info.setMCC(mcc);
		info.setMNC(mnc);
		info.setIMSI(imsi);
		info.setType(mType);
		info.setId(getId());
		info.setIMEI(getIMEI());
		info.setSlotId(mSlotId);
		info.setRadioType(getRadioType());
		info.setState(getState());
		info.setMetadata(mMetadata);
		info.setMSISDN(getMSISDN());
		info.setNetworkMCC(getNetworkMCC());
		info.setCarrierName(getCarrierName());

		// Compare and replace under the lock so getSIMSlotInfo never returns a cache that is being
		// swapped out.
		synchronized (this) {
			if (info.equals(mCachedInfo)) {
				ReportManagerAPI.debug(TAG, "checkSIMSlotChanged | sim slot unchanged | info="+info);
				return; // no change detected
			}
			
			ReportManagerAPI.debug(TAG, "checkSIMSlotChanged | sim slot changed | info="+info);
			
			mCachedInfo = info;
		}

		// inform telephony manager of change (can now be polled with new cached value, OK to trigger outside of synchronized block)
		((TelephonyManagerBase)mDeviceController.getTelephonyManager()).triggerSIMSlotChanged(this);
	}

	public abstract String getId();

	public abstract String getCarrierName();
	public abstract String getMNC();
	public abstract String getMCC();
	public abstract String getNetworkMCC();
	public abstract String getIMSI();
	public abstract String getIMEI();
	public abstract String getMSISDN();
	public abstract SIMSlotInfo.SIMState getState();
	public abstract @SIMSlotInfo.RadioType int getRadioType();

	public synchronized HashMap<SIMSlotInfo.MetadataType, String> getMetadata() {
		return mMetadata;
	}

	/**
	 * Builds and caches from the getters only when no cache exists, with the lock held, so the
	 * getters run under this lock. No ready-state check is made here.
	 */
	public final synchronized SIMSlotInfo getSIMSlotInfo() {
		if (mCachedInfo != null)
			return mCachedInfo;

		final SIMSlotInfo info = new SIMSlotInfo();
		info.setSlotId(mSlotId);
		info.setType(mType);
		info.setId(getId());
		info.setMCC(getMCC());
		info.setNetworkMCC(getNetworkMCC());
		info.setMNC(getMNC());
		info.setIMEI(getIMEI());
		info.setIMSI(getIMSI());
		info.setRadioType(getRadioType());
		info.setState(getState());
		info.setMSISDN(getMSISDN());
		info.setMetadata(mMetadata);
		info.setCarrierName(getCarrierName());

		return mCachedInfo = info;
	}

	public final int getSlotId() {
		return mSlotId;
	}

	public synchronized void setMetadata(HashMap<SIMSlotInfo.MetadataType, String> metadata) {
		mMetadata = metadata;
	}

	/**
	 * Clear any internal SIM slot caches and notify the telephony manager<br>
	 * Use this when there is a good suspicion that the values inside a SIM Slot handler might have changed
	 */
	public void triggerSIMSlotChanged() {
		synchronized (this) {
			// A null cache makes the next getSIMSlotInfo rebuild from the getters.
			mCachedInfo = null;
			ReportManagerAPI.debug(TAG, "Cleaning SIMSlotInfo cache for slotId "+mSlotId);
		}

		((TelephonyManagerBase)mDeviceController.getTelephonyManager()).triggerSIMSlotChanged(this);
	}

	/**
	 * Hard default constructor where slot id and type are initialized with parameters
	 * @param slotId to use
	 * @param type of slot
	 */
	SIMHandlerBase(DeviceController deviceController, int slotId, SIMSlotInfo.SIMType type) {
		// The handler is registered by slot id before any subclass constructor body runs, so
		// registration must not rely on subclass fields.
		mSlotId = slotId;
		mType = type;
		mDeviceController = deviceController;
		((TelephonyManagerBase)mDeviceController.getTelephonyManager()).registerSIMHandler(mSlotId, this);
	}

	/**
	 * Default constructor where slot id and sim type is unknown
	 */
	SIMHandlerBase(DeviceController deviceController) {
		// Slot id -1 and unknown type; this handler is never registered with the telephony
		// manager.
		mSlotId = -1;
		mType = SIMSlotInfo.SIMType.TYPE_UNKNOWN;
		mDeviceController = deviceController;
	}
}
