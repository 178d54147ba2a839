/*
 * Sends and downloads MMS through the platform SmsManager and delivers each result by a pending
 * broadcast to MmsBroadcastReceiver. A send first prepares and persists the message via
 * MmsMessageSender, then composes the PDU bytes. It writes them to a randomly named file in the
 * cache directory and passes a file-provider content URI for that name to sendMultimediaMessage. A
 * download asks the manager to write into a similarly built provider URI and records the file name
 * in the callback intent. getSmsManagerImplementation is the hook subclasses override to pick a
 * manager per slot.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.MmsBroadcastReceiver;
import com.dortatra.wcl.sdk.mms.MmsConfig;
import com.dortatra.wcl.sdk.mms.util.Utils;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ContentResolverProxy;
import com.google.android.mms.pdu.PduComposer;
import com.google.android.mms.pdu.SendReq;

class PushHandlerLollipop implements IPushHandler {

    /**
     * Static, so sends from every instance are serialized, not just those on one handler.
     */
    private static final Object sLock = new Object();

    protected DeviceController mDeviceController;
    protected ContentResolverProxy mSqliteWrapper;
    protected Context mContext;

    private static final String TAG = "COMLib.Sync.Live.PushHandlerLollipop";
    private static final Random sRandom = new Random();
    /**
     * incrementAndGet hands out 2, 3, 4 and so on. Each pending intent gets its own request code,
     * so FLAG_CANCEL_CURRENT does not replace an earlier callback that is still waiting.
     */
    private static final AtomicInteger sUniqueCounterId = new AtomicInteger(1);

    PushHandlerLollipop(Context context, DeviceController deviceController, ContentResolverProxy sqliteWrapper) {
        mContext = context;
        mSqliteWrapper = sqliteWrapper;
        mDeviceController = deviceController;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void downloadMms(Uri uri, String contentLocation, String localId, Integer slotId, boolean isManualDownload) throws Exception {
        ReportManagerAPI.info(TAG, "downloadMms | contentLocation=" + contentLocation + " | uri=" + uri + " | networkId=" + localId + " | slotId=" + Objects.toString(slotId));

        // Math.abs leaves Long.MIN_VALUE negative, so in that single case the file name carries a
        // minus sign.
        long nativeId = Math.abs(new Random().nextLong());
        String uriPath = uri.getLastPathSegment();
        String fileName = "download." + String.valueOf(nativeId) + ".dat";
        Uri finalTarget = new Uri.Builder().authority(mContext.getPackageName() + ".MmsFileProvider").path(fileName).scheme("content").build();

        // delegate the result to the broadcast receiver
        Intent intent = new Intent(mContext, MmsBroadcastReceiver.class);
        intent.setAction("com.dortatra.wcl.sdk.mms.MMS_RECEIVED");
        intent.putExtra("uri", uri);
        intent.putExtra("slotId", slotId);
        intent.putExtra("netId", localId);
        intent.putExtra("fileName", fileName);
        // The native id is the URI's last segment parsed as a long; a non-numeric or missing
        // segment throws NumberFormatException before any download is requested.
        intent.putExtra("natId", Long.parseLong(uriPath));
        intent.putExtra("manualDownload", isManualDownload);


        PendingIntent callbackIntent = PendingIntent.getBroadcast(mContext, sUniqueCounterId.incrementAndGet(), intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // A null slot is mapped to -1 here; this class ignores the slot, and the MR1 subclass
        // treats -1 as the default manager.
        SmsManager smsManager = getSmsManagerImplementation(slotId == null ? -1 : slotId);

        smsManager.downloadMultimediaMessage(mContext, contentLocation, finalTarget, null, callbackIntent);

    }

    /**
     * Always returns the default manager, whatever the slot.
     */
    protected SmsManager getSmsManagerImplementation(int slotId) {
        return SmsManager.getDefault();
    }

    /**
     * Send an MMS message. The PDU is written to a file exposed through the MMS file provider.
     *
     * @param sendReq pdu to be sent
     * @param uri     original uri that is encoded into pdu
     * @param slotId  target SIM identifier
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void sendMms(SendReq sendReq, Uri uri, String[] _recipients, String networkId, Integer slotId) throws Exception {
        synchronized (sLock) {
            ReportManagerAPI.info(TAG, "sendMms | uri=" + uri + " | charsets=" + Utils.printMmsPartCharset(sendReq));

            MmsMessageSender sender = new MmsMessageSender(mContext, mDeviceController, mSqliteWrapper, uri, sendReq.getMessageSize());
            // Persistence and the pending-row or outbox step happen here, before the PDU is
            // composed; unlike sendMessage, no token is registered and the transaction service is
            // not posted.
            sender.prepareMMS(sendReq, slotId);

            byte[] pdu = new PduComposer(mContext, sendReq).make();

            String fileName = "send." + String.valueOf(Math.abs(sRandom.nextLong())) + ".dat";
            Uri finalTarget = new Uri.Builder().authority(mContext.getPackageName() + ".MmsFileProvider").path(fileName).scheme("content").build();

            // The stream is closed by try-with-resources before the platform is asked to send, so
            // the file is complete when it is read.
            try (FileOutputStream outputStream = new FileOutputStream(new File(mContext.getCacheDir(), fileName))) {
                outputStream.write(pdu);
            }

            // delegate the result to the broadcast receiver
            Intent intent = new Intent(mContext, MmsBroadcastReceiver.class);
            intent.setAction("com.dortatra.wcl.sdk.mms.MMS_SENT");
            intent.putExtra("networkId", networkId);
            intent.putExtra("sloId", slotId);
            intent.putExtra("fileName", fileName);
            intent.putExtra("uri", uri);


            PendingIntent callbackIntent = PendingIntent.getBroadcast(mContext, sUniqueCounterId.incrementAndGet(), intent, PendingIntent.FLAG_CANCEL_CURRENT);

            ReportManagerAPI.debug(TAG, "Using SmsManager API for MMS, ");
            // slotId is unboxed here, so a null slot throws NullPointerException after the message
            // has already been persisted and the file written.
            SmsManager smsManager = getSmsManagerImplementation(slotId);
            // Disable "set auto persist" on devices before Android P
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                try {
                    Method m_persistAutomatically = smsManager.getClass().getMethod("setAutoPersisting", boolean.class);
                    m_persistAutomatically.invoke(smsManager, false);
                } catch (Exception exp) {
                    ReportManagerAPI.warn(TAG, "setAutoPersisting not available", exp);
                }
            }
            Bundle configOverrides = MmsConfig.getMMSConfigOverrides();
            ReportManagerAPI.info(TAG, "sendMmsInternal | sendMultimediaMessage | finalTarget=" + finalTarget);
            // Unlike the download path, which passes null, the send passes the config override
            // bundle.
            smsManager.sendMultimediaMessage(mContext, finalTarget, null, configOverrides, callbackIntent);
        }

    }
}
