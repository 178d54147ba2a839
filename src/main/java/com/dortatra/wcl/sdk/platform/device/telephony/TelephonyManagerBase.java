/*
 * Adapts the platform telephony service to ITelephonyManager and leaves the raw per-slot queries
 * (call state, device id, line number, card count, card state, operator, subscriber id) to
 * subclasses. Per-slot getters look up a handler in a slot-keyed SparseArray filled through
 * registerSIMHandler, and fall back to a handler that reports an absent SIM with null fields. A
 * HardSIMHandler is created for each newly counted physical slot by refreshHardSIMsInternal, which
 * init posts to a library looper and the broadcast receiver runs again on SIM state or airplane
 * mode broadcasts. The listener list and the handler array each lock on themselves and are copied
 * before callbacks run. init must run before any method that uses the platform TelephonyManager.
 */
package com.dortatra.wcl.sdk.platform.device.telephony;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.ITelephonyManager;
import com.dortatra.wcl.sdk.platform.device.data.CellularData;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@SuppressLint("MissingPermission")
public abstract class TelephonyManagerBase implements ITelephonyManager {
    /**
     * Private copies of two network type values, handled by the switch in
     * convertCellularNetworkType beside the platform constants.
     */
    private static final int TelephonyManager_NETWORK_TYPE_GSM = 16;
    private static final int TelephonyManager_NETWORK_TYPE_LTE_CA = 19;
    /**
     * Number of slots that already have a HardSIMHandler; within this class it is only raised by
     * refreshHardSIMsInternal or copied from a previous instance in init, never lowered.
     */
    protected int mNumberOfHardSIMs;
    /**
     * Set in init and null before it, so getNetworkOperator, getMSISDN(), getAllCellInfo and the
     * other no-argument queries need init first.
     */
    private TelephonyManager mTelephonyManager;
    protected final String mTag;
    // Answers for slots that have no registered handler
    private final DummySIMHandler mDummyHandler = new DummySIMHandler();
    /**
     * Slot id to handler map read by every per-slot getter; each access synchronizes on the array
     * itself.
     */
    private final SparseArray<SIMHandlerBase> mSIMHandlers = new SparseArray<>(3);
    /**
     * Guarded by synchronizing on the list; addSIMSlotChangedListener keeps it free of duplicates.
     */
    private final ArrayList<ITelephonyManager.SIMSlotChangedListener> mListeners = new ArrayList<>();
    /**
     * Lets unmonitorSIMCardChanges skip unregistering when monitoring was never started.
     */
    private boolean mMonitoringSimCardChanges = false;
    /**
     * Handlers for physical slots in slot order, so when refreshHardSIMsInternal builds it, index
     * i holds slot i.
     */
    protected final ArrayList<HardSIMHandler> mHardSIMs = new ArrayList<>();
    private final DeviceController mDeviceController;
    /**
     * Bound to the library looper, so refreshHardSIMs only queues work and returns.
     */
    private final Handler mUpdateHardSimHandler;
    private BroadcastReceiver mSIMCardMonitor;

    /**
     * Subclass hooks that return raw platform values for one slot; HardSIMHandler and
     * getCallState(int) build their answers on them.
     */
    public abstract int getCellularCallState(int slotId);

    public abstract String getDeviceId(int slotId);

    public abstract String getLine1Number(int slotId);

    /**
     * Read by refreshHardSIMsInternal to decide how many hard slot handlers to create, and by the
     * factory to choose a single SIM fallback.
     */
    public abstract int getSIMCardCount();

    public abstract int getSIMCardState(int slotId);

    public abstract String getSIMOperator(int slotId);

    public abstract String getSubscriberId(int slotId);

    protected TelephonyManagerBase(String tag, DeviceController deviceController) {
        // Prefixed tag used for the warnings logged by convertCellularNetworkType.
        this.mTag = "COMLib." + tag;
        this.mDeviceController = deviceController;
        this.mSIMCardMonitor = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Runs the refresh on the thread that delivers the broadcast, rather than posting
                // it through mUpdateHardSimHandler.
                TelephonyManagerBase.this.refreshHardSIMsInternal();
            }
        };
        this.mUpdateHardSimHandler = new Handler(COMLibApp.getLooper());
    }

    /**
     * Fallback for slots with no registered handler: absent state, radio type 0 and null for every
     * string; it is built with the controller only and no slot id.
     */
    private class DummySIMHandler extends SIMHandlerBase {
        DummySIMHandler() {
            super(TelephonyManagerBase.this.mDeviceController);
        }

        @Override
        public SIMSlotInfo.SIMState getState() {
            return SIMSlotInfo.SIMState.STATE_ABSENT;
        }

        @Override
        @SIMSlotInfo.RadioType
        public int getRadioType() {
            return 0;
        }

        @Override
        public String getMNC() {
            return null;
        }

        @Override
        public String getMCC() {
            return null;
        }

        @Override
        public String getIMSI() {
            return null;
        }

        @Override
        public String getId() {
            return null;
        }

        @Override
        public String getCarrierName() {
            return null;
        }

        @Override
        public String getIMEI() {
            return null;
        }

        @Override
        public String getMSISDN() {
            return null;
        }

        @Override
        public String getNetworkMCC() {
            return null;
        }
    }

    /**
     * Answers for one physical slot by calling the outer instance's per-slot hooks with mSlotId,
     * so each call reads fresh platform values.
     */
    private class HardSIMHandler extends SIMHandlerBase {
        HardSIMHandler(int slotId) {
            super(TelephonyManagerBase.this.mDeviceController, slotId, SIMSlotInfo.SIMType.TYPE_HARD_SIM);
        }

        @Override
        public String getMSISDN() {
            String line1Number = TelephonyManagerBase.this.getLine1Number(this.mSlotId);
            // An empty line number is reported as null, so callers only have to test for null.
            if (!TextUtils.isEmpty(line1Number)) {
                return line1Number;
            }
            return null;
        }

        @Override
        public String getIMSI() {
            return TelephonyManagerBase.this.getSubscriberId(this.mSlotId);
        }

        @Override
        public String getIMEI() {
            return TelephonyManagerBase.this.getDeviceId(this.mSlotId);
        }

        @Override
        public SIMSlotInfo.SIMState getState() {
            // The raw state goes through convertSIMSate, so a ready card is reported absent while
            // airplane mode is on.
            return TelephonyManagerBase.this.convertSIMSate(TelephonyManagerBase.this.getSIMCardState(this.mSlotId));
        }

        @Override
        @SIMSlotInfo.RadioType
        public int getRadioType() {
            // Maps the platform phone type to a SIMSlotInfo radio type: none, GSM, CDMA and SIP
            // have their own constants, and any other value returns 4.
            int phoneType = TelephonyManagerBase.this.getPhoneType(this.mSlotId);
            if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
                return SIMSlotInfo.RADIO_TYPE_NONE;
            }
            if (phoneType != TelephonyManager.PHONE_TYPE_GSM) {
                return phoneType != TelephonyManager.PHONE_TYPE_CDMA ? phoneType != TelephonyManager.PHONE_TYPE_SIP ? 4 : SIMSlotInfo.RADIO_TYPE_SIP : SIMSlotInfo.RADIO_TYPE_CDMA;
            }
            return SIMSlotInfo.RADIO_TYPE_GSM;
        }

        @Override
        public String getCarrierName() {
            return null;
        }

        @Override
        public String getId() {
            return TelephonyManagerBase.this.getSIMSerialNumber(this.mSlotId);
        }

        @Override
        public String getMNC() {
            // The SIM operator string is the MCC followed by the MNC and must have at least 4
            // characters, and an IMSI is required; for example operator "310260" with an IMSI
            // starting "310260" gives MNC "260", while an IMSI that does not start with the
            // operator gives null.
            String simOperator = TelephonyManagerBase.this.getSIMOperator(this.mSlotId);
            String imsi = getIMSI();
            if (imsi != null && simOperator != null && simOperator.length() >= 4) {
                String mcc = simOperator.substring(0, 3);
                String mnc = simOperator.substring(3);
                // MCC 405 with an MNC starting with 8 that is not three digits long: take the MNC from the IMSI
                if (mcc.equals("405") && mnc.startsWith("8") && mnc.length() != 3) {
                    // For example operator "40581" has MNC "81" of length 2, so with IMSI
                    // "405812345678901" the MNC becomes "812"; this branch skips the IMSI prefix
                    // check.
                    mnc = imsi.substring(3, 6);
                } else if (!imsi.startsWith(simOperator)) {
                    return null;
                }
                return mnc;
            }
            return null;
        }

        @Override
        public String getNetworkMCC() {
            // Reads the MCC of the registered network rather than the SIM, which can differ when
            // roaming; strings shorter than 4 characters give null.
            String networkOperator = TelephonyManagerBase.this.getNetworkOperator(this.mSlotId);
            if (networkOperator == null || networkOperator.length() < 4) {
                return null;
            }
            return networkOperator.substring(0, 3);
        }

        @Override
        public String getMCC() {
            // Returns the MCC only when the IMSI starts with the whole SIM operator string, for
            // example operator "310260" and IMSI "310260..." give "310".
            String simOperator = TelephonyManagerBase.this.getSIMOperator(this.mSlotId);
            String imsi = getIMSI();
            if (imsi == null || simOperator == null || simOperator.length() < 4 || !imsi.startsWith(simOperator)) {
                return null;
            }
            return simOperator.substring(0, 3);
        }
    }

    /**
     * Listeners are copied under the lock and called outside it, so a callback can add or remove
     * listeners without changing the list being iterated; the slot info is read once and the same
     * object goes to every listener.
     */
    void triggerSIMSlotChanged(SIMHandlerBase handler) {
        ArrayList<ITelephonyManager.SIMSlotChangedListener> listeners = new ArrayList<>();
        synchronized (this.mListeners) {
            listeners.addAll(this.mListeners);
        }
        SIMSlotInfo simSlotInfo = handler.getSIMSlotInfo();
        Iterator<ITelephonyManager.SIMSlotChangedListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onSIMSlotChanged(simSlotInfo);
        }
    }

    protected void monitorSIMCardChanges(Context context) {
        // Both broadcasts go to the same receiver, so either one triggers a hard SIM refresh.
        COMLibApp.register(this.mSIMCardMonitor, new IntentFilter("android.intent.action.SIM_STATE_CHANGED"));
        COMLibApp.register(this.mSIMCardMonitor, new IntentFilter("android.intent.action.AIRPLANE_MODE"));
        this.mMonitoringSimCardChanges = true;
    }

    protected void unmonitorSIMCardChanges(Context context) {
        if (!this.mMonitoringSimCardChanges) {
            return;
        }
        COMLibApp.unregister(this.mSIMCardMonitor);
        this.mMonitoringSimCardChanges = false;
    }

    /**
     * Starts monitoring, then optionally takes over the listeners, registered handlers, hard SIM
     * handlers and count of a previous instance before posting a refresh. The handler locks are
     * taken in the order this instance then the other. The copied HardSIMHandler objects stay
     * bound to the previous instance, so their queries go to its hooks.
     */
    public void init(Context context, TelephonyManagerBase telephonyManagerBase) {
        this.mTelephonyManager = (TelephonyManager) context.getSystemService("phone");
        monitorSIMCardChanges(context);
        if (telephonyManagerBase != null) {
            synchronized (telephonyManagerBase.mListeners) {
                this.mListeners.addAll(telephonyManagerBase.mListeners);
            }
            synchronized (this.mSIMHandlers) {
                synchronized (telephonyManagerBase.mSIMHandlers) {
                    for (int i = 0; i < telephonyManagerBase.mSIMHandlers.size(); i++) {
                        int keyAt = telephonyManagerBase.mSIMHandlers.keyAt(i);
                        this.mSIMHandlers.put(keyAt, telephonyManagerBase.mSIMHandlers.get(keyAt));
                    }
                }
            }
            // Clearing first keeps mHardSIMs consistent with the copied count, because
            // refreshHardSIMsInternal creates new handlers starting at slot mNumberOfHardSIMs.
            this.mHardSIMs.clear();
            this.mHardSIMs.addAll(telephonyManagerBase.mHardSIMs);
            this.mNumberOfHardSIMs = telephonyManagerBase.mNumberOfHardSIMs;
        }
        refreshHardSIMs();
    }

    /**
     * Queues the refresh on the library looper instead of running it on the caller's thread.
     */
    protected final void refreshHardSIMs() {
        this.mUpdateHardSimHandler.post(new Runnable() {
            @Override
            public void run() {
                TelephonyManagerBase.this.refreshHardSIMsInternal();
            }
        });
    }

    private void refreshHardSIMsInternal() {
        // For example with 1 known slot and a card count of 2, a handler for slot 1 is created and
        // announced, the count becomes 2, and then all handlers are checked; a lower card count
        // removes nothing.
        int simCardCount = getSIMCardCount();
        int knownCount = this.mNumberOfHardSIMs;
        if (knownCount < simCardCount) {
            ArrayList added = new ArrayList(simCardCount - knownCount);
            for (int slot = this.mNumberOfHardSIMs; slot < simCardCount; slot++) {
                HardSIMHandler hardSIMHandler = new HardSIMHandler(slot);
                this.mHardSIMs.add(hardSIMHandler);
                added.add(hardSIMHandler);
            }
            // The count is updated before announcing, so a listener calling getNumberOfHardSIMs
            // already sees the new value.
            this.mNumberOfHardSIMs = simCardCount;
            Iterator it = added.iterator();
            while (it.hasNext()) {
                ((HardSIMHandler) it.next()).triggerSIMSlotChanged();
            }
        }
        // Every hard handler, new ones included, is asked to check its slot for changes on each
        // refresh.
        Iterator<HardSIMHandler> hardSIMIterator = this.mHardSIMs.iterator();
        while (hardSIMIterator.hasNext()) {
            hardSIMIterator.next().checkSIMSlotChanged();
        }
    }

    /**
     * Only stops broadcast monitoring; handlers, listeners and any queued refresh are kept.
     */
    public void deinit(Context context) {
        unmonitorSIMCardChanges(context);
    }

    @Override
    public int getSlotIdFromIntentSlot(int intentSlot) {
        return intentSlot;
    }

    /**
     * Replaces any handler already stored for the slot.
     */
    void registerSIMHandler(int slotId, SIMHandlerBase handler) {
        synchronized (this.mSIMHandlers) {
            this.mSIMHandlers.put(slotId, handler);
        }
    }

    @Override
    public final void addSIMSlotChangedListener(ITelephonyManager.SIMSlotChangedListener listener) {
        synchronized (this.mListeners) {
            // Duplicates are detected with equals, so adding the same listener twice registers it
            // once.
            if (!this.mListeners.contains(listener)) {
                this.mListeners.add(listener);
            }
        }
    }

    @Override
    public final void removeSIMSlotChangedListener(ITelephonyManager.SIMSlotChangedListener listener) {
        synchronized (this.mListeners) {
            this.mListeners.remove(listener);
        }
    }

    @Override
    public int getNumberOfHardSIMs() {
        return this.mNumberOfHardSIMs;
    }

    @Override
    public final int getNumberOfSIMs() {
        // Counts registered handlers, which can differ from getNumberOfHardSIMs because hard SIM
        // handlers are kept in a separate list.
        int size;
        synchronized (this.mSIMHandlers) {
            size = this.mSIMHandlers.size();
        }
        return size;
    }

    @Override
    public final boolean isMultiSIMDevice() {
        // Based on the hard SIM count, not on the registered handlers.
        return getNumberOfHardSIMs() > 1;
    }

    @Override
    public final boolean isAirplaneModeOn() {
        // Reads the global setting; when it is missing the default 0 means airplane mode is off.
        return Settings.Global.getInt(COMLibApp.getContext().getContentResolver(), "airplane_mode_on", 0) != 0;
    }

    @Override
    public String getNetworkOperator() {
        return this.mTelephonyManager.getNetworkOperator();
    }

    @Override
    public boolean isNetworkRoaming() {
        return this.mTelephonyManager.isNetworkRoaming();
    }

    @Override
    public int getNetworkType() {
        // Converts the platform network type of the default subscription into this library's code.
        return convertCellularNetworkType(this.mTelephonyManager.getNetworkType());
    }

    @Override
    public final int getNetworkType(int slotId) {
        return convertCellularNetworkType(getCellularNetworkType(slotId));
    }

    @Override
    @SuppressLint({"HardwareIds"})
    public String getMSISDN() {
        return this.mTelephonyManager.getLine1Number();
    }

    @Override
    public final String getMSISDN(int slotId) {
        // Same pattern for each per-slot getter below: the handler is fetched under the lock and
        // queried outside it, and an unregistered slot gets the absent handler, so strings come
        // back null.
        SIMHandlerBase handler;
        synchronized (this.mSIMHandlers) {
            handler = this.mSIMHandlers.get(slotId, this.mDummyHandler);
        }
        return handler.getMSISDN();
    }

    @Override
    public final String getIMEI(int slotId) {
        SIMHandlerBase handler;
        synchronized (this.mSIMHandlers) {
            handler = this.mSIMHandlers.get(slotId, this.mDummyHandler);
        }
        return handler.getIMEI();
    }

    @Override
    public final String getIMSI(int slotId) {
        SIMHandlerBase handler;
        synchronized (this.mSIMHandlers) {
            handler = this.mSIMHandlers.get(slotId, this.mDummyHandler);
        }
        return handler.getIMSI();
    }

    @Override
    public final String getMNC(int slotId) {
        SIMHandlerBase handler;
        synchronized (this.mSIMHandlers) {
            handler = this.mSIMHandlers.get(slotId, this.mDummyHandler);
        }
        return handler.getMNC();
    }

    @Override
    public final String getMCC(int slotId) {
        SIMHandlerBase handler;
        synchronized (this.mSIMHandlers) {
            handler = this.mSIMHandlers.get(slotId, this.mDummyHandler);
        }
        return handler.getMCC();
    }

    @Override
    @SIMSlotInfo.RadioType
    public int getSIMRadioType(int slotId) {
        SIMHandlerBase handler;
        synchronized (this.mSIMHandlers) {
            handler = this.mSIMHandlers.get(slotId, this.mDummyHandler);
        }
        return handler.getRadioType();
    }

    @Override
    public final SIMSlotInfo.SIMState getSIMState(int slotId) {
        SIMHandlerBase handler;
        synchronized (this.mSIMHandlers) {
            handler = this.mSIMHandlers.get(slotId, this.mDummyHandler);
        }
        return handler.getState();
    }

    @Override
    public final SIMSlotInfo getSIMSlotInfo(int slotId) {
        SIMHandlerBase handler;
        synchronized (this.mSIMHandlers) {
            handler = this.mSIMHandlers.get(slotId, this.mDummyHandler);
        }
        return handler.getSIMSlotInfo();
    }

    @Override
    public final List<SIMSlotInfo> getSIMSlotInfoList() {
        // Handler references are copied under the lock and their slot infos built outside it; the
        // list follows ascending slot id because SparseArray keeps keys sorted.
        ArrayList<SIMSlotInfo> slotInfos;
        int size;
        ArrayList handlers;
        synchronized (this.mSIMHandlers) {
            size = this.mSIMHandlers.size();
            handlers = new ArrayList(size);
            for (int index = 0; index < size; index++) {
                handlers.add(this.mSIMHandlers.valueAt(index));
            }
        }
        slotInfos = new ArrayList<>(handlers.size());
        Iterator it = handlers.iterator();
        while (it.hasNext()) {
            slotInfos.add(((SIMHandlerBase) it.next()).getSIMSlotInfo());
        }
        return slotInfos;
    }

    @Override
    public final int getSlotIdByIMSI(String imsi) {
        // Null or empty input gives -1; otherwise slots 0 to getNumberOfHardSIMs()-1 are scanned
        // and the first slot whose IMSI from its registered handler matches wins.
        if (TextUtils.isEmpty(imsi)) {
            return -1;
        }
        int numberOfHardSIMs = getNumberOfHardSIMs();
        for (int i = 0; i < numberOfHardSIMs; i++) {
            if (imsi.equals(getIMSI(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int getSlotIdBySIMSerialNumber(String serialNumber) {
        // Same scan as getSlotIdByIMSI, comparing each slot's serial number from the subclass.
        if (TextUtils.isEmpty(serialNumber)) {
            return -1;
        }
        int numberOfHardSIMs = getNumberOfHardSIMs();
        for (int i = 0; i < numberOfHardSIMs; i++) {
            if (serialNumber.equals(getSIMSerialNumber(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int getSlotIdBySIMSerialNumberIMSI(String serialNumberImsi) {
        if (TextUtils.isEmpty(serialNumberImsi)) {
            return -1;
        }
        int numberOfHardSIMs = getNumberOfHardSIMs();
        for (int i = 0; i < numberOfHardSIMs; i++) {
            // Matches against serial number followed by IMSI, for example serial "8901" and IMSI
            // "3102" match the key "89013102".
            if (serialNumberImsi.equals(getSIMSerialNumber(i) + getIMSI(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * PIN, PUK and network-locked become not ready; ready becomes ready unless airplane mode is
     * on.
     */
    protected SIMSlotInfo.SIMState convertSIMSate(int simState) {
        if (simState == TelephonyManager.SIM_STATE_PIN_REQUIRED || simState == TelephonyManager.SIM_STATE_PUK_REQUIRED || simState == TelephonyManager.SIM_STATE_NETWORK_LOCKED) {
            return SIMSlotInfo.SIMState.STATE_NOT_READY;
        }
        // Any other value except ready, including unknown and absent, is treated as absent.
        if (simState != TelephonyManager.SIM_STATE_READY) {
            return SIMSlotInfo.SIMState.STATE_ABSENT;
        }
        return isAirplaneModeOn() ? SIMSlotInfo.SIMState.STATE_ABSENT : SIMSlotInfo.SIMState.STATE_READY;
    }

    @Override
    public final CellularData.CellularCallState getCallState(int slotId) {
        return convertCellularCallState(getCellularCallState(slotId));
    }

    @Override
    @Nullable
    public List<CellInfo> getAllCellInfo() {
        // Both coarse and fine location must be granted; if either is missing an empty list is
        // returned without asking the platform, which may itself still return null.
        if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return Collections.emptyList();
        }
        return this.mTelephonyManager.getAllCellInfo();
    }

    @Override
    public CellularData.CellularCallState getCallState() {
        // The no-argument queries read the default TelephonyManager directly instead of going
        // through the slot handlers.
        return convertCellularCallState(this.mTelephonyManager.getCallState());
    }

    @Override
    public int getPhoneType() {
        return this.mTelephonyManager.getPhoneType();
    }

    public int getCellularDataState() {
        return this.mTelephonyManager.getDataState();
    }

    @Override
    public final CellularData.CellularDataState getDataState() {
        return convertCellularDataState(getCellularDataState());
    }

    @Override
    public void listen(PhoneStateListener phoneStateListener, int events) {
        this.mTelephonyManager.listen(phoneStateListener, events);
    }

    @Override
    public SIMSlotInfo.SIMState getSIMState() {
        return convertSIMSate(this.mTelephonyManager.getSimState());
    }

    protected CellularData.CellularCallState convertCellularCallState(int callState) {
        // Ringing maps to RINGING, off-hook to OFFHOOK, and any other value, including unknown
        // ones, to IDLE.
        if (callState != TelephonyManager.CALL_STATE_RINGING) {
            if (callState != TelephonyManager.CALL_STATE_OFFHOOK) {
                return CellularData.CellularCallState.IDLE;
            }
            return CellularData.CellularCallState.OFFHOOK;
        }
        return CellularData.CellularCallState.RINGING;
    }

    protected int convertCellularNetworkType(int networkType) {
        // Groups platform network types into codes 0 to 5, for example LTE gives 5 and HSPA gives
        // 4; an unknown type logs a warning and gives 0.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                ReportManagerAPI.warn(this.mTag, "Cellular Network Type UNKNOWN: " + networkType);
                return 0;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager_NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return 1;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return 3;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 4;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 5;
            default:
                // Types 17 to 19 are only mapped from API level 25 on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    switch (networkType) {
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            return 3;
                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                        case TelephonyManager_NETWORK_TYPE_LTE_CA:
                            return 5;
                        default:
                            break;
                    }
                }
                ReportManagerAPI.warn(this.mTag, "Cellular Network Type UNKNOWN: " + networkType);
                return 0;
        }
    }

    private CellularData.CellularDataState convertCellularDataState(int dataState) {
        // Connecting, connected and suspended map to their own states; any other value, including
        // disconnected, gives DISCONNECTED.
        return dataState != TelephonyManager.DATA_CONNECTING ? dataState != TelephonyManager.DATA_CONNECTED ? dataState != TelephonyManager.DATA_SUSPENDED ? CellularData.CellularDataState.DISCONNECTED : CellularData.CellularDataState.SUSPENDED : CellularData.CellularDataState.CONNECTED : CellularData.CellularDataState.CONNECTING;
    }
}
