/*
 * Connects the device's SMS functions to the native XMS agent. Incoming broadcasts, sent and
 * delivered notifications and send requests all become Messages on one Handler whose callback is
 * this class, so database writes and agent calls run one at a time on the library looper. Each
 * operation first records the SMS in LiveDbSms. If the agent has not been started through
 * registerHandler, the record stays there, and for incoming SMS the PDUs are also written to a
 * file; the pending-sync pass that registerHandler posts replays them later. Send calls block the
 * caller on a MutableBoolean until the handler thread notifies it. Per-message part counters in an
 * LRU cache merge per-part sent and delivered broadcasts into one status update.
 */
package com.dortatra.wcl.sdk.sms;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ChatAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStoreInputStream;
import com.dortatra.wcl.sdk.filestore.FileStoreOutputStream;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.ISMSManager;
import com.dortatra.wcl.sync.JniXMSAgent;
import com.dortatra.wcl.sync.NativeSMS;
import com.dortatra.wcl.sync.live.sms.ILiveSmsOperations;
import com.dortatra.wcl.sync.live.sms.LiveDbSms;
import com.dortatra.wcl.util.MutableBoolean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import android.util.LruCache;
import android.util.Pair;

public class SMSModule implements ILiveSmsOperations, Handler.Callback {
    private static final String TAG = "COMLib.Sync.Live.SMSModule";


    public static final boolean ACTION_XCRYPT_ENABLE = true;

    /** Handler registration types */
    private enum RegisterType {
        /** Sending messages. */
        SEND(1),
        /** Receiving messages. */
        RECEIVE(2);

        /**
         * Bit value of the type: SEND is 1 and RECEIVE is 2, so a mode of 3 selects both in
         * addToHandlerList and removeFromHandlerList.
         */
        public int mValue = 0;
        RegisterType(int value) {
            mValue = value;
        }
    }

    /**
     * Serializes database writes and registration counts between the handler thread and the
     * callers of registerHandler and unregisterHandler.
     */
    private final Object mSmsLock = new Object();

    /**
     * Set by registerHandler and cleared by unregisterHandler. While false, the handlers only
     * store the SMS in the database and leave the agent call to the later pending-sync pass.
     */
    private final AtomicBoolean mIsStarted = new AtomicBoolean(false);
    /**
     * Maps each RegisterType value to the number of registrations for it. SparseIntArray.get
     * returns 0 for a key that was never put, which reads as "not registered".
     */
    private final SparseIntArray mRegisteredHandlers;

    /**
     * Supplies a distinct request code for every PendingIntent. The sent and delivered intents of
     * all parts are equal Intents, and PendingIntents with the same request code would match, so
     * FLAG_CANCEL_CURRENT would cancel the earlier ones. The first code handed out is 2.
     */
    private final AtomicInteger mUniqueCounterId = new AtomicInteger(1);

    /**
     * Holds recent "contact_timestamp_body" keys of received SMS so a repeated broadcast is
     * ignored. Only the 20 most recent keys are kept.
     */
    private final LruCache<String, String> mLastMessages = new LruCache<>(20);
    /**
     * Sent and delivered part counters per message id, at most 20 entries. When an entry is
     * evicted, later notifications for that id take the single-part branch and post their state at
     * once.
     */
    private final LruCache<String, MultipartMessage> mMultipartPendingIntents = new LruCache<>(20);

    private LiveDbSms mLiveSmsDb = null;
    private Handler mSmsOperationsHandler = null;

    private final Context mContext;

    private final DeviceController mDeviceController;

    public SMSModule(Context context, DeviceController deviceController) {
        mContext = context;
        mLiveSmsDb = new LiveDbSms(context);

        mDeviceController = deviceController;

        mRegisteredHandlers = new SparseIntArray();
        // Handler on the COMLibApp looper with this object as callback, so every posted operation
        // reaches handleMessage on that looper's thread.
        mSmsOperationsHandler = new Handler(COMLibApp.getLooper(), this);
    }

    /**
     * Adds one to the count of every type whose bit is set in mode. For example,
     * registerHandler(3) called twice leaves SEND at 2 and RECEIVE at 2.
     */
    private void addToHandlerList(int mode) {
        synchronized (mSmsLock) {
            for (RegisterType type: RegisterType.values()) {
                if ((type.mValue & mode) != 0) {
                    int count = mRegisteredHandlers.get(type.mValue);
                    count += 1;
                    mRegisteredHandlers.put(type.mValue, count);
                }
            }
        }
    }

    private FileStorePath generatePdusFsPath(String messageId) {
        // generate path
        // check if filePathAndName directory ends with "/" or not?
        String filePathAndName = COMLibApp.getContext().getFilesDir().getPath();
        String separator = "/";
        // Appends a separator only when missing, so a files dir F and id "abc" give F/abc.pdu
        // either way.
        if (!filePathAndName.endsWith(separator)) {
            filePathAndName += separator;
        }
        filePathAndName += messageId;
        filePathAndName += ".pdu";

        return new FileStorePath(filePathAndName);
    }

    /**
     * Returns the status field of a delivery-report PDU, or -1 when the PDU is null or cannot be
     * parsed. From Android M the format extra selects the decoder.
     */
    private int getMessageStatusFromPdu(byte[] pdu, String savedFormat) {
        int status = -1;

        if (pdu != null) {
            SmsMessage message = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                message = SmsMessage.createFromPdu(pdu, savedFormat);
            } else {
                message = SmsMessage.createFromPdu(pdu);
            }
            if (message != null) {
                status = message.getStatus();
            }
        }

        return status;
    }

    @WorkerThread
    private void handleIncomingSms(NativeSMS nativeSms, List<byte[]> pdus) {
        // Holds mSmsLock so the database record and the agent call cannot interleave with a
        // pending-sync pass or a status update.
        synchronized (mSmsLock) {
            // save incoming sms to db
            ReportManagerAPI.debug(TAG, "handleIncomingSms | nativeSms=" + nativeSms);
            // The SMS is written to the database before the started check, so it survives until
            // the agent is ready.
            mLiveSmsDb.storeIncomingSms(nativeSms, true);

            if (!mIsStarted.get()) {
                // xms agent not ready, wait for agent notification
                ReportManagerAPI.warn(TAG, "handleIncomingSms | xmsagent not ready, wait for agent to handle message");
                // The PDUs are kept in a file named after the network id, because the database
                // keeps only the NativeSMS. handlePendingIncomingSms reads them back under the
                // same path.
                storePdusToFile(pdus, generatePdusFsPath(nativeSms.getNetworkId()));
                return;
            }

            // process incoming sms
            JniXMSAgent.processIncomingSms(nativeSms, pdus);

            // delete sms from db
            mLiveSmsDb.deleteSms(nativeSms.getNetworkId());
        } // synchronized
    }

    @WorkerThread
    private void handleOutgoingHeadlessSms(NativeSMS nativeSms, final MutableBoolean exitValue) {
        // Holding the monitor of exitValue makes the notify calls legal and pairs them with the
        // wait in sendSmsInternal.
        synchronized (exitValue) {
            // save sms to db
            ReportManagerAPI.debug(TAG, "handleOutgoingHeadlessSms | nativeSms=" + nativeSms);
            mLiveSmsDb.storeOutgoingHeadlessSms(nativeSms, true);

            // A headless send also needs at least one SEND registration. In both early-return
            // cases exitValue.value stays false, so the waiting sender receives false while the
            // record stays in the database.
            if (!mIsStarted.get() || mRegisteredHandlers.get(RegisterType.SEND.mValue) == 0) {
                ReportManagerAPI.warn(TAG, "handleOutgoingHeadlessSms | xmsagent not ready, wait for agent to handle message");
                // release the waiting sender
                exitValue.notify();
                return;
            }

            // process outgoing sms
            exitValue.value = handleOutgoingHeadlessSmsInternal(nativeSms);

            // clear sms content in db
            mLiveSmsDb.updateSmsContent(nativeSms.getNetworkId(), null, false);

            exitValue.notify();
        } // synchronized
    }

    /**
     * Sends the stored text as a text/plain chat message to the peer converted to an SMS-schema
     * URI. Returns true as soon as sendMessage returns without throwing, not when onMessageSent
     * fires; any exception gives false.
     */
    private boolean handleOutgoingHeadlessSmsInternal(NativeSMS nativeSms) {
        try {
            final URI uri = COMLibApp.uri().builder(nativeSms.getPeer()).build();
            final URI smsUri = COMLibApp.uri().utils().convertURI(uri, URI.Schema.SCHEMA_SMS);
            COMLibApp.comLibInstance().apis().chat().sendMessage(new ChatAPI.SendMessageCallback() {
                @Override
                public void onMessageSent(ChatMessage chatMessage) {
                    ReportManagerAPI.debug(TAG, "handleOutgoingHeadlessSms | onMessageSent | networkId=" + chatMessage.getNetworkId());
                }
            }, smsUri, nativeSms.getContent().getBytes(), new MediaType("text/plain"));
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "handleOutgoingHeadlessSms | sms=" + nativeSms, e);
            return false;
        }
        return true;
    }

    @WorkerThread
    private void handleOutgoingSms(NativeSMS nativeSms, final MutableBoolean exitValue) {
        // Same handshake as the headless variant: the caller waits on exitValue, and each path out
        // of this block notifies it once.
        synchronized (exitValue) {
            // save sms to db
            ReportManagerAPI.debug(TAG, "handleOutgoingSms | nativeSms=" + nativeSms);
            mLiveSmsDb.storeOutgoingSms(nativeSms, true);

            // Only the started flag is checked here; SEND registrations are not required for
            // ordinary outgoing SMS.
            if (!mIsStarted.get()) {
                ReportManagerAPI.warn(TAG, "handleOutgoingSms | xmsagent not ready, wait for agent to handle message");
                // release the waiting sender
                exitValue.notify();
                return;
            }

            // process outgoing sms
            handleOutgoingSmsInternal(nativeSms, exitValue);

            // clear sms content in db
            mLiveSmsDb.updateSmsContent(nativeSms.getNetworkId(), null, false);

            exitValue.notify();
        } // synchronized
    }

    @WorkerThread
    private void handleOutgoingSmsInternal(NativeSMS nativeSms, MutableBoolean exitValue) {
        // Posts state 5 for this id to the agent before any PDU is built or sent; isStateFinal
        // treats 5 as not final.
        JniXMSAgent.processSmsStatusChange(nativeSms.getNetworkId(), nativeSms.getPeer(), 5);

        // intent for sent message
        Intent sentIntent = new Intent(COMLibApp.getContext(), SmsBroadcastReceiver.class);
        // The messageId and contact extras come back to processSentNotification once the platform
        // reports the send result.
        sentIntent.setAction("com.dortatra.wcl.sdk.sms.SMS_SENT");

        sentIntent.putExtra("contact", nativeSms.getPeer());
        sentIntent.putExtra("messageId", nativeSms.getNetworkId());

        // intent for delivered message
        Intent deliveredIntent = new Intent(COMLibApp.getContext(), SmsBroadcastReceiver.class);
        // Read back by processDeliveredNotification together with the pdu and format extras of the
        // report.
        deliveredIntent.setAction("com.dortatra.wcl.sdk.sms.SMS_DELIVERED");
        deliveredIntent.putExtra("contact", nativeSms.getPeer());
        deliveredIntent.putExtra("messageId", nativeSms.getNetworkId());

        // Splits the text into parts that each fit a single SMS. The PDUs and the actual send both
        // use this same list.
        ArrayList<String> parts = mDeviceController.getSMSManager().divideMessage(nativeSms.getContent());
        ArrayList<byte[]> parts_pdu = new ArrayList<>();
        try {
            String contact = nativeSms.getPeer();
            contact = normalizeDestinationAddress(contact, nativeSms.getSlotId(), mDeviceController);

            for (int i = 0 ; i < parts.size() ; i++) {
                // Null service-center address and no status-report request. A part whose
                // encodedMessage is null is skipped, so parts_pdu can hold fewer entries than
                // parts.
                SmsMessage.SubmitPdu submitPdu = SmsMessage.getSubmitPdu(null, contact, parts.get(i), false);
                if (submitPdu.encodedMessage != null) {
                    parts_pdu.add(submitPdu.encodedMessage);
                }
            }
            // A failure while building or passing the PDUs is only logged, and the SMS is still
            // sent below.
            JniXMSAgent.processSmsPdus(nativeSms.getNetworkId(), parts_pdu);
        } catch(Exception e) {
            ReportManagerAPI.error(TAG, "Error submitting PDU's: ", e);
        }

        // send sms message
        try {
            // Whenever divideMessage returns a list, even with a single part, the multipart path
            // is taken and a counter entry is registered.
            if (parts != null) {
                sendLongSMS(nativeSms.getNetworkId(), nativeSms.getPeer(), parts, sentIntent, deliveredIntent, nativeSms.getSlotId());
            }
            else {
                sendShortSMS(nativeSms.getPeer(), nativeSms.getContent(), sentIntent, deliveredIntent, nativeSms.getSlotId());
            }

            ReportManagerAPI.debug(TAG, "SMS processed | messageID=" + nativeSms.getNetworkId() + " | contact=" + nativeSms.getPeer() + " | text=" + nativeSms.getContent());
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "Error sending sms: ", e);
            // Any send failure reports false to the waiting caller. The PDUs may already have
            // reached the agent by then.
            exitValue.value = false;
            return;
        }

        exitValue.value = true;
    }

    @WorkerThread
    private void handleOutgoingSmsStatusUpdate(String messageId, String contact, int state) {
        // Records the new state first so it is kept even when the agent is not started.
        synchronized (mSmsLock) {
            ReportManagerAPI.debug(TAG, "handleOutgoingSmsStatusUpdate | networkId=" + messageId + " | peer=" + contact + " | status=" + state);

            // save sms status to db
            mLiveSmsDb.updateSmsStatus(messageId, state, true);

            // The record is kept here and replayed by handlePendingOutgoingSmsStatusUpdate using
            // its stored state.
            if (!mIsStarted.get()) {
                ReportManagerAPI.warn(TAG, "handleOutgoingSmsStatusUpdate | xmsagent not ready, wait for agent to handle message");
                return;
            }

            // process outgoing sms status update
            JniXMSAgent.processSmsStatusChange(messageId, contact, state);

            // Only final states delete the record. For example, with delivery reports on, state 1
            // keeps it until state 2 or 3 arrives; with them off, state 1 deletes it.
            if (isStateFinal(state, false)) {
                // delete sms from db
                mLiveSmsDb.deleteSms(messageId);
            }
        } // synchronized
    }

    /**
     * Takes no lock of its own and relies on handleSyncPendingSms holding mSmsLock. The boolean
     * result of the send is ignored.
     */
    @WorkerThread
    private void handlePendingHeadlessOutgoingSms(NativeSMS sms) {
        ReportManagerAPI.info(TAG, "handlePendingOutgoingSms | nativeSms=" + sms);

        // process outgoing sms
        handleOutgoingHeadlessSmsInternal(sms);

        // clear sms content in db
        mLiveSmsDb.updateSmsContent(sms.getNetworkId(), null, false);
    }

    @WorkerThread
    private void handlePendingIncomingSms(NativeSMS sms) {
        ReportManagerAPI.info(TAG, "handlePendingIncomingSms | nativeSms=" + sms);

        // process incoming sms
        FileStorePath pdusPath = generatePdusFsPath(sms.getNetworkId());
        // If the PDU file is missing, readPdusFromFile returns an empty list and the agent is
        // called with no PDUs. The record and file are still removed afterwards.
        JniXMSAgent.processIncomingSms(sms, readPdusFromFile(pdusPath));

        // delete sms from db
        mLiveSmsDb.deleteSms(sms.getNetworkId());
        // delete pdus file
        FileStore.delete(pdusPath);
    }

    @WorkerThread
    private void handlePendingOutgoingSms(NativeSMS sms) {
        ReportManagerAPI.info(TAG, "handlePendingOutgoingSms | nativeSms=" + sms);

        // process outgoing sms
        handleOutgoingSmsInternal(sms, new MutableBoolean(false));

        // clear sms content in db
        mLiveSmsDb.updateSmsContent(sms.getNetworkId(), null, false);
    }

    /**
     * Replays a status update with the state stored in the record, then nulls its content the same
     * way as the other outgoing replays.
     */
    @WorkerThread
    private void handlePendingOutgoingSmsStatusUpdate(NativeSMS sms) {
        ReportManagerAPI.info(TAG, "handlePendingOutgoingSmsStatusUpdate | nativeSms=" + sms);

        // process outgoing sms status update
        JniXMSAgent.processSmsStatusChange(sms.getNetworkId(), sms.getPeer(), sms.getState());

        // clear sms content in db
        mLiveSmsDb.updateSmsContent(sms.getNetworkId(), null, false);
    }

    @WorkerThread
    private void handleSyncPendingSms() {
        // Runs on the handler thread after registerHandler, under mSmsLock, replaying records kept
        // while the agent was not ready.
        synchronized (mSmsLock) {
            ReportManagerAPI.info(TAG, "handleSyncPendingSms");

            List<NativeSMS> pendingList = mLiveSmsDb.getPendingSmsList();
            if (pendingList == null) {
                return;
            }

            // The registration counts are read once, so every record in this pass is judged
            // against the same registrations.
            boolean isSendApiRegistered = mRegisteredHandlers.get(RegisterType.SEND.mValue) > 0;
            boolean isRecvApiRegistered = mRegisteredHandlers.get(RegisterType.RECEIVE.mValue) > 0;
            for (NativeSMS sms : pendingList) {
                // Branch order matters. Headless records are checked before incoming ones, and the
                // empty-content test comes before the ordinary-outgoing fallback. The outgoing
                // handlers null a record's content after processing, so such a record lands in the
                // empty-content branch if it is returned again.
                if (sms.isHeadless() && isSendApiRegistered) {
                    // process pending outgoing headless sms
                    handlePendingHeadlessOutgoingSms(sms);
                } else if (sms.isIncoming() && isRecvApiRegistered) {
                    // process pending incoming sms
                    handlePendingIncomingSms(sms);
                } else if (TextUtils.isEmpty(sms.getContent()) && isSendApiRegistered) {
                    // process pending outgoing sms status update
                    // message content is empty mean it is a sms status update
                    handlePendingOutgoingSmsStatusUpdate(sms);
                } else {
                    if (isSendApiRegistered) {
                        // process pending outgoing sms
                        handlePendingOutgoingSms(sms);
                    }
                }
            }
        }
    }

    /**
     * Rejects a null SMS, a null or empty peer, and null or empty content.
     */
    private boolean isNativeSmsValid(NativeSMS sms) {
        if (sms == null || sms.getPeer() == null || sms.getPeer().length() <= 0 ||
                sms.getContent() == null || sms.getContent().length() <= 0) {
            return false;
        }

        return true;
    }

    /**
     * sanity check for permission to SMS SEND
     */
    private boolean isSendSmsPermissionAvailable(){
        // Checks the SEND_SMS runtime permission against the library context and logs when it is
        // missing.
        boolean isPermissionGranted = PackageManager.PERMISSION_GRANTED ==
                ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.SEND_SMS);
        if (!isPermissionGranted) {
            ReportManagerAPI.warn(TAG, "isSendSmsPermissionAvailable | send sms permission not found");
        }

        return isPermissionGranted;
    }

    /**
     * Decides whether a state ends tracking of an outgoing SMS. States 2 and 3 always do, and
     * state 5 never does. Every call in this class passes gsmFlag false, so state 1 is final only
     * when delivery reports are disabled.
     */
    private boolean isStateFinal(int state, boolean gsmFlag) {
        boolean value;
        switch (state) {
            case 2:
            case 3:
                value = true;
                break;
            case 1:
                // a sent message is final unless a delivery report is still expected
                if (gsmFlag || !COMLibApp.getGlobalSettings().isSmsDeliveryReportsEnabled()) {
                    value = true;
                } else {
                    value = false;
                }
                break;
            case 5:
                value = false;
                break;
            // Unknown states are logged and treated as not final, so their record is kept.
            default:
                ReportManagerAPI.warn(TAG, "invalid status | status=" + state);
                value = false;
                break;
        }

        return value;
    }

    /**
     * Reads the file layout written by storePdusToFile: a 4-byte length followed by that many
     * bytes, repeated. A missing file gives an empty list.
     */
    private List<byte[]> readPdusFromFile(FileStorePath path) {
        List<byte[]> pdus = new ArrayList<>();

        if (!FileStore.exists(path)) {
            ReportManagerAPI.error(TAG, "readPdusFromFile | pdus file not found | fileStorePath=" + path.str());
            return pdus;
        }

        DataInputStream dis = null;
        try {
            dis = new DataInputStream(new FileStoreInputStream(path));
            while (true) {
                int len;
                try {
                    // end of file
                    len = dis.readInt();
                    // A length of zero or less ends the list, as does end of file on the length
                    // read.
                    if(len <= 0) {
                        break;
                    }
                } catch(EOFException e) {
                    break;
                }
                byte[] pdu = new byte[len];
                // A single read may return fewer bytes than requested. A short read ends the loop
                // and keeps only the PDUs read before it.
                int c = dis.read(pdu, 0, len);
                if(c <= 0 || (len != c)) {
                    break;
                }
                pdus.add(pdu);
            }
        } catch(Exception e) {
            ReportManagerAPI.error(TAG, "readPdusFromFile | Error reading pdus from file: ", e);
            // Any other exception discards the PDUs already read and returns an empty list.
            return new ArrayList<>();
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch(IOException e) {
                    ReportManagerAPI.error(TAG, "readPdusFromFile | Error closing stream: ", e);
                }
            }
        }

        return pdus;
    }

    /**
     * Subtracts one per selected type and never lets a count fall below zero, so an extra
     * unregister of a type is ignored.
     */
    private void removeFromHandlerList(int mode) {
        synchronized (mSmsLock) {
            for (RegisterType type: RegisterType.values()) {
                if ((type.mValue & mode) != 0) {
                    int count = mRegisteredHandlers.get(type.mValue);
                    if(count != 0) {
                        count -= 1;
                        mRegisteredHandlers.put(type.mValue, count);
                    }
                }
            }
        }
    }

    /**
     * Creates one sent PendingIntent per part, plus one delivery PendingIntent per part only when
     * delivery reports are enabled; otherwise the delivery list is null. For example, 3 parts with
     * reports on advance mUniqueCounterId by 6.
     */
    private void sendLongSMS(String messageId, String contact, ArrayList<String> parts, Intent sentI, Intent deliveredI, int slotId) {
        ArrayList<PendingIntent> sentIntents = new ArrayList<>(parts.size());
        ArrayList<PendingIntent> deliveryIntents = null;
        if (COMLibApp.getGlobalSettings().isSmsDeliveryReportsEnabled()) {
            deliveryIntents = new ArrayList<>(parts.size());
        }

        for(int i = 0 ; i < parts.size() ; ++i) {
            sentIntents.add(PendingIntent.getBroadcast(mContext, mUniqueCounterId.incrementAndGet(), sentI, PendingIntent.FLAG_CANCEL_CURRENT));
            if(deliveryIntents != null) {
                deliveryIntents.add(PendingIntent.getBroadcast(mContext, mUniqueCounterId.incrementAndGet(), deliveredI, PendingIntent.FLAG_CANCEL_CURRENT));
            }
        }

        // Registering the counter before sending lets per-part broadcasts find it. A put under an
        // existing id replaces the older counter.
        MultipartMessage msgPart = new MultipartMessage(messageId, parts.size());
        mMultipartPendingIntents.put(messageId, msgPart);

        // send text message
        if(slotId == -1) {
            // A slot of -1 uses the overload without a slot; any other value is passed to the
            // SIM-specific overload.
            ISMSManager smsManager = mDeviceController.getSMSManager();
            smsManager.sendMultipartTextMessage(normalizeDestinationAddress(contact, slotId, mDeviceController), null, parts, sentIntents, deliveryIntents);
        } else {
            ISMSManager smsManager = mDeviceController.getSMSManager();
            smsManager.sendMultipartTextMessage(normalizeDestinationAddress(contact, slotId, mDeviceController), null, parts, sentIntents, deliveryIntents, slotId);
        }
    }

    /**
     * Single-part counterpart of sendLongSMS. It posts no multipart counter, so its notifications
     * take the single-part branches.
     */
    private void sendShortSMS(String contact, String text, Intent sentI, Intent deliveredI, int slotId) {
        PendingIntent sentIntent = PendingIntent.getBroadcast(mContext, mUniqueCounterId.incrementAndGet(), sentI, PendingIntent.FLAG_CANCEL_CURRENT);
        // only when delivery reports are enabled
        PendingIntent deliveryIntent = null;
        if (COMLibApp.getGlobalSettings().isSmsDeliveryReportsEnabled()) {
            deliveryIntent = PendingIntent.getBroadcast(mContext, mUniqueCounterId.incrementAndGet(), deliveredI, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        // send text message
        if(slotId == -1) {
            ISMSManager smsManager = mDeviceController.getSMSManager();

            smsManager.sendTextMessage(normalizeDestinationAddress(contact, slotId, mDeviceController), null, text, sentIntent, deliveryIntent);
        } else {
            ISMSManager smsManager = mDeviceController.getSMSManager();
            smsManager.sendTextMessage(normalizeDestinationAddress(contact, slotId, mDeviceController), null, text, sentIntent, deliveryIntent, slotId);
        }
    }

    /**
     * Posts the SMS with the given what code and blocks until the handler thread notifies. It
     * returns the value that handleOutgoingSms or handleOutgoingHeadlessSms stored.
     */
    private boolean sendSmsInternal(NativeSMS sms, int type) {
        Pair<MutableBoolean, NativeSMS> arg = new Pair<>(new MutableBoolean(false), sms);
        // The lock is taken before posting. The handler cannot enter its synchronized block, and
        // so cannot notify, until wait() releases the monitor, so the notification cannot be
        // missed.
        synchronized (arg.first) {
            Message message = mSmsOperationsHandler.obtainMessage(type, arg);
            message.sendToTarget();
            try {
                arg.first.wait();
            } catch (InterruptedException e) {
                ReportManagerAPI.error(TAG, "sendSms | type=" + type, e);
            }
            // After an interrupt the current value is returned, which is false unless the handler
            // already set it.
            return arg.first.value;
        } // synchronized
    }

    /**
     * Writes each PDU as writeInt(length) then its bytes. For example, PDUs of 3 and 5 bytes give
     * a 16-byte file: 4+3+4+5.
     */
    private void storePdusToFile(List<byte[]> pdus, FileStorePath path) {
        // An existing file is left untouched, so the PDUs first stored for an id are the ones
        // replayed.
        if (FileStore.exists(path)) {
            ReportManagerAPI.info(TAG, "storePdusToFile | pdus file already exists | fileStorePath=" + path.str());
            return;
        }

        DataOutputStream dos = null;
        try {
            dos = new DataOutputStream(new FileStoreOutputStream(path));
            for (byte[] pdu : pdus) {
                dos.writeInt(pdu.length);
                dos.write(pdu, 0, pdu.length);
            }
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "storePdusToFile | Error storing pdus to file: ", e);
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    ReportManagerAPI.error(TAG, "storePdusToFile | Error closing stream: ", e);
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        boolean value = true;
        switch (message.what) {
            case 0: {
                final Pair<NativeSMS, List<byte[]>> sms = (Pair<NativeSMS, List<byte[]>>) message.obj;
                handleIncomingSms(sms.first, sms.second);
                break;
            }
            case 1: {
                final Pair<MutableBoolean, NativeSMS> super_sms = (Pair<MutableBoolean, NativeSMS>) message.obj;
                handleOutgoingSms(super_sms.second, super_sms.first);
                break;
            }
            case 2: {
                final Pair<MutableBoolean, NativeSMS> super_sms = (Pair<MutableBoolean, NativeSMS>) message.obj;
                handleOutgoingHeadlessSms(super_sms.second, super_sms.first);
                break;
            }
            case 3: {
                final Bundle args = (Bundle) message.obj;
                final int state = args.getInt("state");
                final String contact = args.getString("peer");
                final String messageId = args.getString("networkId");
                handleOutgoingSmsStatusUpdate(messageId, contact, state);

                break;
            }
            case 4: {
                handleSyncPendingSms();
                break;
            }
            default:
                value = false;
                break;
        }

        return value;
    }

    @Override
    public boolean isReady() {
        return mIsStarted.get();
    }

    @Override
    public void processDeliveredNotification(Intent intent) {
        byte[] pdu = intent.getByteArrayExtra("pdu");
        String messageId = intent.getStringExtra("messageId");
        String savedFormat = intent.getStringExtra("format");
        String contact = intent.getStringExtra("contact");

        if (messageId == null) {
            // just discard the message
            ReportManagerAPI.warn(TAG, "processDeliveredNotification | discard message with unknown id");
            return;
        }

        int status = getMessageStatusFromPdu(pdu, savedFormat);

        ReportManagerAPI.debug(TAG, "processDeliveredNotification | status=" + status + " | contact=" + contact + " | messageId=" + messageId);
        Bundle bundle = new Bundle();
        bundle.putString("networkId", messageId);
        bundle.putString("peer", contact);
        if (status >= 64) {
            bundle.putInt("state", 2);
            mSmsOperationsHandler.obtainMessage(3, bundle).sendToTarget();
        } else if (status == 0) {
            MultipartMessage msgPart = mMultipartPendingIntents.get(messageId);
            if (msgPart != null) {
                msgPart.incrementDeliveryCounter();
                // With 3 parts, the first two reports only raise the counter; the third posts
                // state 3 and removes the entry.
                if (msgPart.getDeliveryCounter() == msgPart.getPartsNum()) {
                    bundle.putInt("state", 3);
                    mSmsOperationsHandler.obtainMessage(3, bundle).sendToTarget();
                    mMultipartPendingIntents.remove(messageId);
                }
            } else {
                bundle.putInt("state", 3);
                mSmsOperationsHandler.obtainMessage(3, bundle).sendToTarget();
            }
        }
    }

    @Override
    public boolean processReceivedSms(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return false;
        }
        String cmdFormat = bundle.getString("format");
        byte[] number_pdus = null;
        Object[] pdus = (Object[])bundle.get("pdus");
        if(pdus == null) {
            ReportManagerAPI.error(TAG, "Invalid pdu");
            return false;
        }
        ArrayList<byte[]> parts_pdu = new ArrayList<byte[]>();
        StringBuilder msg = new StringBuilder();
        SmsMessage[] messages = new SmsMessage[pdus.length];
        // A null slot leaves the NativeSMS slot unset.
        Integer slotId = mDeviceController.getSMSProvider().getSlotIdFromIntent(intent);
        SmsMessage.MessageClass msgClass = SmsMessage.MessageClass.UNKNOWN;
        boolean isReplace = false;
        String contact = null;
        String protocol = null;

        for(int i = 0 ; i < messages.length ; i++) {
            byte[] pdu = (byte[])pdus[i];

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                messages[i] = SmsMessage.createFromPdu(pdu, cmdFormat);
            } else {
                messages[i] = SmsMessage.createFromPdu(pdu);
            }

            // Drops the first byte and as many following bytes as it gives, keeping the rest of
            // each PDU for the agent. For example, a first byte of 7 keeps bytes from index 8 on.
            number_pdus = Arrays.copyOfRange(pdu, pdu[0] + 1, pdu.length);
            parts_pdu.add(number_pdus);
            try {
                // The address is read from every part, so the value from the last part is used. A
                // part that failed to parse throws here and ends processing with false.
                contact = messages[i].getOriginatingAddress();
            } catch (NullPointerException e) {
                ReportManagerAPI.error(TAG,"processReceivedSms | onReceive failure while parsing message | part= "+i);
                return false;
            }

            if(i == 0) {
                isReplace = messages[i].isReplace();
                protocol = String.valueOf(messages[i].getProtocolIdentifier());
                msgClass = messages[i].getMessageClass();
                ReportManagerAPI.debug(TAG, "onReceive sms isReplace=" + isReplace + " | protocol=" + protocol + " | address=" + contact + " | timestamp=" + messages[i].getTimestampMillis());

                // skip duplicates of recently received messages
                String combo = contact + "_" + messages[0].getTimestampMillis() + "_" + messages[0].getMessageBody();
                // Dedup uses only the first part. For example, peer "P", timestamp 1000 and body
                // "Hi" give key "P_1000_Hi", and a second broadcast with the same key returns true
                // without posting.
                if(mLastMessages.get(combo) != null) {
                    return true;
                }
                mLastMessages.put(combo, combo);
            }

            msg.append(messages[i].getMessageBody());
        }

        boolean l_result = true;
        String content = msg.toString();
        ReportManagerAPI.info(TAG, "Received SMS | messageLength=" + messages.length + " | contentLength=" + content.length());

        // whitelisted messages are not processed
        if (SmsWhitelist.getInstance(mContext).isWhitelisted(mContext,contact, content)) {
            // A whitelisted SMS is not posted to the handler or stored, and false is returned.
            ReportManagerAPI.info(TAG, "Received whitelisted message | from=" + contact + " | ignoring=" + content);
            l_result = false;
        } else {
            // hand the message to the operations handler
            String messageId = UUID.randomUUID().toString();
            // The network id is a fresh random UUID, so the same id names the database record and
            // the PDU file of this SMS. The timestamp is the local receive time, not the time from
            // the PDU.
            NativeSMS sms = new NativeSMS();
            sms.setPeer(contact);
            sms.setIncoming(true);
            sms.setContent(content);
            sms.setReplace(isReplace);
            sms.setProtocol(protocol);
            sms.setNetworkId(messageId);
            sms.setMessageClass(NativeSMS.toNativeMessageClass(msgClass));
            sms.setState(1);
            sms.setTimestamp(System.currentTimeMillis());
            if (slotId != null) {
                sms.setSlotId(slotId);
            }
            final Pair<NativeSMS, List<byte[]>> args = new Pair<>(sms, parts_pdu);
            // Processing continues on the handler thread in handleIncomingSms, which also owns the
            // PDU list from here on.
            mSmsOperationsHandler.obtainMessage(0, args).sendToTarget();
        }

        return l_result;
    }

    @Override
    public void processSentNotification(Intent intent) {
        String messageId = intent.getStringExtra("messageId");
        // A missing extra defaults to 0. Activity.RESULT_OK is -1, so a missing result counts as a
        // failure.
        int resultCode = intent.getIntExtra("resultCode", 0/*Activity.RESULT_CANCELED*/);
        String contact = intent.getStringExtra("contact");

        ReportManagerAPI.debug(TAG, "processSentNotification | resultCode=" + resultCode + " | contact=" + contact + " | messageId=" + messageId);

        if (messageId == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("networkId", messageId);
        bundle.putString("peer", contact);

        if (resultCode != Activity.RESULT_OK) {
            bundle.putInt("state", 2);
            mSmsOperationsHandler.obtainMessage(3, bundle).sendToTarget();
        } else {
            // The entry is kept after all parts are sent so delivery reports can still be counted
            // against it.
            MultipartMessage msgPart = mMultipartPendingIntents.get(messageId);
            if(msgPart != null) {
                msgPart.incrementSentCounter();
                if (msgPart.getSentCounter() == msgPart.getPartsNum()) {
                    // all parts have been sent
                    bundle.putInt("state", 1);
                    mSmsOperationsHandler.obtainMessage(3, bundle).sendToTarget();
                }
            } else {
                bundle.putInt("state", 1);
                mSmsOperationsHandler.obtainMessage(3, bundle).sendToTarget();
            }
        }
    }

    /**
     * Sets the started flag and the counts before posting the sync message, so the pending-sync
     * pass sees this registration.
     */
    public void registerHandler(int mode) {
        ReportManagerAPI.info(TAG, "registerHandler | start smsmodule | types=" + mode);

        mIsStarted.set(true);

        addToHandlerList(mode);

        Message message = mSmsOperationsHandler.obtainMessage(4);
        message.sendToTarget();
    }

    /**
     * Sends a text message without user interaction.
     * @param networkId - message id
     * @param destination - destination address
     * @param smsBody - data part encoded as message
     * @param slotId - SIM slot used for sending, -1 for the default one
     * @return the result of the send operation
     */

    boolean sendHeadlessSms(String networkId, String destination, byte[] smsBody, int slotId) {
        // The body bytes are decoded with the platform default charset, and the state is set to 1
        // before the blocking send.
        NativeSMS sms = new NativeSMS();
        sms.setNetworkId(networkId);
        sms.setPeer(destination);
        sms.setSlotId(slotId);
        sms.setIncoming(false);
        sms.setHeadless(true);
        sms.setContent(new String(smsBody));
        sms.setState(1);
        sms.setTimestamp(System.currentTimeMillis());
        return sendHeadlessSms(sms);
    }

    /**
     * Public entry point for ordinary outgoing SMS. It blocks until the handler thread has sent or
     * stored the SMS, and it sets no state on the NativeSMS.
     */
    public boolean sendSms(String messageId, String contact, byte[] dataPart, int slotId) {
        NativeSMS sms = new NativeSMS();
        sms.setNetworkId(messageId);
        sms.setPeer(contact);
        sms.setSlotId(slotId);
        String text = new String(dataPart);
        sms.setContent(text);
        sms.setTimestamp(System.currentTimeMillis());

        return sendSms(sms);
    }


    /**
     * The started flag is cleared on every call, while each selected count drops by only one.
     * Until registerHandler runs again, new operations are only stored.
     */
    public void unregisterHandler(int mode) {
        ReportManagerAPI.info(TAG, "unregisterHandler | stop smsmodule | types=" + mode);

        mIsStarted.set(false);

        removeFromHandlerList(mode);
    }

    private boolean sendSms(NativeSMS sms) {
        // The permission is checked only for a valid SMS, and nothing is posted when either check
        // fails.
        boolean commandPassed = isNativeSmsValid(sms);
        commandPassed = commandPassed && isSendSmsPermissionAvailable();
        if (commandPassed) {
            commandPassed = sendSmsInternal(sms, 1);
        }
        return commandPassed;
    }

    private boolean sendHeadlessSms(NativeSMS sms) {
        boolean commandPassed = isNativeSmsValid(sms);
        commandPassed = commandPassed && isSendSmsPermissionAvailable();
        if (commandPassed) {
            // What code 2 routes the SMS to handleOutgoingHeadlessSms.
            commandPassed = sendSmsInternal(sms, 2);
        }
        return commandPassed;
    }

    /**
     * Returns the address unchanged; the slot and controller are not used.
     */
    private String normalizeDestinationAddress(String destAddress, int slotId, DeviceController devCtrl ) {
        return destAddress;
    }
}
