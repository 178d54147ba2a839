package com.dortatra.wcl.sdk.mms.transaction;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.MmsConfig;
import com.dortatra.wcl.sdk.mms.MmsDatabase;
import com.dortatra.wcl.sdk.mms.module.MmsModule;
import com.dortatra.wcl.sdk.mms.util.RateController;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sync.live.mms.WclMmsContentAuthorityTranslator;
import com.dortatra.wcl.sync.live.mms.WclMmsContentSubIdColumnTranslator;
import com.dortatra.wcl.util.KitKatHelper;
import com.dortatra.wcl.util.ObjectPrinter;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ContentResolverProxy;
import unnamed.DefaultSqliteWrapper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.MmsUtils;
import unnamed.PduPersister;

/**
 * Job service that creates and runs MMS transactions and processes the
 * pending MMS operations.
 */
public class TransactionService extends JobIntentService implements Observer {

    private static final String BUNDLE_DATA = "bundleData";
    private static final String EVENT_TRANSACTION_REQUEST = "com.dortatra.wcl.sdk.mms.EVENT_TRANSACTION_REQUEST";
    /**
     * JobIntentService needs the same job id for every enqueueWork call on the same service class.
     */
    private static final int TRANSACTION_JOB_ID = 666;
    private static final int TOAST_MSG_QUEUED = 1;
    private static final int TOAST_DOWNLOAD_LATER = 2;
    private static final int TOAST_NONE = -1;
    private static final String TAG = "COMLib.Sync.Live.TransactionService";
    private static final boolean DEBUG = true;

    // Members
    private final Handler mToastHandler;
    private final MmsModule mMmsModule;
    private final DeviceController mDeviceController;
    private final ContentResolverProxy mSqliteWrapper;
    private final MmsDatabase mMmsDatabase;
    /**
     * These statics are shared by all service instances. They are read and changed under the
     * sPendingQueue lock in postNextPending and decrementNetworkCount.
     */
    private static int sActiveSlotId;
    private static int sActiveNetworkCount;
    /**
     * This is a FIFO of work waiting to be enqueued. Items leave only from the head, in
     * postNextPending.
     */
    private static final Queue<PendingTransaction> sPendingQueue = new LinkedList<>();

    // State Extra Keys
    public static final String STATE = "state";
    public static final String STATE_URI = "uri";
    public static final String MANUAL_DOWNLOAD = "manualDownload";
    public static final String SERVER_TIMESTAMP = "historyTimestamp";
    public static final String XMMS_STATUS = "xMmsStatus";

    // Result Extras
    public static final String LOCALID = "localId";
    public static final String SLOTID = "slotId";
    public static final String TYPE = "type";

    /**
     * Inner class to handler Toast messages
     */
    private static class ToastHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String reference = null;
            switch (msg.what) {
                case TOAST_MSG_QUEUED:
                    reference = "message_queued";
                    break;
                case TOAST_DOWNLOAD_LATER:
                    reference = "download_later";
                    break;
                case TOAST_NONE:
                default:
                    break;
            }
            // Unknown message codes, including TOAST_NONE, show nothing.
            if (reference != null) {
                PlatformService.showErrorKey(reference);
            }
        }
    }

    /**
     * "Network connectivity" receiver which checks if there is network
     * "connectivity" and if so get the pending operations going.
     */
    private static class ConnectivityReceiver extends BroadcastReceiver {

        // members
        private static final AtomicBoolean sIsStarted = new AtomicBoolean(false);
        private static ConnectivityReceiver sReceiver;

        /**
         * Registers to be informed when there is network "connectivity"
         */
        public static void registerConnectivityReceiver() {
            // compareAndSet makes registration idempotent. Only the false-to-true transition
            // registers a receiver.
            if (sIsStarted.compareAndSet(false, true)) {
                sReceiver = new ConnectivityReceiver();
                IntentFilter iF = new IntentFilter();
                iF.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                if (DEBUG) {
                    ReportManagerAPI.debug(TAG, "registerConnectivityReceiver");
                }
                COMLibApp.getContext().registerReceiver(sReceiver, iF, null, null);
            }
        }

        /**
         * Unregister {@link #registerConnectivityReceiver()}
         */
        public static void unregisterConnectivityReceiver() {
            // The flag is cleared before unregistering, so a failing unregister is logged and the
            // receiver is treated as stopped.
            if (sIsStarted.compareAndSet(true, false)) {
                try {
                    if (DEBUG) {
                        ReportManagerAPI.debug(TAG, "unregisterConnectivityReceiver");
                    }
                    COMLibApp.getContext().unregisterReceiver(sReceiver);
                    sReceiver = null;
                } catch (RuntimeException ex) {
                    ReportManagerAPI
                            .debug(TAG, "ConnectivityReceiver not registered");
                }
            }
        }

        /**
         * Called when an intent is broadcast. Checks if there is "connectivity",
         * and if so, attempts to get the pending operations going.
         *
         * @param context The context
         * @param intent  The intent received
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo undefinedInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            ReportManagerAPI.trace(TAG, "ConnectivityReceiver | onReceive | networkInfo=" + undefinedInfo);

            // if there is no network connectivity, do nothing.
            if (undefinedInfo == null) {
                return;
            }

            // post the next pending work off the main thread
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // queue the work
                    postNextPending(COMLibApp.getContext());
                    return null;
                }
            }.execute();

        }
    }

    public TransactionService() {
        ReportManagerAPI.trace(TAG, "init transactionservice");
        mToastHandler = new ToastHandler();
        mMmsModule = PlatformService.getInstance().mmsModule();
        mDeviceController = PlatformService.getInstance().deviceController();
        mSqliteWrapper = new DefaultSqliteWrapper(new WclMmsContentAuthorityTranslator(), new WclMmsContentSubIdColumnTranslator());
        mMmsDatabase = new MmsDatabase(COMLibApp.getContext(), mDeviceController, mSqliteWrapper);
    }

    /**
     * Returns the transaction type to use based on the PDU message type.
     *
     * @param type PDU message type
     * @return The transaction type or -1 when unknown
     */
    private int getTransactionType(int type) {
        switch (type) {
            // The PDU message type is mapped to the transaction type used by decodeTransactionType
            // and handleTransactionRequest.
            case 128:
                // send request
                return 1;
            case 130:
                // notification indication
                return 0;
            case 135:
                // read record
                return 2;
            default:
                ReportManagerAPI.warn(TAG, "getTransactionType | unknown message type: " + type);
                break;
        }
        return -1;
    }

    /**
     * Handles pending operations
     *
     * @param networkConnected TRUE if there is "connectivity" to the network
     * @return true if at least one pending operation was posted
     * @see #postWork(Context, Intent)
     */
    private boolean handlePendingOperations(boolean networkConnected) {
        Cursor c = PduPersister.getInstance(this, mDeviceController, mSqliteWrapper).getPendingCursor(System.currentTimeMillis());
        try {
            // A null cursor is treated like an empty one. The retry alarm is still rescheduled and
            // connection-state listening stops.
            if (c == null || c.getCount() == 0) {
                ReportManagerAPI.trace(TAG, "handlePendingOperations | no pending messages");
                RetryScheduler.setRetryAlarm(TransactionService.this, mDeviceController, mSqliteWrapper);
                MmsSystemEventReceiver.unRegisterForConnectionStateChanges();

                // no work
                return false;
            }

            ReportManagerAPI.trace(TAG, "handlePendingOperations | process pending messages | count=" + c.getCount());
            int columnId = c.getColumnIndexOrThrow("_id");
            final int indexMsgId = c.getColumnIndexOrThrow("msg_id");
            final int indexMsgType = c.getColumnIndexOrThrow("msg_type");
            boolean hasWork = false;

            // if there is no connectivity receiver running, start it
            if (!networkConnected) {
                ReportManagerAPI.trace(TAG, "handlePendingOperations | register for conn state changes");
                MmsSystemEventReceiver.registerForConnectionStateChanges();
            }

            // process the records
            while (c.moveToNext()) {
                long transactionId = c.getLong(columnId);
                int transactionType = getTransactionType(c.getInt(indexMsgType));
                long dbRow = c.getLong(indexMsgId);

                // no network connectivity, warn that the pending messages
                // will be delayed
                if (!networkConnected) {
                    ReportManagerAPI.warn(TAG, "handlePendingOperations | network unavailable");
                    onNetworkUnavailable(transactionType);
                    break;
                } else {
                    ReportManagerAPI.info(TAG, "handlePendingOperations | transactionType=" + decodeTransactionType(transactionType) + " | pendingId=" + transactionId + " | nativeId=" + dbRow);
                }

                // create the transaction
                if (transactionType == (-1)) {
                    continue;
                } else {
                    TransactionBundle args;
                    if (transactionType == 0) {
                        int failureType = c.getInt(c.getColumnIndexOrThrow("err_type"));
                        // Only failure types 0 to 9 are retried. Other rows stay in the pending
                        // table untouched.
                        if (!isTransientFailure(failureType)) {
                            ReportManagerAPI.trace(TAG, "handlePendingOperations | is not transient failure | failureType=" + failureType);
                            continue;
                        }
                        if (!mMmsModule.hasMmsApnConfigs()) {
                            continue;
                        }

                        // check auto-accept condition
                        long noAutoAcceptExpiry = mMmsDatabase.getAutoAcceptMmsDateMillis(dbRow);
                        boolean canAutoAccept = mMmsModule.canAutoAccept(noAutoAcceptExpiry);
                        // A non-zero transient failure type is retried even when auto-accept is
                        // off. Type 0 is retried only when the module allows auto-accept for this
                        // message's expiry.
                        if (failureType != 0 || canAutoAccept) {
                            if (mMmsModule.isNetworkRestrictedForMMSDownload()) {
                                continue;
                            }

                            // prepare retrieve
                            ReportManagerAPI.trace(TAG, "handlePendingOperations | failureType=" + failureType + " | canAutoAccept=" + canAutoAccept);
                        } else {
                            ReportManagerAPI.trace(TAG, "handlePendingOperations | auto retrieve disabled");
                            continue;
                        }

                        // rebuild the {@link TransactionBundle} info for the transaction
                        Uri uri = ContentUris.withAppendedId(MmsUtils.MMS_URI, dbRow);
                        String localId = mMmsDatabase.loadNetworkId(String.valueOf(dbRow));
                        // Rows with no stored network id are skipped. Without it there is no local
                        // id to report status for.
                        if (TextUtils.isEmpty(localId)) {
                            ReportManagerAPI.trace(TAG, "handlePendingOperations | db link not available | uri=" + uri + " | pendingId=" + transactionId);
                            continue;
                        }

                        // create args
                        final int slotId = mMmsDatabase.retrieveSlotId(dbRow);
                        ReportManagerAPI.trace(TAG, "handlePendingOperations | localId=" + localId + " | uri=" + uri + " | pendingId=" + transactionId + " | slotId=" + slotId);
                        args = new TransactionBundle(transactionType, uri.toString(), localId, slotId);

                        // add to pending work
                        hasWork = true;

                        // set next retry alarm to about 24 hours
                        PduPersister.getInstance(this, mDeviceController, mSqliteWrapper).setNextRetry(transactionId, 86520000L);

                        // notify we are downloading
                        Intent intent = new Intent(EVENT_TRANSACTION_REQUEST);
                        intent.putExtra(BUNDLE_DATA, args);
                        intent.putExtra(SLOTID, slotId);
                        // The download status is reported before the work is posted, so the change
                        // is visible before the retrieve runs.
                        mMmsModule.processMmsStatusChange(localId, null, 1);
                        postWork(getApplicationContext(), intent);
                    } else {
                        // rebuild the {@link TransactionBundle} info for the transaction
                        Uri uri = ContentUris.withAppendedId(MmsUtils.MMS_URI, dbRow);
                        String localId = mMmsDatabase.loadNetworkId(String.valueOf(dbRow));
                        if (TextUtils.isEmpty(localId)) {
                            ReportManagerAPI.trace(TAG, "handlePendingOperations | db link not available | uri=" + uri + " | pendingId=" + transactionId);
                            continue;
                        }

                        // create args
                        final int slotId = mMmsDatabase.retrieveSlotId(dbRow);
                        ReportManagerAPI.trace(TAG, "handlePendingOperations | localId=" + localId + " | uri=" + uri + " | pendingId=" + transactionId + " | slotId=" + slotId);
                        args = new TransactionBundle(transactionType, uri.toString(), localId, slotId);

                        // set next retry alarm to about 24 hours
                        PduPersister.getInstance(this, mDeviceController, mSqliteWrapper).setNextRetry(transactionId, 86520000L);

                        Intent intent = new Intent(EVENT_TRANSACTION_REQUEST);
                        intent.putExtra(BUNDLE_DATA, args);
                        intent.putExtra(SLOTID, slotId);
                        postWork(getApplicationContext(), intent);

                        // add to pending work
                        hasWork = true;
                    }
                }
            }
            return hasWork;
        } finally {
            // close the cursor
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Handles the incoming transaction request
     * <p>
     * Will create a transaction based on the bundle payload. Then waits for
     * update() to be called by the created transaction to indicate the
     * transaction is complete.
     *
     * @param intent Incoming intent with the transaction request
     */
    private void handleTransactionRequest(Intent intent) {
        Transaction transaction = null;

        // initialize for error reporting
        String localId = null;
        int transactionType = -1;
        try {
            TransactionBundle bundle = intent.getParcelableExtra(BUNDLE_DATA);
            localId = bundle.getLocalId();
            ReportManagerAPI.trace(TAG, "handleTransactionRequest | mmscUrl=" + bundle.getMmscUrl() + " | proxyPort=" + bundle.getProxyAddress());

            // create the settings (either a proxy or local configuration)
            TransactionSettings transactionSettings;
            final String mmscUrl = bundle.getMmscUrl();
            // Without an MMSC URL in the bundle, the settings come from the module's configuration
            // for the bundle's slot. Otherwise the explicit URL and proxy are used.
            if (mmscUrl == null) {
                transactionSettings = new TransactionSettings(this, mMmsModule, null, bundle.getSlotId());
            } else {
                transactionSettings = new TransactionSettings(mmscUrl, bundle.getProxyAddress(), bundle.getProxyPort());
            }

            // create the transaction object (which will handle the tasks to be performed)
            transactionType = bundle.getTransactionType();
            ReportManagerAPI.trace(TAG, "handleTransactionRequest | transactionType=" + decodeTransactionType(transactionType));
            switch (transactionType) {
                case 0: {
                    ReportManagerAPI.debug(TAG, "creating RETRIEVE_TRANSACTION transaction with uri=" + bundle.getUri());
                    transaction = new RetrieveTransaction(this, mMmsModule, mDeviceController, mSqliteWrapper, transactionSettings, bundle.getUri(), bundle.getSlotId(), bundle.isManualDownload(false));
                    transaction.setLocalId(bundle.getLocalId());
                    break;
                }
                case 1: {
                    ReportManagerAPI.debug(TAG, "creating SEND_TRANSACTION transaction with uri=" + bundle.getUri());
                    transaction = new SendTransaction(this, mDeviceController, mSqliteWrapper, transactionSettings, bundle.getUri(), bundle.getSlotId());
                    break;
                }
                case 2: {
                    ReportManagerAPI.debug(TAG, "creating READREC_TRANSACTION transaction with uri=" + bundle.getUri());
                    transaction = new ReadRecTransaction(this, mDeviceController, mSqliteWrapper, transactionSettings, bundle.getUri(), bundle.getSlotId());
                    break;
                }
                case 3: {

                    // extract information
                    final String uri = bundle.getUri();
                    final int slotId = bundle.getSlotId();
                    // 131 is used as the retrieve status when the bundle carries none.
                    final int status = bundle.getRetrieveStatus(131);
                    ReportManagerAPI.debug(TAG, "creating NOTIFYRESPIND_TRANSACTION transaction with uri=" + uri + " | status=" + status + " | slotId=" + slotId);

                    // check for invalid uri
                    if (uri == null) {
                        break;
                    }

                    // handle the notification transaction
                    transaction = new DeliveryNotificationTransaction(this, mMmsModule, mDeviceController, mSqliteWrapper, transactionSettings, uri, slotId, status);
                    break;
                }
                case 4: {

                    // extract information
                    final String uri = bundle.getUri();
                    final int slotId = bundle.getSlotId();
                    ReportManagerAPI.debug(TAG, "creating ACKNOWLEDGEIND_TRANSACTION transaction with uri=" + uri + " | slotId=" + slotId);

                    // check for invalid uri
                    if (uri != null && !mMmsDatabase.existsOnDatabase(Uri.parse(uri))) {
                        ReportManagerAPI.warn(TAG, "requested uri not found | uri=" + uri);
                        // no status report for an unknown uri
                        localId = null;
                        break;
                    }

                    // check for invalid notification uri
                    if (uri == null) {
                        break;
                    }

                    // handle acknowledgment
                    transaction = new AcknowledgeNotificationTransaction(this, mMmsModule, mDeviceController, mSqliteWrapper, transactionSettings, uri, slotId);
                    break;
                }
                default: {
                    // unknown type, nothing to run
                    ReportManagerAPI.warn(TAG, "invalid transaction type | transactionType=" + transactionType);
                    // This return skips the status report, because transactionType is set but no
                    // transaction exists and the local id may be set.
                    return;
                }
            }

            // attach and process the transaction
            ReportManagerAPI.debug(TAG, "creating transaction=" + decodeTransactionType(transactionType) + " | localId=" + bundle.getLocalId());
            if (transaction == null) {
                ReportManagerAPI.error(TAG, "handleTransactionRequest | unable to create requested transaction");
            } else {
                // assign local id
                transaction.setLocalId(bundle.getLocalId());

                // check for invalid transaction, reported as failed below
                if (!transaction.isValid()) {
                    transaction.release(this);
                    transaction = null;
                    return;
                }

                // start the transaction
                ReportManagerAPI.debug(TAG, "handleTransactionRequest | transaction=" + transaction + " | sActiveSlotId=" + sActiveSlotId + " | slotId=" + transaction.getSlotId());
                transaction.attach(this);
                transaction.process();
            }
        } catch (Exception ex) {
            ReportManagerAPI.warn(TAG, "Exception occurred while handling message", ex);
            // On an exception, the transaction is detached so its later update() does not reach
            // this service. It is then set to null, so the failure is reported below.
            if (transaction != null) {
                try {
                    transaction.detach(this);
                } catch (Throwable throwable) {
                    ReportManagerAPI.error(TAG, "Unexpected Throwable.", throwable);
                }
                transaction = null;
            }
        } finally {
            // check if transaction was able to be created
            if (transaction == null) {
                ReportManagerAPI.trace(TAG, "Transaction was null. Stopping self");
                // Any path that ends without a running transaction reports a failure for a known
                // local id. Sends get status 4, and every other type gets 7.
                if ( !TextUtils.isEmpty(localId) ) {
                    mMmsModule.processMmsStatusChange(localId, null,
                            (transactionType == 1) ? 4 : 7);
                }
            }
        }
    }

    /**
     * Warns the user that the operation failed
     *
     * @param type Transaction type
     */
    private void onNetworkUnavailable(int type) {
        ReportManagerAPI.trace(TAG, "onNetworkUnavailable | transactionType=" + decodeTransactionType(type));

        // Send message to Toast handler for processing
        int toastType = TOAST_NONE;
        // Only send and retrieve types warn the user. Other types post no toast message.
        if (type == 1) {
            toastType = TOAST_MSG_QUEUED;
        } else if (type == 0) {
            toastType = TOAST_DOWNLOAD_LATER;
        }
        if (toastType != TOAST_NONE) {
            mToastHandler.sendEmptyMessage(toastType);
        }
    }

    /**
     * Post the next pending work to be executed that requires network
     * connectivity
     *
     * @param context The context
     */
    private static void postNextPending(Context context) {
        // enqueue loop
        synchronized (sPendingQueue) {

            // check if there is no more pending work
            if (sPendingQueue.isEmpty()) {
                ConnectivityReceiver.unregisterConnectivityReceiver();
                return;
            }

            // try to queue as many work as possible. While the registered slot
            // is active, the later intents can be queued as is. The first
            // intent for a different slot breaks the loop as only one slot can
            // have active connectivity
            while (!sPendingQueue.isEmpty()) {

                // check peek work
                PendingTransaction next = sPendingQueue.peek();
                ReportManagerAPI.trace(TAG, "postNextPending | work=" + ObjectPrinter.toString(next.intent) + " | sActiveSlotId=" + sActiveSlotId + " | sActiveNetworkCount=" + sActiveNetworkCount + " | sPendingQueue=" + sPendingQueue.size());

                // do not need connectivity
                if (!next.needsConnectivity) {
                    // Work that needs no connectivity is removed and posted without touching the
                    // slot or the count. The loop then moves on to the next item.
                    sPendingQueue.poll();
                    JobIntentService.enqueueWork(context, TransactionService.class, TRANSACTION_JOB_ID, next.intent);
                    continue;
                }

                // check next pending work network connectivity
                try {
                    // -1 marks an intent that carries no slot.
                    int slotId = next.intent.getIntExtra(SLOTID, -1);

                    // fallback to default slot
                    if (DEBUG && slotId == -1) {
                        ReportManagerAPI.warn(TAG, "postNextPending | invalid slot detected, fallback to slot 0");
                        slotId = 0;
                    }

                    // wait if the slot is different and there is at least one active network
                    if (sActiveSlotId != slotId && sActiveNetworkCount > 0) {
                        break;
                    }

                    // check network
                    ConnectivityReceiver.registerConnectivityReceiver();
                    int result = PlatformService.getInstance().deviceController().getMMSManager().startConnectivity(slotId);
                    // A non-zero result leaves the work at the head of the queue and stops the
                    // loop. No count is taken for it.
                    if (result != 0) {
                        break;
                    }

                    // update status
                    sActiveSlotId = slotId;
                    // Each posted transaction request counts as one active network use. The
                    // matching release is the decrementNetworkCount call in onHandleWork after
                    // handleTransactionRequest returns.
                    sActiveNetworkCount += 1;
                } catch (Exception ex) {
                    ReportManagerAPI.error(TAG, "postNextPending | cannot check mms connectivity", ex);
                    break;
                }

                // remove and post work
                sPendingQueue.poll();
                ReportManagerAPI.info(TAG, "postNextPending | postWork | work=" + ObjectPrinter.toString(next.intent));
                JobIntentService.enqueueWork(context, TransactionService.class, TRANSACTION_JOB_ID, next.intent);
            }
        }
    }

    /**
     * Allows the transaction queue to be processed
     * @param context The context
     */
    public static void postWork(Context context) {
        // An empty intent has no extras, so onHandleWork runs a pending operations scan for it.
        postWork(context, new Intent());
    }

    /**
     * Called to queue the next pending work
     *
     * @param context The context
     * @param intent  Work to queue to next
     */
    public static void postWork(final Context context, final Intent intent) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                // enqueue the request
                PendingTransaction pending = new PendingTransaction(intent);
                // Each call adds exactly one item and then tries to drain the queue from the head.
                synchronized (sPendingQueue) {
                    sPendingQueue.add(pending);
                }
                postNextPending(context);
                return null;
            }
        }.execute();
    }

    /**
     * Send result notification
     *
     * @param context     The context
     * @param transaction Transaction to process the notification
     * @param state       The state to process
     */
    public static void sendNotification(Context context, Transaction transaction, int state) {
        // This broadcast carries only state, type, ids and content URI. It does not include the
        // manual download, timestamp and status extras that update() adds.
        TransactionState transactionState = transaction.getState();
        Intent broadcast = new Intent(context, PushReceiver.class);
        broadcast.setAction("com.dortatra.wcl.sdk.mms.TRANSACTION_COMPLETED");
        broadcast.putExtra(STATE, state);
        broadcast.putExtra(TYPE, transaction.getType());
        broadcast.putExtra(LOCALID, transaction.getLocalId());
        broadcast.putExtra(SLOTID, transaction.getSlotId());
        broadcast.putExtra(STATE_URI, transactionState.getContentUri());
        ReportManagerAPI.trace(TAG, "sendNotification | transaction complete | localId=" + transaction.getLocalId() + " | state=" + state + " | slotId=" + transaction.getSlotId());
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }

    /**
     * Releases one active MMS network use, ending the connectivity when it
     * was the last one.
     */
    protected void decrementNetworkCount() {
        synchronized (sPendingQueue) {
            try {
                // The count is read before it is decremented, so connectivity ends only when this
                // is the last active use on the active slot.
                if (sActiveNetworkCount <= 1) {
                    mDeviceController.getMMSManager().endConnectivity(sActiveSlotId);
                }
            } catch (Exception ex) {
                ReportManagerAPI.error(TAG, "decrementNetworkCount | " + ex.getMessage(), ex);
            } finally {
                // The decrement runs even when endConnectivity throws, so the count keeps pairing
                // with the increments made in postNextPending.
                sActiveNetworkCount -= 1;
            }

            // log close operation
            ReportManagerAPI.info(TAG, "decrementNetworkCount | sActiveSlotId=" + sActiveSlotId + " | sActiveNetworkCount=" + sActiveNetworkCount);
        }
    }

    /**
     * Called to dequeue work
     *
     * @param intent Incoming intent
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) TransactionService.this.getSystemService(Context.CONNECTIVITY_SERVICE);

        // if the connectivity manager is not available, do nothing
        if (connectivityManager == null) {
            ReportManagerAPI.warn(TAG, "onHandleWork | unable to load ConnectivityManager");
            return;
        }

        // check if the application is still the default sms app
        if (!KitKatHelper.isDefaultSmsApp(getApplicationContext())) {
            ReportManagerAPI.warn(TAG, "onHandleWork | not default sms app");
            if (EVENT_TRANSACTION_REQUEST.equals(intent.getAction())) {
                decrementNetworkCount();
            }
            return;
        }

        // get network status
        boolean networkConnected = true;
        int config = MmsConfig.getMmsConfigType();
        // With config type 1, the MMS network check is skipped and the network is assumed to be
        // connected.
        if (config != 1) {
            NetworkInfo mmsNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_MMS);
            // A missing or unavailable MMS network info counts as not connected.
            networkConnected = (mmsNetworkInfo != null && mmsNetworkInfo.isAvailable());
        }

        // if a transaction request, handle otherwise check all the pending operations
        if (intent.getExtras() == null) {
            // stop listening for connectivity when nothing is left to do
            if (!handlePendingOperations(networkConnected)) {
                // Connectivity listening stops only when the scan posted nothing and no queued
                // work remains.
                synchronized (sPendingQueue) {
                    if (sPendingQueue.isEmpty()) {
                        ConnectivityReceiver.unregisterConnectivityReceiver();
                    }
                }
            }
        } else if (EVENT_TRANSACTION_REQUEST.equals(intent.getAction())) {
            // handleTransactionRequest returns once the transaction is started. Completion arrives
            // later through update().
            handleTransactionRequest(intent);
            synchronized (sPendingQueue) {
                ReportManagerAPI.trace(TAG, "onHandleWork | ending EVENT_TRANSACTION_REQUEST | sActiveNetworkCount=" + sActiveNetworkCount);
            }
            decrementNetworkCount();
        } else {
            // wrap the extras into a transaction request
            Intent request = new Intent(EVENT_TRANSACTION_REQUEST);
            TransactionBundle args = new TransactionBundle(intent.getExtras());
            request.putExtra(BUNDLE_DATA, args);
            // SLOTID is copied to the top level because postNextPending reads the slot from the
            // intent, not from the bundle.
            request.putExtra(SLOTID, intent.getIntExtra(SLOTID, -1));
            postWork(getApplicationContext(), request);
        }
    }

    /**
     * Called from the transaction to notify we are done with the work
     *
     * @param observed Transaction that is done
     */
    @Override
    public void update(Observable observed) {
        Transaction completedTransaction = (Transaction) observed;
        try {
            synchronized (sPendingQueue) {
                ReportManagerAPI.trace(TAG, "update | ending transaction | transaction=" + completedTransaction + " | sActiveNetworkCount=" + sActiveNetworkCount);
            }

            // Setup broadcast
            Intent broadcast = new Intent(COMLibApp.getContext(), PushReceiver.class);
            broadcast.setAction("com.dortatra.wcl.sdk.mms.TRANSACTION_COMPLETED");
            broadcast.putExtra(TYPE, completedTransaction.getType());
            broadcast.putExtra(SLOTID, completedTransaction.getSlotId());
            broadcast.putExtra(LOCALID, completedTransaction.getLocalId());

            TransactionState state = completedTransaction.getState();
            int result = state.getState();

            // Update broadcast based on result
            broadcast.putExtra(STATE, result);
            broadcast.putExtra(STATE_URI, state.getContentUri());
            broadcast.putExtra(MANUAL_DOWNLOAD, state.isManualDownload());
            broadcast.putExtra(SERVER_TIMESTAMP, state.getHistoryTimestamp());
            broadcast.putExtra(XMMS_STATUS, state.getXMmsStatus());

            // log
            ReportManagerAPI.trace(TAG, "update | transaction complete | type=" + completedTransaction.getType() + " | state=" + result + " | localId=" + completedTransaction.getLocalId());

            // update the rate controller for a successful send
            if (result == 1 && completedTransaction.getType() == 1) {
                RateController.getInstance().update();
            }

            // skip the broadcast for failed transactions other than acknowledge, notify-response and retrieve
            if (result == 2 && completedTransaction.getType() != 4 && completedTransaction.getType() != 3 && completedTransaction.getType() != 0) {
                return;
            }

            // broadcast the result
            ReportManagerAPI.trace(TAG, "update | broadcast transaction | result=" + result);
            LocalBroadcastManager.getInstance(COMLibApp.getContext()).sendBroadcast(broadcast);
        } finally {
            // The observer is always detached, even when the broadcast is skipped or building it
            // throws.
            completedTransaction.detach(this);

            // turn off receiver if it was running
            MmsSystemEventReceiver.unRegisterForConnectionStateChanges();
        }
    }

    /**
     * Decodes the transaction type given a transaction id
     *
     * @param transactionType Id to decode
     * @return Transaction type
     */
    private static String decodeTransactionType(int transactionType) {
        switch (transactionType) {
            case 0:
                return "RETRIEVE_TRANSACTION";
            case 1:
                return "SEND_TRANSACTION";
            case 2:
                return "READREC_TRANSACTION";
            case 3:
                return "NOTIFYRESPIND_TRANSACTION";
            case 4:
                return "ACKNOWLEDGEIND_TRANSACTION";
            default:
                return "invalid transaction type";
        }
    }

    /**
     * Returns true if the failure can be retried
     *
     * @param type Type of failure
     * @return true if the failure is transient, otherwise false
     */
    private static boolean isTransientFailure(int type) {
        // The accepted range is 0 to 9 inclusive. Negative types are not transient.
        return type < 10 &&
                type >= 0;
    }

    /**
     * Represents a pending work to be performed
     */
    private static class PendingTransaction {
        // intent
        Intent intent;
        boolean needsConnectivity;

        PendingTransaction(Intent intent) {
            this.intent = intent;
            // Only transaction requests wait for MMS connectivity. Empty scan intents and raw
            // extras intents are enqueued as soon as they reach the head of the queue.
            this.needsConnectivity = EVENT_TRANSACTION_REQUEST.equals(intent.getAction());
        }
    }
}
