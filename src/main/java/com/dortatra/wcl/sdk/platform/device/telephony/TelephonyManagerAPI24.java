/*
 * Wraps the platform TelephonyManager and SubscriptionManager to answer telephony queries per SIM
 * slot and for the whole device on API 24 and above. Every public query first checks
 * READ_PHONE_STATE, and some also check location permission, and returns a neutral fallback such
 * as null, 0, false, IDLE, ABSENT or UNKNOWN when a permission is missing. Slot-based queries map
 * the slot to its active subscription id. Below Android Q they then call per-subscription getter
 * overloads that the constructor loads by reflection. On Q and above, four of them instead ask a
 * TelephonyManager scoped with createForSubscriptionId. A subscription-change listener, registered
 * by monitorSIMCardChanges, calls the base class's refreshHardSIMs whenever subscriptions change.
 */
package com.dortatra.wcl.sdk.platform.device.telephony;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.data.CellularData;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionMethod;

import java.util.Collections;
import java.util.List;

/**
 * API 24 implementation of TelephonyManager that supports SIM card(s) management.
 */
@TargetApi(Build.VERSION_CODES.N)
class TelephonyManagerAPI24 extends TelephonyManagerBase {
    /**
     * The listener is held as one instance in a field so that monitorSIMCardChanges and
     * unmonitorSIMCardChanges pass the same object to add and remove, since removal only matches
     * the registered instance. Each subscription change reruns refreshHardSIMs, so the base
     * class's hard SIM data follows card insertions and removals.
     */
    private SubscriptionManager.OnSubscriptionsChangedListener mSubChangedListener = new SubscriptionManager.OnSubscriptionsChangedListener() {
        @Override
        public void onSubscriptionsChanged() {
            super.onSubscriptionsChanged();
            refreshHardSIMs();
        }
    };
    /**
     * Handles to TelephonyManager getter overloads that each take one int argument, loaded by name
     * in the constructor. The handles for network type, network operator, SIM operator and
     * subscriber id stay null on Q and above, and the getters that use them only invoke them on
     * their pre-Q branch.
     */
    private final ReflectionMethod<TelephonyManager, Integer> mGetCallState;
    private final ReflectionMethod<TelephonyManager, String> mGetLine1Number;
    private final ReflectionMethod<TelephonyManager, Integer> mGetNetworkType;
    private final ReflectionMethod<TelephonyManager, String> mGetNetworkOperator;
    private final ReflectionMethod<TelephonyManager, String> mGetSimOperator;
    private final ReflectionMethod<TelephonyManager, String> mGetSimSerialNumber;
    private final ReflectionMethod<TelephonyManager, Integer> mGetSimState;
    private final ReflectionMethod<TelephonyManager, String> mGetSubscriberId;

    /**
     * @see TelephonyManager
     */
    private final TelephonyManager mTelephonyManager;

    /**
     * Maps a SIM slot index to its active subscription, reports the maximum slot count, and
     * carries the subscription-change listener.
     */
    private final SubscriptionManager mSubscriptionManager;

    /**
     * Constructor.
     *
     * @param context The context of the application.
     * @param deviceController The instance of DeviceController using this manager.
     * @throws Exception
     */
    public TelephonyManagerAPI24(Context context, DeviceController deviceController)
            throws Exception {
        super("TelephonyManagerAPI24", deviceController);
        // This SDK test must agree with the matching checks in getCellularNetworkType,
        // getSIMOperator, getSubscriberId and getNetworkOperator(int). Changing one without the
        // others would let a pre-Q branch invoke a null handle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mGetNetworkType = null;
            mGetNetworkOperator = null;
            mGetSimOperator = null;
            mGetSubscriberId = null;
        } else {
            mGetSimOperator = ReflectionMethod.loadClassMethod(
                    TelephonyManager.class, "getSimOperator", String.class, int.class);
            mGetSubscriberId = ReflectionMethod.loadClassMethod(TelephonyManager.class,
                    "getSubscriberId", String.class, int.class);
            mGetNetworkOperator = ReflectionMethod.loadClassMethod(TelephonyManager.class,
                    "getNetworkOperator", String.class, int.class);
            mGetNetworkType = ReflectionMethod.loadClassMethod(
                    TelephonyManager.class, "getNetworkType", int.class, int.class);
        }
        // These four handles are loaded on every SDK level, because getLine1Number,
        // getSIMSerialNumber, getSIMCardState and getCellularCallState invoke them without an SDK
        // check. Each call names the method, its return type and its single int parameter type.
        mGetLine1Number = ReflectionMethod.loadClassMethod(
                TelephonyManager.class, "getLine1Number", String.class, int.class);
        mGetSimSerialNumber = ReflectionMethod.loadClassMethod(TelephonyManager.class,
                "getSimSerialNumber", String.class, int.class);
        mGetSimState = ReflectionMethod.loadClassMethod(
                TelephonyManager.class, "getSimState", int.class, int.class);
        mGetCallState = ReflectionMethod.loadClassMethod(TelephonyManager.class, "getCallState",
                int.class, int.class);

        // The default manager answers the device-wide queries. On Q and above it is also the
        // source of subscription-scoped copies.
        mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        mSubscriptionManager = SubscriptionManager.from(context);
    }

    /**
     * Only the Q branches call this. A negative slot becomes 0 with a warning, so -1 → 0 queries
     * the first slot, while 0 and above pass unchanged. There is no upper bound check: a slot
     * beyond the device's count finds no active subscription, and the caller then sees -1 from
     * subscriptionIdForSimSlotIndex.
     */
    private int normalizeSlotId(int slotId) {
        if (slotId < 0) {
            ReportManagerAPI.warn(mTag, "normalizeSlotId | invalid slotId | slotId=" + slotId);
            return 0;
        }
        return slotId;
    }

    /**
     * Returns -1 both when the slot has no active subscription and when the lookup throws. Callers
     * therefore only test for -1 and treat both cases as "no subscription".
     */
    private int subscriptionIdForSimSlotIndex(int slotId) {
        try {
            SubscriptionInfo subscriptionInfo =
                    mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);

            if (subscriptionInfo == null) {
                return -1;
            } else {
                return subscriptionInfo.getSubscriptionId();
            }
        } catch (Exception e) {
            ReportManagerAPI.warn(mTag, "subscriptionIdForSimSlotIndex"
                    + " | unable to get subscription id", e);
            return -1;
        }
    }

    // *********************************************************************************************
    // PUBLIC SHARED METHODS
    // *********************************************************************************************

    @Override
    public
    @Nullable
    List<CellInfo> getAllCellInfo() {
        // Cell info needs both READ_PHONE_STATE and the location grant checked through the
        // permission manager with argument 3. When either is missing, an empty list is returned
        // rather than null, although the return type is nullable.
        if (ContextCompat.checkSelfPermission(
                COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED
                && PlatformService.getInstance().permissionManager().isLocationPermissionGranted(
                3)) {
            return mTelephonyManager.getAllCellInfo();
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Device-wide call state, converted from the platform int by the base class's
     * convertCellularCallState. A missing permission reads as IDLE, so callers cannot tell it
     * apart from no call in progress.
     */
    @Override
    public CellularData.CellularCallState getCallState() {
        if (ContextCompat.checkSelfPermission(
                COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return CellularData.CellularCallState.IDLE;
        }

        int state = mTelephonyManager.getCallState();
        return convertCellularCallState(state);
    }

    /**
     * Uses the same two-permission gate as getAllCellInfo, but the fallback is null, and the
     * location comes from the default manager.
     */
    @Override
    public
    @Nullable
    CellLocation getCellLocation(int slotId) {
        if (ContextCompat.checkSelfPermission(
                COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED
                && PlatformService.getInstance().permissionManager().isLocationPermissionGranted(
                3)) {
            return mTelephonyManager.getCellLocation();
        } else {
            return null;
        }
    }

    /**
     * Returns the raw platform CALL_STATE_* int, unlike getCallState, which returns the converted
     * enum. The reflected handle receives the subscription id resolved from the slot, not the slot
     * index. A missing permission or an empty slot both read as CALL_STATE_IDLE.
     */
    @Override
    public int getCellularCallState(int slotId) {
        if (ContextCompat.checkSelfPermission(
                COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return TelephonyManager.CALL_STATE_IDLE;
        }

        SubscriptionInfo sSI
                = mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);
        if (sSI == null) {
            return TelephonyManager.CALL_STATE_IDLE;
        }

        return mGetCallState.invoke(mTelephonyManager, sSI.getSubscriptionId());
    }

    /**
     * Device-wide data state. Without the permission it reports DATA_DISCONNECTED.
     */
    @Override
    public int getCellularDataState() {
        if (ContextCompat.checkSelfPermission(
                COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return TelephonyManager.DATA_DISCONNECTED;
        }

        return mTelephonyManager.getDataState();
    }

    @Override
    public int getCellularNetworkType(int slotId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and above the slot is normalized and mapped to a subscription id, then a
            // manager scoped to that id is asked for the network type. A missing permission, a
            // missing subscription or a thrown exception is each logged and returned as
            // NETWORK_TYPE_UNKNOWN.
            int subscriberID = normalizeSlotId(slotId);
            if (ContextCompat.checkSelfPermission(
                    COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                ReportManagerAPI.warn(mTag, "getCellularNetworkType"
                        + " | missing android.permission.READ_PHONE_STATE");
                return TelephonyManager.NETWORK_TYPE_UNKNOWN;
            }
            int subId = subscriptionIdForSimSlotIndex(subscriberID);
            if (subId == -1) {
                ReportManagerAPI.warn(mTag, "getCellularNetworkType"
                        + " | unable to get subscription id"
                        + " | slotId=" + subscriberID);
                return TelephonyManager.NETWORK_TYPE_UNKNOWN;
            }
            TelephonyManager telephonyManager;
            try {
                // createForSubscriptionId returns a manager bound to subId, so its no-argument
                // getNetworkType answers for that subscription instead of the default one.
                telephonyManager = mTelephonyManager.createForSubscriptionId(subId);
                int networkType = telephonyManager.getNetworkType();
                ReportManagerAPI.trace(mTag, "getCellularNetworkType"
                        + " | networkType=" + networkType
                        + " | slotId=" + subscriberID);
                return networkType;
            } catch (Exception e) {
                ReportManagerAPI.warn(mTag, "getCellularNetworkType"
                        + " | unable to get network type"
                        + " | slotId=" + subscriberID, e);
                return TelephonyManager.NETWORK_TYPE_UNKNOWN;
            }

        } else {
            if (ContextCompat.checkSelfPermission(
                    COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return TelephonyManager.NETWORK_TYPE_UNKNOWN;
            }

            // Below Q the slot must first resolve to an active subscription, because the reflected
            // overload takes a subscription id. Negative slots are not normalized on this branch,
            // and nothing is logged.
            SubscriptionInfo sSI = mSubscriptionManager
                    .getActiveSubscriptionInfoForSimSlotIndex(slotId);
            if (sSI == null) {
                return TelephonyManager.NETWORK_TYPE_UNKNOWN;
            }
            int sSINumber = sSI.getSubscriptionId();
            return mGetNetworkType.invoke(mTelephonyManager, sSINumber);
        }
    }

    @Override
    public String getDeviceId(int slotId) {
        // The slot index is passed straight to getDeviceId(int), with no subscription lookup. Any
        // exception is logged with the slot and becomes null.
        if (ContextCompat.checkSelfPermission(
                COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        try   {
            return mTelephonyManager.getDeviceId(slotId);
        } catch (Exception e) {
            ReportManagerAPI.warn(mTag, "getDeviceId"
                    + " | unable to query device IMEI"
                    + " | slotId=" + slotId, e);
            return null;
        }
    }

    /**
     * The line number for the subscription in slotId, read through reflection. Returns null when
     * the permission is missing or the slot has no active subscription.
     */
    @Override
    public String getLine1Number(int slotId) {
        if (ContextCompat.checkSelfPermission(
                COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        SubscriptionInfo subscriptionInfo =
                mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);

        if (subscriptionInfo == null) {
            return null;
        }

        return mGetLine1Number.invoke(mTelephonyManager, subscriptionInfo.getSubscriptionId());
    }

    /**
     * The line number of the default manager, with no slot selection. Returns null without the
     * permission.
     */
    @Override
    public String getMSISDN() {
        if (ContextCompat.checkSelfPermission(
                COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        return mTelephonyManager.getLine1Number();
    }

    /**
     * Device-default counterpart of getNetworkOperator(int) further below. Returns null when the
     * permission is missing.
     */
    @Override
    public String getNetworkOperator() {
        if (ContextCompat.checkSelfPermission(
                COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        return mTelephonyManager.getNetworkOperator();
    }

    /**
     * Returns 0 without the permission. Otherwise the platform value is passed through the base
     * class's convertCellularNetworkType, whereas getCellularNetworkType(int) returns the platform
     * value unconverted.
     */
    @Override
    public int getNetworkType() {
        if (ContextCompat.checkSelfPermission(
                COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return 0;
        }

        return convertCellularNetworkType(mTelephonyManager.getNetworkType());
    }

    @Override
    public int getNumberOfHardSIMs() {
        // Reads the base class's count while holding the mHardSIMs lock, so the read cannot
        // interleave with other code synchronized on that object. No permission is needed because
        // only stored state is read.
        synchronized (mHardSIMs) {
            return mNumberOfHardSIMs;
        }
    }

    @Override
    public int getPhoneType(int slotId) {
        if (ContextCompat.checkSelfPermission(
                COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return TelephonyManager.PHONE_TYPE_NONE;
        }

        // Answered by the default manager. Returns PHONE_TYPE_NONE when the permission is missing.
        return mTelephonyManager.getPhoneType();
    }

    @Override
    public int getSIMCardCount() {
        if (ContextCompat.checkSelfPermission(
                COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return 0;
        }

        // This is the maximum number of subscriptions the device can have active at once, not the
        // number of cards inserted. For example, a dual-SIM phone holding one card still returns
        // 2.
        return mSubscriptionManager.getActiveSubscriptionInfoCountMax();
    }

    @Override
    public int getSIMCardState(int slotId) {
        if (ContextCompat.checkSelfPermission(
                COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return TelephonyManager.SIM_STATE_UNKNOWN;
        }

        // Unlike most slot-based getters here, the slot index is passed straight to the reflected
        // getSimState(int) without mapping it to a subscription id.
        return mGetSimState.invoke(mTelephonyManager, slotId);
    }

    @Override
    public String getSIMOperator(int slotId) {
        // Follows the same Q / pre-Q split as getCellularNetworkType. Every early exit returns
        // null instead of an UNKNOWN constant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int subscriberID = normalizeSlotId(slotId);
            if (ContextCompat.checkSelfPermission(
                    COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                ReportManagerAPI.warn(mTag, "getSIMOperator"
                        + " | missing android.permission.READ_PHONE_STATE");
                return null;
            }
            int subId = subscriptionIdForSimSlotIndex(subscriberID);
            if (subId == -1) {
                ReportManagerAPI.warn(mTag, "getSIMOperator"
                        + " | unable to get subscription id"
                        + " | slotId=" + subscriberID);
                return null;
            }
            TelephonyManager telephonyManager;

            // The scoped manager's getSimOperator reports the operator of the SIM behind subId.
            // The value is traced together with the normalized slot before it is returned.
            telephonyManager = mTelephonyManager.createForSubscriptionId(subId);
            String simOperator = telephonyManager.getSimOperator();
            ReportManagerAPI.trace(mTag, "getSIMOperator"
                    + " | simOperator=" + simOperator
                    + " | slotId=" + subscriberID);
            return simOperator;
        } else {
            if (ContextCompat.checkSelfPermission(
                    COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return null;
            }

            SubscriptionInfo subscriptionInfo =
                    mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);

            if (subscriptionInfo == null) {
                return null;
            }

            // Pre-Q the subscription id comes from the slot lookup just above, and a slot with no
            // active subscription has already returned null.
            return mGetSimOperator.invoke(
                    mTelephonyManager, subscriptionInfo.getSubscriptionId());
        }
    }

    @Override
    public String getSIMSerialNumber(int slotId) {
        if (ContextCompat.checkSelfPermission(
                COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        // The serial lookup goes slot → subscription id → reflected getSimSerialNumber. Exceptions
        // from the invoke are logged with the original slot and turned into null.
        SubscriptionInfo subscriptionInfo =
                mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);

        if (subscriptionInfo == null) {
            return null;
        }

        try   {
            return mGetSimSerialNumber.invoke(
                    mTelephonyManager, subscriptionInfo.getSubscriptionId());
        } catch(Exception e) {
            ReportManagerAPI.warn(mTag, "getSIMSerialNumber"
                    + " | unable to query SIM Id"
                    + " | slotId=" + slotId, e);
            return null;
        }
    }

    @Override
    public SIMSlotInfo.SIMState getSIMState() {
        if (ContextCompat.checkSelfPermission(
                COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return SIMSlotInfo.SIMState.STATE_ABSENT;
        }

        // Device-wide SIM state, converted by convertSIMSate. A missing permission is reported as
        // STATE_ABSENT.
        return convertSIMSate(mTelephonyManager.getSimState());
    }

    @Override
    public String getSubscriberId(int slotId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The Q branch wraps the scoped query in try/catch, so a failing getSubscriberId is
            // logged with the normalized slot and returns null rather than propagating.
            int subscriberID = normalizeSlotId(slotId);
            if (ContextCompat.checkSelfPermission(
                    COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                ReportManagerAPI.warn(mTag, "getSubscriberId"
                        + " | missing android.permission.READ_PHONE_STATE");
                return null;
            }
            int subId = subscriptionIdForSimSlotIndex(subscriberID);
            if (subId == -1) {
                ReportManagerAPI.warn(mTag, "getSubscriberId"
                        + " | unable to get subscription id"
                        + " | slotId=" + subscriberID);
                return null;
            }
            TelephonyManager telephonyManager;
            try {
                telephonyManager = mTelephonyManager.createForSubscriptionId(subId);
                String sIID = telephonyManager.getSubscriberId();
                ReportManagerAPI.trace(mTag, "getSubscriberId"
                        + " | subscriberId=" + sIID
                        + " | slotId=" + subscriberID);
                return sIID;

            } catch (Exception e) {
                ReportManagerAPI.warn(mTag, "getSubscriberId"
                        + " | unable to get subscriber id"
                        + " | slotId=" + subscriberID, e);
                return null;
            }
        } else {
            if (ContextCompat.checkSelfPermission(
                    COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return null;
            }

            SubscriptionInfo subscriptionInfo =
                    mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);

            if (subscriptionInfo == null) {
                return null;
            }

            // Pre-Q the subscriber id comes from the reflected overload keyed by the slot's
            // subscription id. An empty slot already returned null above.
            return mGetSubscriberId.invoke(
                    mTelephonyManager, subscriptionInfo.getSubscriptionId());
        }
    }

    @Override
    public boolean isNetworkRoaming() {
        if (ContextCompat.checkSelfPermission(
                COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        // Device-wide roaming flag. Reads as false when the permission is missing.
        return mTelephonyManager.isNetworkRoaming();
    }

    @Override
    public boolean isVoiceCapable() {
        if (ContextCompat.checkSelfPermission(
                COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        // Returns false without the permission, so callers cannot tell a missing permission from a
        // device that is not voice capable.
        return mTelephonyManager.isVoiceCapable();
    }

    @Override
    public void listen(PhoneStateListener listener, int events) {
        // Without READ_PHONE_STATE nothing is registered and the caller is not told, so the
        // listener simply never receives callbacks.
        if (ContextCompat.checkSelfPermission(
                COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mTelephonyManager.listen(listener, events);
    }

    // *********************************************************************************************
    // PROTECTED METHODS
    // *********************************************************************************************

    @Override
    protected final void monitorSIMCardChanges(Context context) {
        // The base class runs first. The subscription listener is registered only if the
        // permission is held at this moment; otherwise subscription changes will not trigger
        // refreshHardSIMs until monitoring is started again.
        super.monitorSIMCardChanges(context);

        if (ContextCompat.checkSelfPermission(
                COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mSubscriptionManager.addOnSubscriptionsChangedListener(mSubChangedListener);
    }

    @Override
    protected final void unmonitorSIMCardChanges(Context context) {
        // Mirrors monitorSIMCardChanges: the base cleanup runs first, then the same listener
        // instance is removed, again only when READ_PHONE_STATE is held.
        super.unmonitorSIMCardChanges(context);

        if (ContextCompat.checkSelfPermission(
                COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mSubscriptionManager.removeOnSubscriptionsChangedListener(mSubChangedListener);
    }

    /**
     * Get network operator's MCC/MNC.
     *
     * @param slotId SIM identifier
     * @return Network operator's MCC/MNC or null if there is no SIM card in slotId and
     * may be null non-registered phones.
     */
    @Override
    public String getNetworkOperator(int slotId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and above a negative slot is normalized to 0, the slot is mapped to a
            // subscription id, and a scoped manager is queried. A missing permission or
            // subscription is logged and returns null.
            int subscriberID = normalizeSlotId(slotId);
            if (ContextCompat.checkSelfPermission(
                    COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                ReportManagerAPI.warn(mTag, "getNetworkOperator"
                        + " | missing android.permission.READ_PHONE_STATE");
                return null;
            }
            int subId = subscriptionIdForSimSlotIndex(subscriberID);
            if (subId == -1) {
                ReportManagerAPI.warn(mTag, "getNetworkOperator"
                        + " | unable to get subscription id"
                        + " | slotId=" + subscriberID);
                return null;
            }
            TelephonyManager telephonyManager;

            telephonyManager = mTelephonyManager.createForSubscriptionId(subId);
            String networkOperator = telephonyManager.getNetworkOperator();
            ReportManagerAPI.trace(mTag, "getNetworkOperator"
                    + " | networkOperator=" + networkOperator
                    + " | slotId=" + subscriberID);
            return networkOperator;
        } else {
            if (ContextCompat.checkSelfPermission(
                    COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            // Below Q an empty slot returns null before the reflected overload is invoked with the
            // subscription id.
            SubscriptionInfo subscriptionInfo =
                    mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);

            if (subscriptionInfo == null) {
                return null;
            }

            return mGetNetworkOperator.invoke(
                    mTelephonyManager, subscriptionInfo.getSubscriptionId());
        }
    }

    @Override
    public boolean isNetworkRoaming(int slotId) {
        // SubscriptionManager.isNetworkRoaming(int) is public on API 24, so this needs neither
        // reflection nor an SDK split. A missing permission and an empty slot both read as false.
        if (ContextCompat.checkSelfPermission(
                COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        SubscriptionInfo subInfo
                = mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);
        if (subInfo == null) {
            return false;
        }

        return mSubscriptionManager.isNetworkRoaming(subInfo.getSubscriptionId());
    }

    /**
     * Does nothing.
     */
    @Override
    public void listen(PhoneStateListener listener, int events, int slotId) {}

}
