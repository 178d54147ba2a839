/*
 * Handles RESPOND_VIA_MESSAGE intents, but only while this app is the default SMS app. Recipients
 * come from the URI's scheme-specific part, split on commas, and the text comes from EXTRA_TEXT.
 * The URI scheme prefix picks SMS or MMS sending, and each recipient is sent separately with its
 * own random UUID as the message ID. Intents with another action or no scheme are ignored. As an
 * IntentService, intents are handled one at a time on a worker thread.
 */
package com.dortatra.wcl.sdk.sms;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.module.MmsModule;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.util.KitKatHelper;

import java.util.Locale;
import java.util.UUID;

public class HeadlessSmsSendService extends IntentService {

    private static final String TAG = "COMLib.HeadlessSmsSendService";

    public HeadlessSmsSendService() {
        super(HeadlessSmsSendService.TAG);
    }

    public HeadlessSmsSendService(String name) {
        super(HeadlessSmsSendService.TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if ( intent == null ) {
            return;
        }
        if( !KitKatHelper.isDefaultSmsApp(this) ){
            // we should handle this request if and only if
            // we're the default app.
            return;
        }
        String action = intent.getAction();
        if ( !"android.intent.action.RESPOND_VIA_MESSAGE".equals(action) ) {
            return;
        }
        final Uri uri = intent.getData();

        String[] destinations = null;
        final String recipients = uri.getSchemeSpecificPart();
        if ( recipients != null ) {
            // Example: "sms:123,456" has the scheme-specific part "123,456", which gives the
            // destinations ["123", "456"].
            destinations = uri.getSchemeSpecificPart().split(",");
        }
        String body = null;
        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
            body = bundle.getString(Intent.EXTRA_TEXT);
        }
        final String scheme = uri.getScheme();
        if (scheme == null) {
            return;
        }
        // Locale.US makes lowercasing independent of the device locale, such as the dotted and
        // dotless i in Turkish.
        final String lowerCaseScheme = scheme.toLowerCase(Locale.US);
        // startsWith also matches "smsto" and "mmsto" URIs as well as plain "sms" and "mms"; any
        // other scheme sends nothing.
        if (lowerCaseScheme.startsWith("sms")) {
            sendSms(destinations, body);
        }
        else if (lowerCaseScheme.startsWith("mms")) {
            sendMms(destinations, body);
        }
    }

    public void sendMms(final String[] destinations, final String body) {
        final MmsModule mmsOperations = PlatformService.getInstance().mmsModule();
        for (String destination : destinations) {
            // Each recipient gets a separate MMS with the body as text/plain; the body may be null
            // here, because only sendSms checks it.
            mmsOperations.sendHeadlessMms(UUID.randomUUID().toString(), destination, body, new MediaType("text/plain"), -1);
        }
    }

    public void sendSms(final String[] destinations, final String body) {
        // Without a body, no SMS is sent to any recipient.
        if (body == null) {
            return;
        }
        final SMSModule smsOperations = PlatformService.getInstance().smsModule();
        for (String destination : destinations) {
            // The body is encoded with the platform default charset, and the result of each send
            // is only logged.
            final boolean success = smsOperations.sendHeadlessSms(UUID.randomUUID().toString(), destination, body.getBytes(), -1);
            ReportManagerAPI.debug(TAG, "sendHeadlessSms | destination=" + destination + " | success=" + success);
        }
    }
}
