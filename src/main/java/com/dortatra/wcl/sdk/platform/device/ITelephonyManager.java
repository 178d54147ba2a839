package com.dortatra.wcl.sdk.platform.device;

import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;

import androidx.annotation.Nullable;

import com.dortatra.wcl.sdk.platform.device.data.CellularData;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.List;

/**
 * Telephony queries for the device. Most come in two forms: one without an id and one for a given
 * subscription id.
 */
public interface ITelephonyManager {

    /** Interface to deliver SIM slot information for the device. */
    interface SIMSlotChangedListener{
        /**
         * Delivers a SIMSlotInfo object containing SIM slot information.
         * 
         * @param simSlotInfo
         *            information about a SIM slot
         */
        void onSIMSlotChanged( final SIMSlotInfo simSlotInfo);
    }
    
    int getSlotIdFromIntentSlot(int intent_sim_slot);

    /**
     * Listeners added here stay registered until passed to removeSIMSlotChangedListener.
     */
    void addSIMSlotChangedListener( final SIMSlotChangedListener listener);

    /**
     * May return null when no cell information is available.
     */
    @Nullable
    List<CellInfo> getAllCellInfo();
    
    /** Get the current cellular call state. */
    CellularData.CellularCallState getCallState();

    /** Get the current cellular call state for the given subscription. */
    CellularData.CellularCallState getCallState( int subId);

    /**
     * Retrieves the cell location for the given subscription.
     * 
     * @return the cell location, or null
     */
    @Nullable
    CellLocation getCellLocation(int subscriptionId);

    /** Get the type of the network to which the phone is currently connected. */
    int getCellularNetworkType( int subId);
    
    /** Returns the current state of cellular data connectivity. */
    CellularData.CellularDataState getDataState();

    /** Get the unique device ID, for example, the IMEI for GSM and the MEID or ESN for CDMA phones. */
    String getIMEI(int subId);

    /** Get the IMSI of the subscription. */
    String getIMSI(int subId);

    /** Get the Mobile Country Code. */
    String getMCC(int subId);

    /** Get the Mobile Network Code. */
    String getMNC(int subId);

    /** Get the current MSISDN. */
    String getMSISDN();

    /** Get the current MSISDN. */
    String getMSISDN(int subId);

    /** Gets the current registered operator. */
    String getNetworkOperator();

    /** Gets the current registered operator for the given subscription. */
    String getNetworkOperator(int subId);

    /** Returns the type of the network to which the phone is currently connected. */
    int getNetworkType();

    /** Returns the type of the network to which the phone is currently connected. */
    int getNetworkType(int subId);

    /** Get the number of hard SIMs on this device. */
    int getNumberOfHardSIMs();

    /** Get the number of SIMs on this device. */
    int getNumberOfSIMs();

    /**
     * Retrieves the constants provided for the phone type from the
     * associated SIM card.
     * 
     * @return  The constant associated with the phone type.
     */
    int getPhoneType();

    /** Get the phone type. */
    int getPhoneType(int subId);

    /** @return The radio type of the SIM */
    @SIMSlotInfo.RadioType
    int getSIMRadioType(int subId);

    /** Retrieves the serial number of the ICC, if applicable. */
    String getSIMSerialNumber(int subId);

    /** Get the Subscription information. */
    SIMSlotInfo getSIMSlotInfo(int subId);

    /** Get the Subscriptions information. */
    List<SIMSlotInfo> getSIMSlotInfoList();

    /** The current state of the SIMs. */
    SIMSlotInfo.SIMState getSIMState();

    /** The current state of the SIMs. */
    SIMSlotInfo.SIMState getSIMState(int subId);

    /**
     * Attempts to find the slot of the SIM based on the IMSI string.
     * @return the slot id correlated to the provided IMSI.
     */
    int getSlotIdByIMSI(String requestedIMSI);

    /**
     * Same as getSlotIdByIMSI, but matches on the SIM serial number.
     */
    int getSlotIdBySIMSerialNumber( String requestedSerialNumber);

    /**
     * Attempts to find the slot of the SIM based on the IMSI or the SIM Serial Number.
     * @return the slot id correlated to the provided IMSI or the SIM Serial Number.
     */
    int getSlotIdBySIMSerialNumberIMSI(String userPartValue);

    /** @return true if Airplane mode is on */
    boolean isAirplaneModeOn();

    /** Determines if the current device is a Multi-SIM device or not. */
    boolean isMultiSIMDevice();

    /** Determines if the hosting network is roaming or not. */
    boolean isNetworkRoaming();

    /** Determines if the hosting network is roaming or not. */
    boolean isNetworkRoaming(int subId);

    /** @return {@code true} if the device is voice capable. */
    boolean isVoiceCapable();

    /**
     * events is a bit mask of PhoneStateListener LISTEN_* flags and applies to the default
     * subscription.
     */
    void listen( PhoneStateListener listener, int events);

    /**
     * Same as listen(listener, events), but for the given subscription id.
     */
    void listen(PhoneStateListener listener, int events, int subId);

    void removeSIMSlotChangedListener( final SIMSlotChangedListener listener);
}
