/*
 * Handles MMS downloads and sends through the app's own transaction service instead of the
 * platform SMS manager. A download becomes an intent carrying slot, local id, URI string and
 * manual flag with type 0, posted to the service; the content location is only logged. A send
 * creates a token from the recipients, network id and the URI's last segment, then hands the
 * message to MmsMessageSender, which persists, queues and registers it.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.TokenInfo;
import com.dortatra.wcl.sdk.mms.TokenManager;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.Arrays;
import java.util.Objects;

import unnamed.ContentResolverProxy;
import com.google.android.mms.pdu.SendReq;

class PushHandlerDefault implements IPushHandler {

    private static final String TAG = "COMLib.Sync.Live.PushHandlerDefault";

    private Context mContext;
    private DeviceController mDeviceController;
    private ContentResolverProxy mSqliteWrapper;

    PushHandlerDefault(Context context, DeviceController deviceController, ContentResolverProxy sqliteWrapper) {
        mContext = context;
        mSqliteWrapper = sqliteWrapper;
        mDeviceController = deviceController;
    }

    @Override
    public void downloadMms(Uri uri, String contentLocation, String localId, Integer slotId, boolean isManualDownload) throws Exception {
        ReportManagerAPI.info(TAG, "downloadMms | contentLocation=" + contentLocation + " | uri=" + uri + " | networkId=" + localId + " isManualDownload=" + isManualDownload + " | slotId=" + Objects.toString(slotId));

        Intent request = new Intent();
        request.putExtra("slotId", slotId);
        request.putExtra("localId", localId);
        // The URI is passed as its string form, and a null uri throws NullPointerException here
        // before anything is posted.
        request.putExtra("uri", uri.toString());
        request.putExtra("manualDownload", isManualDownload);
        request.putExtra("type", 0);
        TransactionService.postWork(mContext, request);
    }

    @Override
    public void sendMms(SendReq sendReq, Uri uri, String[] destinations, String networkId, Integer slotId) throws Exception {
        ReportManagerAPI.info(TAG, "sendMms | uri=" + uri + " | recipients=" + Arrays.toString(destinations) + " | networkId=" + networkId + " | slotId=" + Objects.toString(slotId));

        // The token is generated before sending, so it exists even if sendMessage then throws.
        long token = TokenManager.generateToken(new TokenInfo(destinations, networkId, uri.getLastPathSegment()));
        // slotId is unboxed into sendMessage's int parameter, so a null slot throws
        // NullPointerException. The send URI must end in a numeric id for the sender's parseId
        // calls.
        new MmsMessageSender(mContext, mDeviceController, mSqliteWrapper, uri, sendReq.getMessageSize()).sendMessage(token, slotId);
    }
}
