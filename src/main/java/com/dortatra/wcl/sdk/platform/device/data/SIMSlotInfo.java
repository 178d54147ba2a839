/*
 * Holds a snapshot of one SIM slot as mutable fields that are set through setters. Its equality
 * compares every field, so two snapshots of the same slot differ as soon as any value changes. The
 * enums and RadioType constants give the values allowed for state, type, metadata keys and radio.
 * hashCode uses only the slot and the IMSI; equal snapshots always share both, so hashCode stays
 * consistent with equals.
 */
package com.dortatra.wcl.sdk.platform.device.data;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

/**
 * A snapshot of one SIM slot: its SIM identity (IMSI, MCC/MNC...), its state and type. The SIM
 * handlers build one and cache it; two snapshots are equal when every value matches, which is how
 * a change of slot is detected.
 */
public class SIMSlotInfo {

	public enum SIMState {
		STATE_UNKNOWN,
		STATE_ABSENT,
		STATE_NOT_READY,
		STATE_READY
	}

	public enum SIMType {
		TYPE_UNKNOWN,
		TYPE_HARD_SIM,
		TYPE_SOFT_SIM,
		TYPE_GHOST_SIM
	}

	public enum MetadataType {
		METADATA_TYPE_NOT_MANAGED,
		METADATA_TYPE_SERVICE
	}

	/** Radio of the slot, with the values of TelephonyManager's phone types. */
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({RADIO_TYPE_NONE, RADIO_TYPE_GSM, RADIO_TYPE_CDMA, RADIO_TYPE_SIP})
	public @interface RadioType {}

	/**
	 * These are the numbers of TelephonyManager's PHONE_TYPE_NONE, GSM, CDMA and SIP, so a phone
	 * type can be stored without conversion.
	 */
	public static final int RADIO_TYPE_NONE = 0;
	public static final int RADIO_TYPE_GSM = 1;
	public static final int RADIO_TYPE_CDMA = 2;
	public static final int RADIO_TYPE_SIP = 3;

	/**
	 * Slot index. It stays 0 until set, because the no-argument constructor leaves every field at
	 * its default.
	 */
	private int mSlotId;
	/**
	 * Starts as TYPE_UNKNOWN, so getType returns null only after an explicit setType(null).
	 */
	private SIMType mType = SIMType.TYPE_UNKNOWN;
	private String mId;
	private String mMCC;
	private String mNetworkMCC;
	private String mMNC;
	private String mIMSI;
	private String mIMEI;
	private String mMSISDN;
	private String mCarrierName;
	/**
	 * Starts as STATE_UNKNOWN, for the same reason as mType.
	 */
	private SIMState mState = SIMState.STATE_UNKNOWN;
	/**
	 * Stays 0, that is RADIO_TYPE_NONE, until set.
	 */
	private @RadioType int mRadioType;
	/**
	 * Extra values keyed by metadata kind. It is null until setMetadata is called, and null
	 * compares equal only to null.
	 */
	private HashMap<MetadataType, String> mMetadata;

	public SIMSlotInfo() {
	}

	public int getSlotId() { return mSlotId; }
	public void setSlotId(int slotId) { mSlotId = slotId; }

	public SIMType getType() { return mType; }
	public void setType(SIMType type) { mType = type; }

	public String getId() { return mId; }
	public void setId(String id) { mId = id; }

	public String getMCC() { return mMCC; }
	public void setMCC(String mcc) { mMCC = mcc; }

	public String getNetworkMCC() { return mNetworkMCC; }
	public void setNetworkMCC(String networkMCC) { mNetworkMCC = networkMCC; }

	public String getMNC() { return mMNC; }
	public void setMNC(String mnc) { mMNC = mnc; }

	public String getIMSI() { return mIMSI; }
	public void setIMSI(String imsi) { mIMSI = imsi; }

	public String getIMEI() { return mIMEI; }
	public void setIMEI(String imei) { mIMEI = imei; }

	public String getMSISDN() { return mMSISDN; }
	public void setMSISDN(String msisdn) { mMSISDN = msisdn; }

	public String getCarrierName() { return mCarrierName; }
	public void setCarrierName(String carrierName) { mCarrierName = carrierName; }

	public SIMState getState() { return mState; }
	public void setState(SIMState state) { mState = state; }

	public @RadioType int getRadioType() { return mRadioType; }
	public void setRadioType(@RadioType int radioType) { mRadioType = radioType; }

	public HashMap<MetadataType, String> getMetadata() { return mMetadata; }
	public void setMetadata(HashMap<MetadataType, String> metadata) {
		// A copy, so later changes to the handler's map do not alter this snapshot.
		mMetadata = metadata == null ? null : new HashMap<MetadataType, String>(metadata);
	}

	/**
	 * Equality that accepts nulls: two nulls are the same, a null and a non-null are not, and
	 * otherwise equals decides.
	 */
	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof SIMSlotInfo)) return false;
		SIMSlotInfo i = (SIMSlotInfo) o;
		// Ints and enums compare with ==. Every string and the metadata map compares by value
		// through same(), so a single changed field, such as a new IMSI in the same slot, makes
		// the snapshots unequal.
		return mSlotId == i.mSlotId && mRadioType == i.mRadioType && mType == i.mType && mState == i.mState
				&& same(mId, i.mId) && same(mMCC, i.mMCC) && same(mNetworkMCC, i.mNetworkMCC) && same(mMNC, i.mMNC)
				&& same(mIMSI, i.mIMSI) && same(mIMEI, i.mIMEI) && same(mMSISDN, i.mMSISDN)
				&& same(mCarrierName, i.mCarrierName) && same(mMetadata, i.mMetadata);
	}

	@Override
	public int hashCode() {
		// Example: slot 1 with a null IMSI gives 31 * 1 + 0 = 31.
		return 31 * mSlotId + (mIMSI == null ? 0 : mIMSI.hashCode());
	}

	@Override
	public String toString() {
		// Prints slot, type, id, state, MCC, MNC, network MCC, radio, carrier and metadata; the
		// IMSI, IMEI and MSISDN fields are not included.
		return "SIMSlotInfo{slotId=" + mSlotId + ", type=" + mType + ", id=" + mId + ", state=" + mState
				+ ", mcc=" + mMCC + ", mnc=" + mMNC + ", networkMcc=" + mNetworkMCC + ", radioType=" + mRadioType
				+ ", carrier=" + mCarrierName + ", metadata=" + mMetadata + "}";
	}
}
