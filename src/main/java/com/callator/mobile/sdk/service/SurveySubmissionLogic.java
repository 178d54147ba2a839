/*
 * Supplies the survey-specific steps of AbstractSubmissionLogic. It fetches the first stored
 * survey response record, takes its "json" string as the body, and POSTs it to the record's
 * response URI with an optional correlation header. It then removes the record, passing along
 * whether the error was permanent.
 */
package com.callator.mobile.sdk.service;

import android.content.Context;
import android.os.Bundle;

import com.callator.mobile.configuration.ConfigurationStore;
import com.callator.mobile.soap.Transport;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the stored survey responses (JSON) to their response URI on the ad server, oldest first.
 */
class SurveySubmissionLogic extends AbstractSubmissionLogic {

    private static final String TAG = "SurveySubmissionLogic";

    SurveySubmissionLogic(Context context, SubmissionLogicListener listener) {
        super(context, listener);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected Bundle getNextSubmissionRecord(AdStorageHelper pStorageHelper, Context pContext) {
        return pStorageHelper.getFistSurveyResponseRecord(pContext);
    }

    @Override
    protected void executeSubmissionRequest(Bundle pItem, byte[] data, Date type) throws Transport.RequestException {
        String uri = pItem.getString("responseuri");
        // A record without a response URI throws PermanentRequestException, since retrying cannot
        // supply the missing URI.
        if (uri == null) {
            throw new Transport.PermanentRequestException("no response uri");
        }
        // Relative URIs are joined to the configured server_url with a slash added only when
        // missing. For example, "surveys/7" and "/surveys/7" both become server_url +
        // "/surveys/7".
        if (!uri.startsWith("http")) {
            uri = ConfigurationStore.getInstance().getValue("server_url") + (uri.startsWith("/") ? "" : "/") + uri;
        }
        Map<String, String> headers = new HashMap<>();
        // The X-Correlation-Id header is added only when the record carries a correlation id.
        if (pItem.getString("correlationid") != null) {
            headers.put("X-Correlation-Id", pItem.getString("correlationid"));
        }
        mTransport.send("POST", uri, headers, "application/json; charset=utf-8", data);
    }

    @Override
    protected void removeSubmissionRecord(Context context, AdStorageHelper pAdStorageHelper, Bundle dbRecord,
                                          boolean permanentError) {
        pAdStorageHelper.removeSurveyResponseRecord(context, dbRecord, permanentError);
    }

    @Override
    protected String getDataString(Bundle pBundle, Date pDate) {
        // The body is the record's stored "json" string; the date argument is ignored.
        return pBundle.getString("json");
    }
}
