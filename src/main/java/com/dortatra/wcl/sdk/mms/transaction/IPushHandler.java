/*
 * Declares two push-handler operations, sending an encoded MMS request and downloading an MMS;
 * both may throw any exception.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.net.Uri;

import com.google.android.mms.pdu.SendReq;

public interface IPushHandler {
  void sendMms(SendReq mEncodedRequest, Uri contentUri, String[] recipients, String url, Integer mSubId) throws Exception;
  void downloadMms(Uri contentUri, String transactionId, String url, Integer subscriptionId, boolean manuallyTriggered) throws Exception;
}
