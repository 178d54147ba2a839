/*
 * Handles the results of MMS downloads and sends that arrive as broadcast intents, updating the
 * message store and telling the MMS module the outcome. onReceive fetches the module and device
 * controller from the platform service, then routes by action to processReceivedMessage or
 * processSentMessage. For a download, the PDU is read from a file in the cache directory and
 * parsed. It is then persisted to the inbox and date-stamped, a delivery-report job is optionally
 * queued, and its notification row is deleted. For a send, the reply carried in the intent is
 * parsed and the row is moved to the sent box. Store writes on both paths run while holding the
 * module's mMmsLock.
 */
package com.dortatra.wcl.sdk.mms;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.module.MmsModule;
import com.dortatra.wcl.sdk.mms.transaction.TransactionService;
import com.dortatra.wcl.sdk.mms.util.Utils;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sync.live.mms.WclMmsContentAuthorityTranslator;
import com.dortatra.wcl.sync.live.mms.WclMmsContentSubIdColumnTranslator;
import com.dortatra.wcl.util.LollipopHelper;
import com.dortatra.wcl.util.ObjectPrinter;

import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.PduParser;
import com.google.android.mms.pdu.RetrieveConf;
import com.google.android.mms.pdu.SendConf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import unnamed.ContentResolverProxy;
import unnamed.DefaultSqliteWrapper;
import unnamed.MmsUtils;
import unnamed.PduPersister;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MmsBroadcastReceiver extends BroadcastReceiver {
    private static final String                     TAG                 = "COMLib.Sync.Live.MmsBroadcastReceiver";
    // Taken on each broadcast: the platform service needs the application's onCreate to have run,
    // and a manifest receiver can be built before it.
    private MmsModule                               mMmsModule;
    /**
     * Re-fetched from PlatformService on every broadcast along with mMmsModule, and passed to
     * PduPersister each time one is obtained.
     */
    private DeviceController                        mDeviceController;
    /**
     * Built once per receiver instance with authority and subscription-id column translators. It
     * is handed to PduPersister and used directly for the update and delete calls below.
     */
    private final ContentResolverProxy              mSqliteWrapper      = new DefaultSqliteWrapper(new WclMmsContentAuthorityTranslator(), new WclMmsContentSubIdColumnTranslator());
    /**
     * These are the only actions onReceive acts on; any other action is logged and otherwise
     * ignored.
     */
    public static final String     MMS_SENT_ACTION     = "com.dortatra.wcl.sdk.mms.MMS_SENT";
    public static final String     MMS_RECEIVED_ACTION = "com.dortatra.wcl.sdk.mms.MMS_RECEIVED";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        mMmsModule = PlatformService.getInstance().mmsModule();
        mDeviceController = PlatformService.getInstance().deviceController();
        ReportManagerAPI.debug(TAG, "onReceive | intent=" + ObjectPrinter.toString(intent));
        if (MMS_SENT_ACTION.equals(intent.getAction())) {
            processSentMessage(context, intent);
        } else if (MMS_RECEIVED_ACTION.equals(intent.getAction())) {
            processReceivedMessage(context, intent);
        }
    }

    /**
     * True only when the file's canonical path lies under the canonical cache directory, so a name
     * with ".." or a symlink that resolves elsewhere is refused. For example, "../x" from cache
     * dir /data/app/cache resolves to /data/app/x, which lacks the prefix "/data/app/cache/". The
     * trailing separator keeps a sibling such as "cache2" from matching, and any IOException
     * counts as outside.
     */
    private static boolean isInCacheDir(final Context context, final File file) {
        try {
            final String base = context.getCacheDir().getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (final IOException e) {
            return false;
        }
    }

    /**
     * Only logs. The HTTP status extra is read on Lollipop MR1 and later, defaults to 0 when
     * absent, and never changes the outcome.
     */
    private void checkHttpStatus(final Intent intent) {
        if (LollipopHelper.supportsLollipopMR1()) {
            final int httpStatusCode = intent.getIntExtra("android.telephony.extra.MMS_HTTP_STATUS", 0);
            ReportManagerAPI.debug(TAG, "MMS Http status, code=" + httpStatusCode);
        }
    }

    /**
     * The broadcast result code picks the path: anything but RESULT_OK reports status 4 for the
     * message named by the "uri" extra. On success the status comes from the parsed PDU. Only
     * status 2 leads to persisting and processIncomingMms; any other status goes to
     * processMmsStatusChange.
     */
    private void processReceivedMessage(final Context context, final Intent intent) {
        final int result = getResultCode();
        final int phoneId = intent.getIntExtra("slotId", -1);
        final long nativeId = intent.getLongExtra("natId", -1);
        final String networkId = intent.getStringExtra("netId");
        final boolean manualDownload = intent.getBooleanExtra("manualDownload", false);
        final Uri uri = intent.getParcelableExtra("uri");
        int mmsStatus;
        int mmsSize = 0;
        GenericPdu pdu = null;
        File file = null;
        checkHttpStatus(intent);
        if (result == Activity.RESULT_OK) {
            try {
                // the downloaded PDU was written to this cache file
                final String fileName = intent.getStringExtra("fileName");
                final File cacheFile = new File(context.getCacheDir(), fileName);
                // Rejects a fileName that resolves outside the cache directory; the
                // FileNotFoundException is caught below and yields status 4.
                if (!isInCacheDir(context, cacheFile)) {
                    throw new FileNotFoundException(fileName);
                }
                // Assigned only after the check, so the finally block can delete only a file that
                // passed it.
                file = cacheFile;
                // The whole file is read with a single read call, which is not retried.
                final int len = (int) file.length();
                final FileInputStream fis = new FileInputStream(file);
                final byte[] response = new byte[len];
                final int responseLen = fis.read(response, 0, len);
                fis.close();
                // A short read, for example 900 of 1000 bytes, gives status 4 without parsing.
                if (responseLen == len) {
                    pdu = new PduParser(response, true).parse();
                    if (pdu instanceof RetrieveConf) {
                        final RetrieveConf retrieveConf = (RetrieveConf) pdu;
                        mmsSize = retrieveConf.getRetrieveStatus();
                        mmsStatus = Utils.getMmsStateFromRetrieveConf(retrieveConf);
                        ReportManagerAPI.debug(TAG, "processReceivedMessage | mmsStatus=" + mmsStatus + " | charsets=" + Utils.printMmsPartCharset(retrieveConf));
                    } else {
                        mmsStatus = 4;
                        ReportManagerAPI.warn(TAG, "MMS received, invalid response");
                    }
                } else {
                    mmsStatus = 4;
                    ReportManagerAPI.warn(TAG, "MMS received, empty response");
                }
            } catch (final FileNotFoundException e) {
                mmsStatus = 4;
                ReportManagerAPI.warn(TAG, "MMS received, file not found exception", e);
            } catch (final IOException e) {
                mmsStatus = 4;
                ReportManagerAPI.error(TAG, "MMS received, io exception", e);
            } finally {
                // The cache file is removed whether or not parsing succeeded; a failed delete is
                // only traced.
                if (file != null && !file.delete()) {
                    ReportManagerAPI.trace(TAG, "MMS received, file not del");
                }
            }
            if (mmsStatus == 2) {
                long mmsId = -1;
                // Built from the nativeId extra before persisting, so the row deleted later is the
                // notification this download was for; nativeId is -1 when the extra is missing.
                final Uri notificationUri = ContentUris.withAppendedId(MmsUtils.InboxUri.URI, nativeId);
                final Object mmsLock = mMmsModule.mMmsLock;
                // Holding the module's lock keeps persist, the date update and the notification
                // delete from interleaving with other store writes that take the same lock.
                synchronized (mmsLock) {
                    try {
                        final PduPersister persister = PduPersister.getPduPersister(context, mDeviceController, mSqliteWrapper);
                        final Uri persistedUri = persister.persist(pdu, MmsUtils.InboxUri.URI, phoneId);
                        try {
                            // The new row's id is the last path segment of the returned URI. If
                            // that segment is not numeric, the method returns, releasing the lock,
                            // and processIncomingMms is never called.
                            mmsId = Long.parseLong(persistedUri.getLastPathSegment());
                        } catch (final NumberFormatException e2) {
                            ReportManagerAPI.error(TAG, "processReceivedMessage | unable to get nativeId | uri=" + persistedUri, e2);
                            return;
                        }
                        try {
                            final ContentValues values = new ContentValues(1);
                            // date is stored in seconds
                            values.put("date", System.currentTimeMillis() / 1000L);
                            mSqliteWrapper.update(context, context.getContentResolver(), persistedUri, values, null, null);
                            // When delivery reports are enabled in global settings, a job is
                            // queued with TransactionService carrying the slot and the stored URI.
                            // Its type is 4 for manual downloads; otherwise it is 3, with
                            // retrieveStatus 129.
                            if (COMLibApp.getGlobalSettings().isMmsSendDeliveryReportActive()) {
                                final Intent reportIntent = new Intent();
                                reportIntent.putExtra("slotId", phoneId);
                                reportIntent.putExtra("uri", persistedUri.toString());
                                if (manualDownload) {
                                    reportIntent.putExtra("type", 4);
                                } else {
                                    reportIntent.putExtra("retrieveStatus", 129);
                                    reportIntent.putExtra("type", 3);
                                }
                                TransactionService.postWork(context, reportIntent);
                            }
                            // remove the original notification entry
                            mSqliteWrapper.delete(context, context.getContentResolver(), notificationUri, null, null);
                        } catch (final RuntimeException e3) {
                            ReportManagerAPI.error(TAG, "processReceivedMessage | failed renaming=" + notificationUri + " | networkId=" + networkId, e3);
                        }
                    } catch (final MmsException e4) {
                        ReportManagerAPI.error(TAG, "processReceivedMessage | failed renaming=" + notificationUri + " | networkId=" + networkId, e4);
                    }
                }
                // mmsId stays -1 if persisting threw an MmsException.
                mMmsModule.processIncomingMms(pdu, networkId, mmsStatus, phoneId, mmsId);
            } else {
                mMmsModule.processMmsStatusChange(uri.getLastPathSegment(), networkId, null, mmsStatus, mmsSize);
            }
        } else {
            mmsStatus = 4;
            ReportManagerAPI.warn(TAG, "processReceivedMessage | mms not received, code=" + result);
            mMmsModule.processMmsStatusChange(uri.getLastPathSegment(), networkId, null, mmsStatus, mmsSize);
        }

    }

    /**
     * Deletes the cached request file named by the intent before looking at the result, but only
     * if that file lies inside the cache directory. The status becomes 2 only for a SendConf reply
     * with response status 128. The row is moved to the sent box whenever the reply carries a
     * non-empty message id, whatever the response status.
     */
    private void processSentMessage(final Context context, final Intent intent) {
        final String fileName = intent.getStringExtra("fileName");
        if (fileName != null) {
            final File file = new File(context.getCacheDir(), fileName);
            if (isInCacheDir(context, file) && file.exists()) {
                ReportManagerAPI.debug(TAG, "MMS sent, file deleted=" + fileName);
                if (!file.delete()) {
                    ReportManagerAPI.trace(TAG, "MMS sent, file not del=" + fileName);
                }
            }
        }
        checkHttpStatus(intent);
        final int result = getResultCode();
        // Stays 4 unless the response parses as a SendConf whose response status is 128.
        int mmsStatus = 4;
        String mmsId = null;
        final ContentValues values = new ContentValues(2);
        if (result == Activity.RESULT_OK) {
            final byte[] response = intent.getByteArrayExtra("android.telephony.extra.MMS_DATA");
            if (response != null) {
                final GenericPdu pdu = new PduParser(response, true).parse();
                if (pdu instanceof SendConf) {
                    final SendConf ack = (SendConf) pdu;
                    final byte[] tId = ack.getMessageId();
                    // The id bytes are decoded with the platform default charset; a missing or
                    // empty id leaves mmsId null.
                    if (tId != null && tId.length > 0) {
                        mmsId = new String(tId);
                    }
                    values.put("resp_st", ack.getResponseStatus());
                    if (ack.getResponseStatus() == 128) {
                        mmsStatus = 2;
                    } else {
                        ReportManagerAPI.debug(TAG, "MMS sent, error=" + ack.getResponseStatus());
                    }
                } else {
                    ReportManagerAPI.debug(TAG, "MMS sent, invalid response");
                }
            } else {
                ReportManagerAPI.debug(TAG, "MMS sent, empty response");
            }
        } else {
            mmsStatus = 4;
            ReportManagerAPI.debug(TAG, "MMS not sent, code=" + result);
        }
        final String networkId = intent.getStringExtra("networkId");
        final Uri uri = intent.getParcelableExtra("uri");
        // values gets m_id even when it is null, and gets resp_st only when a SendConf was parsed.
        // The map reaches the store only inside the check below.
        values.put("m_id", mmsId);
        if (mmsId != null) {
            synchronized (mMmsModule.mMmsLock) {
                try {
                    // The row is moved to the sent box first, then values is written to uri. Any
                    // Throwable from either step is logged, and the status report below still
                    // runs.
                    PduPersister.getPduPersister(context, mDeviceController, mSqliteWrapper).move(uri, MmsUtils.SentUri.URI);
                    mSqliteWrapper.update(context, context.getContentResolver(), uri, values, null, null);
                } catch (final Throwable e) {
                    ReportManagerAPI.error(TAG, e.getMessage(), e);
                }
            }
        }
        // Reached on every path, including failures, always with size 0 and a status of 2 or 4.
        mMmsModule.processMmsStatusChange(uri.getLastPathSegment(), networkId, null, mmsStatus, 0);
    }
}
