/*
 * Follows cellular call state through two broadcasts, the phone state change and the outgoing
 * call, and reports each change to native code. Each report carries a state, a direction, the
 * network portion of a number, the first three digits of the network operator code and a SIM slot.
 * Both receivers share the same fields: mState is the last reported state, mActiveNumber and
 * mActiveIncoming describe the call being followed, and mActiveCalls holds the numbers collected
 * since the last idle. mWaitForIdle and mTriggeredMultiple cover a second call that overlaps the
 * first. The outgoing receiver records a dialed number while idle, so the following off-hook
 * change can report it as outgoing. An idle change reports each collected number and resets every
 * field.
 */
package com.dortatra.wcl.sdk.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.data.CellularData.CellularCallDirection;
import com.dortatra.wcl.sdk.platform.device.data.CellularData.CellularCallState;

import java.util.HashSet;
import java.util.Set;

public class CellularCallManager {
    private static final String TAG = "COMLib.CellularCallManager";

    private final DeviceController mDeviceController;
    /**
     * Number of the call being followed. It is set from a dialed or ringing number and cleared
     * when overlapping calls become MULTIPLE or when the line goes idle.
     */
    private String mActiveNumber = null;
    private boolean mActiveIncoming = false;
    /**
     * Numbers seen since the last idle change. The idle change sends one IDLE report per entry and
     * then clears the set. Empty numbers are never added.
     */
    private Set<String> mActiveCalls = new HashSet<>();
    /**
     * Seeded by the constructor from the current call state, so a call already in progress at
     * startup is not treated as new.
     */
    private CellularCallState mState = CellularCallState.IDLE;
    /**
     * Set when a second call overlaps an active one. While set, off-hook changes produce at most
     * one MULTIPLE report, and the final idle uses direction MULTIPLE.
     */
    private boolean mWaitForIdle = false;
    /**
     * Ensures only one MULTIPLE off-hook report while mWaitForIdle is set.
     */
    private boolean mTriggeredMultiple = false;

    /**
     * A null or unrecognised state string maps to IDLE, so a broadcast without a state is handled
     * as the end of calls.
     */
    private static CellularCallState convert(String state) {
        if (state == null) {
            return CellularCallState.IDLE;
        } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            return CellularCallState.IDLE;
        } else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            return CellularCallState.RINGING;
        } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            return CellularCallState.OFFHOOK;
        } else {
            return CellularCallState.IDLE;
        }
    }

    public CellularCallManager(DeviceController deviceController) {
        mDeviceController = deviceController;
        switch(((TelephonyManager) COMLibApp.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE)).getCallState()) {
            case TelephonyManager.CALL_STATE_RINGING:
                mState = CellularCallState.RINGING;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                mState = CellularCallState.OFFHOOK;
                break;
            default:
                mState = CellularCallState.IDLE;
        }
    }

    public BroadcastReceiver getCellularCallReceiver() {
        return mCellularCallReceiver;
    }

    public BroadcastReceiver getOutgoingCellularCallReceiver() {
        return mOutgoingCellularCallReceiver;
    }

    private native void onCellularCallStateChanged(CellularCallState state,
            CellularCallDirection direction, String address, String mcc, int subscription);

    private final BroadcastReceiver mCellularCallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final CellularCallState oldState = mState;
            CellularCallState newState =
                    convert(intent.getStringExtra(TelephonyManager.EXTRA_STATE));
            String address = null;
            if (newState == CellularCallState.RINGING) {
                address = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            }

            // Only ringing broadcasts supply a number here, so the set gains incoming numbers.
            // Repeated RINGING broadcasts for the same number add it once.
            if (!TextUtils.isEmpty(address) && !mActiveCalls.contains(address)) {
                mActiveCalls.add(address);
            }

            Integer subscription = mDeviceController.getCallIntentReader()
                    .getSlotIdFromIntent(intent);
            // -1 goes to native code when no slot can be read from the intent.
            if (subscription == null) subscription = -1;

            String mcc = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                    .getNetworkOperator();
            // Keeps the first three digits of the operator code; for example "12345" gives "123".
            // A null or empty operator is passed on unchanged.
            if (!TextUtils.isEmpty(mcc)) mcc = mcc.substring(0, 3);

            ReportManagerAPI.info(TAG, "enter state | mState=" + mState
                    + ", activeNumber=" + mActiveNumber
                    + ", activeIncoming=" + mActiveIncoming
                    + ", waitForIdle=" + mWaitForIdle);
            ReportManagerAPI.info(TAG, "call state changed | state=" + newState
                    + ", incomingNumber=" + address
                    + ", networkMCC=" + mcc
                    + ", slotId=" + subscription);

            // A number still held from the outgoing receiver while idle is dropped when the next
            // change is not OFFHOOK, for example a RINGING change. It also leaves mActiveCalls
            // unless it equals the ringing number.
            if (oldState == CellularCallState.IDLE && mActiveNumber != null
                    && newState != CellularCallState.OFFHOOK) {
                if (!mActiveNumber.equals(address)) mActiveCalls.remove(mActiveNumber);
                mActiveNumber = null;
            }

            switch (newState) {
                case OFFHOOK: {
                    switch (oldState) {
                        case IDLE:
                            // Going off-hook straight from idle is an outgoing call. The number is
                            // the one the outgoing receiver stored in mActiveNumber.
                            onCellularCallStateChanged(CellularCallState.OFFHOOK,
                                    CellularCallDirection.OUTGOING,
                                    PhoneNumberUtils.extractNetworkPortion(mActiveNumber),
                                    mcc, subscription);
                            mState = CellularCallState.OFFHOOK;
                            break;
                        case RINGING:
                            // Off-hook after ringing means the tracked incoming call was answered.
                            onCellularCallStateChanged(CellularCallState.OFFHOOK,
                                    CellularCallDirection.INCOMING,
                                    PhoneNumberUtils.extractNetworkPortion(mActiveNumber),
                                    mcc, subscription);
                            mState = CellularCallState.OFFHOOK;
                            break;
                        case OFFHOOK:
                            // An off-hook repeat during overlapping calls sends one MULTIPLE
                            // report. mActiveNumber is cleared first, so that report carries no
                            // tracked number.
                            if (mWaitForIdle) {
                                if (!mTriggeredMultiple) {
                                    mTriggeredMultiple = true;
                                    mActiveNumber = null;
                                    mActiveIncoming = false;
                                    onCellularCallStateChanged(CellularCallState.OFFHOOK,
                                            CellularCallDirection.MULTIPLE,
                                            PhoneNumberUtils.extractNetworkPortion(mActiveNumber),
                                            mcc, subscription);
                                }
                                // Returning here also skips the leave-state log line.
                                return;
                            }
                            // A repeated off-hook with no overlap changes nothing but is still
                            // logged.
                            break;
                        default:
                            ReportManagerAPI.info(TAG, "unexpected state | mState=" + mState);
                            return;
                    }
                    break;
                }
                case RINGING:
                    switch (oldState) {
                        case IDLE:
                            // A first ring while idle starts following an incoming call.
                            mActiveIncoming = true;
                            mActiveNumber = address;
                            onCellularCallStateChanged(CellularCallState.RINGING,
                                    CellularCallDirection.INCOMING,
                                    PhoneNumberUtils.extractNetworkPortion(mActiveNumber),
                                    mcc, subscription);
                            mState = CellularCallState.RINGING;
                            break;
                        case RINGING:
                            // A ring for a different number while already ringing reports the
                            // earlier ring as IDLE, drops it from mActiveCalls, and reports the
                            // new number as ringing. A repeat for the same number is ignored.
                            if (mActiveNumber == null || !mActiveNumber.equals(address)) {
                                onCellularCallStateChanged(CellularCallState.IDLE,
                                        CellularCallDirection.INCOMING,
                                        PhoneNumberUtils.extractNetworkPortion(mActiveNumber),
                                        mcc, subscription);
                                mActiveCalls.remove(mActiveNumber);
                                mActiveNumber = address;
                                mActiveIncoming = true;
                                onCellularCallStateChanged(CellularCallState.RINGING,
                                        CellularCallDirection.INCOMING,
                                        PhoneNumberUtils.extractNetworkPortion(mActiveNumber),
                                        mcc, subscription);
                            } else {
                                return;
                            }
                            break;
                        case OFFHOOK:
                            // A ring during an outgoing call starts following the incoming number
                            // and sets mWaitForIdle, so the next off-hook change gives one
                            // MULTIPLE report. When an incoming call is already followed, a repeat
                            // for the same number is ignored and any other number is reported as
                            // ringing without being tracked.
                            if (!mActiveIncoming) {
                                mActiveNumber = address;
                                mActiveIncoming = true;
                                mWaitForIdle = true;
                                mTriggeredMultiple = false;
                            } else if (mActiveNumber != null && mActiveNumber.equals(address)) {
                                return;
                            }
                            onCellularCallStateChanged(CellularCallState.RINGING,
                                    CellularCallDirection.INCOMING,
                                    PhoneNumberUtils.extractNetworkPortion(address),
                                    mcc, subscription);
                            break;
                        default:
                            ReportManagerAPI.info(TAG, "unexpected state | mState=" + mState);
                            return;
                    }
                    break;
                case IDLE:
                    // Idle after idle reports nothing.
                    if (oldState == CellularCallState.IDLE) return;
                    CellularCallDirection direction;
                    // MULTIPLE takes precedence, then incoming, then outgoing.
                    if (mWaitForIdle) {
                        direction = CellularCallDirection.MULTIPLE;
                    } else if (mActiveIncoming) {
                        direction = CellularCallDirection.INCOMING;
                    } else {
                        direction = CellularCallDirection.OUTGOING;
                    }
                    // The number is read only for RINGING, so here it is null and a general IDLE
                    // report is sent first. For example, a ring from A that is then answered ends
                    // with two reports, one with no number and then A.
                    if (address == null) {
                        onCellularCallStateChanged(CellularCallState.IDLE, direction,
                                null, mcc, subscription);
                    }
                    for (String call : mActiveCalls) {
                        onCellularCallStateChanged(CellularCallState.IDLE, direction,
                                PhoneNumberUtils.extractNetworkPortion(call), mcc, subscription);
                    }
                    // Resets every field so the next call starts from a clean idle state.
                    mActiveCalls.clear();
                    mWaitForIdle = false;
                    mActiveNumber = null;
                    mActiveIncoming = false;
                    mTriggeredMultiple = false;
                    mState = CellularCallState.IDLE;
                    break;
                default:
                    ReportManagerAPI.info(TAG, "unexpected state | state=" +
                            intent.getStringExtra(TelephonyManager.EXTRA_STATE));
                    return;
            }
            ReportManagerAPI.info(TAG, "leave state | mState=" + mState
                    + ", activeNumber=" + mActiveNumber
                    + ", activeIncoming=" + mActiveIncoming
                    + ", waitForIdle=" + mWaitForIdle);
        }
    };

    private final BroadcastReceiver mOutgoingCellularCallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final CellularCallState oldState = mState;
            final String address = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            Integer subscription = mDeviceController.getCallIntentReader()
                    .getSlotIdFromIntent(intent);
            if (subscription == null) subscription = -1;

            String mcc = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                    .getNetworkOperator();
            if (!TextUtils.isEmpty(mcc)) mcc = mcc.substring(0, 3);

            ReportManagerAPI.info(TAG, "enter state | mState=" + mState
                    + ", activeNumber=" + mActiveNumber
                    + ", activeIncoming=" + mActiveIncoming
                    + ", waitForIdle=" + mWaitForIdle);
            ReportManagerAPI.info(TAG, "outgoing call | number=" + address
                    + ", networkMCC=" + mcc
                    + ", slotId=" + subscription);

            // Decided from the last reported state. This receiver changes mState only when it
            // reports OFFHOOK itself.
            switch (oldState) {
                // Dialing while idle only records the number; the phone state receiver reports it
                // as OUTGOING on the following OFFHOOK change.
                case IDLE:
                    if (!TextUtils.isEmpty(address) && !mActiveCalls.contains(address)) {
                        mActiveCalls.add(address);
                    }
                    mActiveNumber = address;
                    mActiveIncoming = false;
                    break;
                case RINGING:
                    // Dialing while a call rings is reported at once as a MULTIPLE off-hook.
                    // mTriggeredMultiple then stops the following OFFHOOK change from reporting it
                    // again.
                    mWaitForIdle = true;
                    mActiveNumber = null;
                    mActiveIncoming = false;
                    mTriggeredMultiple = true;
                    onCellularCallStateChanged(CellularCallState.OFFHOOK,
                            CellularCallDirection.MULTIPLE,
                            PhoneNumberUtils.extractNetworkPortion(mActiveNumber),
                            mcc, subscription);
                    mState = CellularCallState.OFFHOOK;
                    break;
                case OFFHOOK:
                    // Already overlapping: at most one MULTIPLE report, then nothing further.
                    if (mWaitForIdle) {
                        if (!mTriggeredMultiple) {
                            mTriggeredMultiple = true;
                            onCellularCallStateChanged(CellularCallState.OFFHOOK,
                                    CellularCallDirection.MULTIPLE,
                                    PhoneNumberUtils.extractNetworkPortion(mActiveNumber),
                                    mcc, subscription);
                        }
                        return;
                    } else {
                        // A repeat broadcast for the number already followed is ignored.
                        if (mActiveNumber != null && mActiveNumber.equals(address)) {
                            return;
                        }
                        // With no tracked number, this dial is taken as the call in progress and
                        // reported as OUTGOING.
                        if (mActiveNumber == null) {
                            if (!TextUtils.isEmpty(address) && !mActiveCalls.contains(address)) {
                                mActiveCalls.add(address);
                            }
                            mActiveNumber = address;
                            onCellularCallStateChanged(CellularCallState.OFFHOOK,
                                    CellularCallDirection.OUTGOING,
                                    PhoneNumberUtils.extractNetworkPortion(mActiveNumber),
                                    mcc, subscription);
                            return;
                        } else {
                            // A new number dialed while another is active turns the calls into
                            // MULTIPLE, reported once. mState is already OFFHOOK here.
                            mWaitForIdle = true;
                            mActiveNumber = null;
                            mActiveIncoming = false;
                            mTriggeredMultiple = true;
                            onCellularCallStateChanged(CellularCallState.OFFHOOK,
                                    CellularCallDirection.MULTIPLE,
                                    PhoneNumberUtils.extractNetworkPortion(mActiveNumber),
                                    mcc, subscription);
                        }
                    }
                    break;
                default:
                    ReportManagerAPI.info(TAG, "unexpected state | mState=" + mState);
                    break;
            }
            ReportManagerAPI.info(TAG, "leave state | mState=" + mState
                    + ", activeNumber=" + mActiveNumber
                    + ", activeIncoming=" + mActiveIncoming
                    + ", waitForIdle=" + mWaitForIdle);
        }
    };
}
