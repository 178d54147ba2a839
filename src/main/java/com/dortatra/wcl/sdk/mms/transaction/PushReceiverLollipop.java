/*
 * Receives WAP push broadcasts that carry MMS PDUs and routes them by message type. Delivery and
 * read reports go to the parent receiver. Notification indications go to a background task, which
 * runs only when the app is the default SMS app. That task stores the notification in the inbox
 * while holding the module's MMS lock. It then either starts the download at once or records the
 * message as pending, and it tags every module call and the download with one random network
 * reference.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.module.MmsModule;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.util.KitKatHelper;
import com.dortatra.wcl.util.ObjectPrinter;

import java.util.UUID;

import unnamed.ContentResolverProxy;
import unnamed.MmsUtils;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.PduParser;
import unnamed.PduPersister;

public class PushReceiverLollipop extends PushReceiverDefault {

    private static final String TAG = "COMLib.Sync.Live.PushReceiverLollipop";

    private final MmsModule mMmsModule = PlatformService.getInstance().mmsModule();
    private final DeviceController mDeviceController = PlatformService.getInstance().deviceController();

    @Override
    public boolean handleBroadcastIntent(final Context context, final Intent intent) {
        ReportManagerAPI.info(TAG, "onReceive | intent=" + ObjectPrinter.toString(intent));
        // When the module is not started, this only warns and forces a permission check; the
        // intent is still processed below.
        if (!mMmsModule.isStarted()) {
            ReportManagerAPI.warn(TAG, "live mms handler is not ready");
            PlatformService.getInstance().forcePermissionCheck();
        }
        if ("android.provider.Telephony.WAP_PUSH_DELIVER".equals(intent.getAction())
                && "application/vnd.wap.mms-message".equals(intent.getType())) {
            // This parse only picks the route; the background task parses the same bytes again.
            final GenericPdu pushPdu = new PduParser(intent.getByteArrayExtra("data"), true).parse();
            if (pushPdu == null) {
                ReportManagerAPI.warn(TAG, "Invalid PUSH data");
                return false;
            }
            final int transactionType = pushPdu.getMessageType();
            // 134: delivery report, 136: read report, 130: notification indication
            if (transactionType == 134 || transactionType == 136) {
                // Reports are handed to the parent handler unchanged, and its result is returned.
                return super.handleBroadcastIntent(context, intent);
            } else if (transactionType == 130) {
                // If verifyThirdParty returns true, the broadcast is declined with false and no
                // task is started.
                if (verifyThirdParty(context, intent)) {
                    return false;
                } else {
                    // Returns true at once, before the background work has stored or fetched
                    // anything.
                    new MmsReceivedProcessor(context, mSqliteWrapper).execute(intent);
                    return true;
                }
            } else {
                ReportManagerAPI.warn(TAG, "Received unexpected WAP PUSH: " + transactionType);
            }
        }
        return false;
    }

    /**
     * Runs the parse, store and download decision for one notification off the calling thread; it
     * uses the outer instance's module and device controller.
     */
    private class MmsReceivedProcessor extends AsyncTask<Intent, Void, Void> {
        private ContentResolverProxy mSqliteWrapper;
        private IPushHandler mPushHandler;
        private Context mContext;

        public MmsReceivedProcessor(final Context context, final ContentResolverProxy sqliteWrapper) {
            mContext = context;
            mSqliteWrapper = sqliteWrapper;
            mPushHandler = PushHandlerFactory.make(mContext, mDeviceController, mSqliteWrapper);
        }

        @Override
        protected Void doInBackground(final Intent... params) {
            // This is checked on the background thread, so a notification that arrives while the
            // app is not the default is dropped without being stored.
            if (!KitKatHelper.isDefaultSmsApp(mContext)) {
                ReportManagerAPI.info(TAG, "Not default SMS App. Ignoring intent");
                return null;
            }
            final Intent intent = params[0];
            final byte[] pushData = intent.getByteArrayExtra("data");

            final PduParser parser = new PduParser(pushData, true);
            final GenericPdu pdu = parser.parse();
            if (null != pdu) {
                final PduPersister p = PduPersister.getPduPersister(mContext, mDeviceController, mSqliteWrapper);
                // The cast relies on the outer handler starting this task only for message type
                // 130.
                NotificationInd nInd = (NotificationInd) pdu;
                Integer slotId = mDeviceController.getMMSProvider().getSlotIdFromIntent(intent);
                if (slotId == null) {
                    // -1 marks an unknown slot and is passed unchanged to persist, to the module
                    // and to the download.
                    slotId = -1;
                }
                // One fresh id per notification ties the module records and the download together.
                final String networkReferenceString = UUID.randomUUID().toString();
                // If the notification is already known, ignore it.
                final boolean isDuplicate = isDuplicateNotification(mContext, nInd, mSqliteWrapper);
                ReportManagerAPI.debug(TAG, "MmsReceivedProcessor | isDuplicateNotification=" + isDuplicate);
                if (!isDuplicate) {
                    long nativeId = -1;
                    Uri uri = null;
                    // Storing the notification and reading its id happen inside the module's lock,
                    // so other code holding that lock cannot interleave with them.
                    synchronized (mMmsModule.mMmsLock) {
                        try {
                            uri =
                                    p.persist(pdu,
                                            MmsUtils.InboxUri.URI,
                                            slotId);
                            try {
                                // The native id is the last segment of the returned URI, so a URI
                                // ending in /42 gives 42. A non-numeric segment leaves nativeId at
                                // -1, and processing continues.
                                nativeId = Long.parseLong(uri.getLastPathSegment());
                            } catch (NumberFormatException e) {
                                ReportManagerAPI.error(TAG, "mmsReceivedProcessor | unable to parse nativeId=" + nativeId);
                            }
                        } catch (final Throwable e) {
                            // Any failure here, including a null URI from persist, leaves uri
                            // null, which ends the task just below.
                            ReportManagerAPI.error(TAG, e.getMessage(), e);
                        }
                    }
                    if(uri == null) {
                        return null;
                    }
                    // The content location bytes are decoded with the platform default charset.
                    final String contLoc = new String(nInd.getContentLocation());
                    // The auto-accept decision depends on the current time.
                    if (mMmsModule.canAutoAccept(System.currentTimeMillis())) {
                        ReportManagerAPI.debug(TAG, "AutoRetrieve MMS" + " networkId: " + networkReferenceString + " nId: " + nativeId + " contLoc: " + contLoc);
                        // The module records the message with status 1 before the download is
                        // requested for the stored URI.
                        mMmsModule.processIncomingMms(pdu, networkReferenceString, 1, slotId, nativeId);
                        try {
                            mPushHandler.downloadMms(
                                    uri,
                                    contLoc,
                                    networkReferenceString,
                                    slotId,
                                    false);
                        } catch (final Exception e) {
                            ReportManagerAPI.error(TAG, "mmsReceivedProcessor | unable to start mms download", e);
                            // If the download cannot be started, the module gets a status change
                            // of 4 keyed by the native id as a string.
                            mMmsModule.processMmsStatusChange(String.valueOf(nativeId), networkReferenceString, null, 4, 0);
                        }

                    } else {
                        // The report work item is queued only when the global setting is active.
                        // It carries the slot, the stored URI, retrieveStatus 131 and type 3.
                        if(COMLibApp.getGlobalSettings().isMmsSendDeliveryReportActive()){
                            final Intent intentReport = new Intent();
                            intentReport.putExtra("slotId", slotId);
                            intentReport.putExtra("uri", uri.toString());
                            intentReport.putExtra("retrieveStatus", 131);
                            intentReport.putExtra("type", 3);
                            TransactionService.postWork(mContext, intentReport);
                        }
                        ReportManagerAPI.debug(TAG, "MMS pending" + " networkId: " + networkReferenceString + " nId: " + nativeId + " contLoc: " + contLoc);
                        // The pending message is recorded with status 7, and no download is
                        // started here.
                        mMmsModule.processIncomingMms(pdu, networkReferenceString, 7, slotId, nativeId);
                    }
                }
            } else {
                ReportManagerAPI.info(TAG, "Invalid PUSH data");
            }
            return null;
        }

    }

}
