/*
 * Gives static Java access to a native service manager: setup, init, state queries, SIM slot
 * queries, PCAP capture and event subscriptions. Both setup and init go either to a local native
 * initializer or to an IPC connection, depending on whether an IPC package name is configured. An
 * early init started from setup parks its result until a later init call claims it, or hands it to
 * the callback that init queued while it was pending. While IPC is in use and not connected,
 * getState reports the IPC connection state in place of the native state. Each subscription maps a
 * Java callback to the native handle returned on subscribe, and that handle is passed back on
 * unsubscribe.
 */
package com.dortatra.wcl;

import android.text.TextUtils;

import com.dortatra.wcl.ipc.IPCClientHelper;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class defines the ServiceManagerAPI abstract entry point to the native ServiceManager class.
 */
public class ServiceManagerAPI {
    private static final String TAG = "COMLib.ServiceManagerAPI";

    /**
     * Both flags are written together under the class lock in init and read together in getState,
     * so a reader never sees a new sInitCalled with a stale IPC flag.
     */
    private static Boolean sInitCalled = false;
    private static Boolean sIsIPCEnabled = false;
    private static ServiceManagerIPC sIPC = new ServiceManagerIPC();
    private static Initializer sInitializer = new Initializer();
    /**
     * Key presence blocks a second native subscription for the same callback, and the value is the
     * handle needed to unsubscribe; the state-changed map is also walked by the IPC helper when a
     * connection is lost.
     */
    private static HashMap<InitProgressCallback, Long> initProgressCallbackSubscriptions = new HashMap<>();
    private static HashMap<StateChangedEventCallback, Long> stateChangedEventCallbackSubscriptions = new HashMap<>();
    private static HashMap<ActiveSIMCardChangedCallback, Long>
            stateActiveSIMCardChangedCallbackSubscriptions = new HashMap<>();

    /**
     * jniSetup runs before any early init. Setup never sets sInitCalled, so getState still reports
     * STATE_NOT_INITIALIZED after an early init until init is called.
     */
    public static void setup() {
        InitConfiguration init = COMLibApp.getInitConfiguration();
        ServiceManagerAPI.jniSetup();

        if (init.getAllowEarlyInit() && FileStore.exists(init.getLocalConfigFilePath())) {
            // With no IPC package the native init runs with Initializer as its callback; otherwise
            // connect is called without a callback, which puts the IPC helper in early-init mode.
            if (TextUtils.isEmpty(init.getIPCPackageName()))
                sInitializer.earlyInit(init, COMLibApp.getUserInput());
            else
                sIPC.connect(init, COMLibApp.getUserInput());
        }
    }

    /**
     * Same as init(callback, false).
     */
    public static void init(InitCallback callback) {
        init(callback, false);
    }

    /**
     * Initializes the service manager, through IPC when an IPC package name is configured.
     * @param force flag passed on to the native initialization.
     */
    public static void init(InitCallback callback, boolean force) {
        InitConfiguration init = COMLibApp.getInitConfiguration();
        synchronized (ServiceManagerAPI.class) {
            sInitCalled = true;
            // IPC is chosen on every init call from the current configuration, so the routing can
            // change between calls.
            sIsIPCEnabled = !TextUtils.isEmpty(init.getIPCPackageName());
        }

        if (sIsIPCEnabled)
            sIPC.connect(callback, init, COMLibApp.getUserInput());
        else
            sInitializer.init(callback, init, COMLibApp.getUserInput(), force);
    }

    public static void loadSIMSlotInfoList(LoadSIMSlotInfoListCallback callback) {
        loadSIMSlotInfoList(callback, false);
    }

    public static void reconfigure() {
        reconfigure(false);
    }

    public static native void reconfigure(boolean force);

    public static native void reconfigureWithSlotId(int SlotId);

    public static native void startPCAPCapture(String filePath);

    public static native void stopPCAPCapture();

    public static ServiceManagerData.State getState() {
        boolean ipcEnabled;
        synchronized (ServiceManagerAPI.class) {
            // Before any init call this is the answer, whatever the native side reports.
            if (!sInitCalled)
                return ServiceManagerData.State.STATE_NOT_INITIALIZED;
            // The flag is copied under the class lock, then the IPC state is read outside it,
            // because sIPC takes its own lock.
            ipcEnabled = sIsIPCEnabled;
        }

        // If using IPC, overwrite state.
        if (ipcEnabled) {
            // Only a CONNECTED link falls through to the native state; for example, a link still
            // CONNECTING reports STATE_INITIALIZING.
            switch (sIPC.getState()) {
                case DISCONNECTED:
                    return ServiceManagerData.State.STATE_NOT_INITIALIZED;
                case CONNECTING:
                    return ServiceManagerData.State.STATE_INITIALIZING;
                case DISABLED_IPC:
                    return ServiceManagerData.State.STATE_DISABLED_IPC;
                default:
                    break;
            }
        }

        return jniGetState();
    }

    private static native ServiceManagerData.State jniGetState();

    private static native void jniSetup();

    /**
     * Hands results between an early init and a later init call: mEarlyInit marks a native init
     * still pending with this object as callback, mResult holds a result that arrived with no
     * caller waiting, and mCallback is a caller waiting on that pending init.
     */
    private static final class Initializer implements InitCallback {

        boolean mEarlyInit;
        ServiceManagerData.InitResult mResult;
        InitCallback mCallback;

        /**
         * The method is synchronized, so init and onInit from other threads wait until jniInit
         * returns and the flag is already set.
         */
        public synchronized void earlyInit(InitConfiguration config, UserInputInterface impl) {
            mEarlyInit = true;
            jniInit(this, config, impl, false);
        }

        @Override
        public synchronized void onInit(ServiceManagerData.InitResult result) {
            // The result is delivered once: either to the waiting caller, which is then dropped,
            // or parked for the next init call.
            mEarlyInit = false;
            COMLibApp.logInfo();
            if (mCallback != null) {
                mCallback.onInit(result);
                mCallback = null;
            } else {
                mResult = result;
            }
        }

        public synchronized void init(InitCallback callback, InitConfiguration config, UserInputInterface impl, boolean force) {

            // A parked result is given straight to the caller and cleared, so the next init call
            // starts a fresh native init; in this branch and the queued branch the force flag is
            // not used.
            if (mResult != null) {
                callback.onInit(mResult);
                mResult = null;
            } else if (mEarlyInit) {
                // A later caller replaces any callback queued before it.
                mCallback = callback;
            } else {
                jniInit(callback, config, impl, force);
            }
        }
    }

    /**
     * Follows the same handoff as Initializer, but the native init starts only once the IPC link
     * to the configured package reports connected. DISABLED_IPC marks a link lost after it was
     * established, and only clear() resets it.
     */
    private static class ServiceManagerIPC implements InitCallback, IPCClientHelper.Callback {
        private boolean mEarlyInit;
        private IPCClientHelper mClient;
        private InitCallback mCb;
        private ServiceManagerData.InitResult mResult;
        private UserInputInterface mImpl;
        private InitConfiguration mConfig;
        private State mState = State.DISCONNECTED;

        public enum State {
            DISCONNECTED,
            CONNECTING,
            CONNECTED,
            DISABLED_IPC,
        }

        public void connect(InitConfiguration config, UserInputInterface impl) {
            connect(null, config, impl);
        }

        public synchronized void connect(InitCallback cb, InitConfiguration config, UserInputInterface impl) {
            // A parked early-init result goes to the caller if one was given and is discarded
            // either way.
            if (mResult != null) {
                if (cb != null) {
                    cb.onInit(mResult);
                }
                mResult = null;
            } else if (!mEarlyInit && isConnected()) {
                ReportManagerAPI.debug(TAG, "Already connected through IPC");
            } else if (mClient != null) {
                if (mEarlyInit) {
                    mCb = cb;
                } else {
                    ReportManagerAPI.error(TAG, "Already trying to connect to IPC");
                }
            } else {
                mCb = cb;
                mImpl = impl;
                mConfig = config;
                // A null callback means early-init mode, so the eventual result will be parked.
                mEarlyInit = mCb == null;
                mClient = new IPCClientHelper(COMLibApp.getContext(), this);
                mClient.connect(config.getIPCPackageName());
                // CONNECTING is set after the connect request is issued; getState maps it to
                // STATE_INITIALIZING.
                mState = State.CONNECTING;
            }
        }

        public synchronized boolean isConnected() {
            return mState == State.CONNECTED;
        }

        public synchronized State getState() {
            return mState;
        }

        @Override
        public synchronized void onIPCConnectionChanged(boolean connected) {
            // Once connected, a false report moves the state to DISABLED_IPC and notifies state
            // subscribers; a true report is only logged.
            if (mState == State.CONNECTED) {
                if (connected) {
                    ReportManagerAPI.warn(TAG, "Already connected");
                } else {
                    ReportManagerAPI.warn(TAG, "Connection lost");
                    mState = State.DISABLED_IPC;
                    synchronized (stateChangedEventCallbackSubscriptions) {
                        // The keys are copied because a callback may unsubscribe on this thread;
                        // the lock is reentrant, and removing from the map mid-iteration would
                        // otherwise throw ConcurrentModificationException.
                        for (StateChangedEventCallback callback : new ArrayList<>(stateChangedEventCallbackSubscriptions.keySet())) {
                            callback.onStateChanged(ServiceManagerData.State.STATE_DISABLED_IPC,
                                    ServiceManagerData.Reason.NONE);
                        }
                    }
                }
            } else {
                if (connected) {
                    // Native init needs both config and user input from the pending connect. The
                    // waiting caller's callback is used if there is one, else this object, so the
                    // result is parked. Recovery is announced before init starts.
                    if (mConfig != null && mImpl != null) {
                        if (mClient.hasRecoveryData())
                            COMLibApp.recoverStarting();

                        if (mCb != null) {
                            jniInit(mCb, mConfig, mImpl, false);
                        } else {
                            jniInit(this, mConfig, mImpl, false);
                        }
                    } else if (mCb != null) {
                        // Connected but with nothing to initialize, so a waiting caller gets
                        // INIT_ERROR_INVALID_REQUEST.
                        mCb.onInit(ServiceManagerData.InitResult.INIT_ERROR_INVALID_REQUEST);
                    }
                } else if (mCb != null) {
                    // The link failed before it was established, so a waiting caller gets
                    // INIT_ERROR_IPC.
                    mCb.onInit(ServiceManagerData.InitResult.INIT_ERROR_IPC);
                }
                // The pending request is used up on every path; the client object is kept only
                // while connected.
                mCb = null;
                mConfig = null;
                mImpl = null;
                if (!connected)
                    mClient = null;
                // A DISABLED_IPC state is not overwritten here; only clear() resets it.
                if (mState != State.DISABLED_IPC)
                    mState = connected ? State.CONNECTED : State.DISCONNECTED;
            }
        }

        @Override
        public synchronized void onIPCConnectionTerminated() {
            ReportManagerAPI.info(TAG, "Recovering connection with server");
            // clear() also drops DISABLED_IPC, so init(null) can open a new link. It goes through
            // connect with no callback, so the recovered result is parked. The reentrant lock lets
            // connect run while this call still holds it.
            clear();
            ServiceManagerAPI.init(null);
        }

        @Override
        public synchronized void onInit(ServiceManagerData.InitResult result) {
            // Same delivery as Initializer.onInit: one waiting caller, or else parked for the next
            // connect.
            mEarlyInit = false;
            COMLibApp.logInfo();
            if (mCb != null) {
                mCb.onInit(result);
                mCb = null;
            } else {
                mResult = result;
            }
        }

        /**
         * Returns to the state of a freshly built helper, including DISCONNECTED.
         */
        private void clear() {
            mCb = null;
            mClient = null;
            mResult = null;
            mEarlyInit = false;
            mImpl = null;
            mConfig = null;
            mState = State.DISCONNECTED;
        }
    }

    public static native void loadSIMSlotInfoList(LoadSIMSlotInfoListCallback callback, boolean refresh);

    public static native SIMSlotInfo getActiveSIMSlotInfo();

    private static native void jniInit(InitCallback callback,
                                       InitConfiguration init, UserInputInterface userInput, boolean force);

    private static native long jniSubscribeInitProgressEvent(InitProgressCallback callback);

    private static native void jniUnsubscribeInitProgressEvent(long cptr);

    private static native long jniSubscribeStateChangedEvent(StateChangedEventCallback callback);

    private static native void jniUnsubscribeStateChangedEvent (long cptr);

    private static native long jniSubscribeActiveSIMCardChangedEvent(ActiveSIMCardChangedCallback callback);

    private static native void jniUnsubscribeActiveSIMCardChangedEvent (long cptr);

    /**
     * Copies the dialing-prefix, country-code replacement, duplication and short-code settings
     * into PhoneNumberUtils' static setters.
     */
    private static void applyUtilsConfiguration(UtilsConfiguration conf) {
        PhoneNumberUtils.setInternationalReplaceByCountryCode(conf.getInternationalReplaceByCountryCode());
        PhoneNumberUtils.setInternationalDialingPrefixes(conf.getInternationalDialPrefixes());
        PhoneNumberUtils.setAllowCountryCodeDup(conf.getAllowCountryCodeDup());
        PhoneNumberUtils.setShortCodeRegex(conf.getShortCodeRegex());
        PhoneNumberUtils.setInternationalReplaceByCountryCode(conf.getInternationalReplaceByCountryCode());

        // Country code, host and number schemas live per account now (COMLibURICtx); logged only.
        ReportManagerAPI.debug(TAG, "utils config changed | " + "countryCode=" + conf.getCountryCode()
                + ", host=" + conf.getDefaultDomain() + ", int=" + conf.getIntNumberSchema() + ", nat="
                + conf.getNatNumberSchema() + ", enfInt=" + conf.getUriEnforceInternationalFormat());
    }

    public static void subscribeInitProgressEvent(InitProgressCallback callback) {
        // The check and the native subscribe run under the map lock, so concurrent calls with an
        // equal callback create one native subscription; equality follows the callback's equals
        // and hashCode.
        synchronized (initProgressCallbackSubscriptions) {
            if (!initProgressCallbackSubscriptions.containsKey(callback)) {
                long cptr = jniSubscribeInitProgressEvent(callback);
                initProgressCallbackSubscriptions.put(callback, cptr);
            }
        }
    }

    public static void subscribeStateChangedEvent(StateChangedEventCallback callback) {
        // Same check-then-subscribe pattern under the map lock; this map is also walked when an
        // IPC link is lost.
        synchronized (stateChangedEventCallbackSubscriptions) {
            if (!stateChangedEventCallbackSubscriptions.containsKey(callback)) {
                long cptr = jniSubscribeStateChangedEvent(callback);
                stateChangedEventCallbackSubscriptions.put(callback, cptr);
            }
        }
    }

    public static void subscribeActiveSIMCardChangedEvent(ActiveSIMCardChangedCallback callback) {
        // Same check-then-subscribe pattern for SIM card changes.
        synchronized (stateActiveSIMCardChangedCallbackSubscriptions) {
            if (!stateActiveSIMCardChangedCallbackSubscriptions.containsKey(callback)) {
                long cptr = jniSubscribeActiveSIMCardChangedEvent(callback);
                stateActiveSIMCardChangedCallbackSubscriptions.put(callback, cptr);
            }
        }
    }

    public static void unsubscribeInitProgressEvent(InitProgressCallback callback) {
        synchronized (initProgressCallbackSubscriptions) {
            // remove returns a handle only for a subscribed callback, so unsubscribing an unknown
            // callback, or unsubscribing twice, never reaches native code.
            Long cptr = initProgressCallbackSubscriptions.remove(callback);
            if (cptr != null) {
                jniUnsubscribeInitProgressEvent(cptr);
            }
        }
    }

    public static void unsubscribeStateChangedEvent(StateChangedEventCallback callback) {
        synchronized (stateChangedEventCallbackSubscriptions) {
            // Same pattern: only a handle that was actually stored is released.
            Long cptr = stateChangedEventCallbackSubscriptions.remove(callback);
            if (cptr != null) {
                jniUnsubscribeStateChangedEvent(cptr);
            }
        }
    }

    public static void unsubscribeeActiveSIMCardChangedEvent(ActiveSIMCardChangedCallback callback) {
        synchronized (stateActiveSIMCardChangedCallbackSubscriptions) {
            // Same pattern for SIM card change subscriptions.
            Long cptr = stateActiveSIMCardChangedCallbackSubscriptions.remove(callback);
            if (cptr != null) {
                jniUnsubscribeActiveSIMCardChangedEvent(cptr);
            }
        }
    }

    /**
     * The callback may run on the caller's own thread, from inside init, when a parked early-init
     * result is ready.
     */
    public interface InitCallback {
        void onInit(ServiceManagerData.InitResult initResult);
    }

    public interface InitProgressCallback {
        void onProgress(ServiceManagerData.InitProgress progress, long metaData);
    }

    public interface StateChangedEventCallback {
        void onStateChanged(ServiceManagerData.State state, ServiceManagerData.Reason reason);
    }

    public interface LoadSIMSlotInfoListCallback {
        void onSIMSlotInfoList(List<SIMSlotInfo> simSlotInfoList);
    }

    public interface ActiveSIMCardChangedCallback {
        void onActiveSIMCardChanged(SIMSlotInfo SIMSlotInfo, SIMSlotInfo newSIMSlotInfo);
    }
}
