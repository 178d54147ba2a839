package com.callator.mobile.features.calllog;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;

import com.callator.mobile.sdk.permissions.CallatorPermissionUtil;
import com.callator.mobile.sdk.service.TrackingService;
import com.callator.mobile.utils.log.Logger;

/**
 * Daily call statistics for targeting: the number of incoming, outgoing and missed calls of the
 * last day and their total duration, recorded as a tracking event (with the call log permission only).
 */
public final class CallLogTrackingService {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private CallLogTrackingService() {
    }

    public static void track(Context context) {
        if (!CallatorPermissionUtil.hasPermission(context, android.Manifest.permission.READ_CALL_LOG)) {
            return;
        }
        int incoming = 0, outgoing = 0, missed = 0;
        long duration = 0;
        Cursor c = null;
        try {
            c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls.TYPE, CallLog.Calls.DURATION}, CallLog.Calls.DATE + " > ?",
                    new String[]{String.valueOf(System.currentTimeMillis() - DAY_MS)}, null);
            while (c != null && c.moveToNext()) {
                switch (c.getInt(0)) {
                    case CallLog.Calls.INCOMING_TYPE:
                        incoming++;
                        break;
                    case CallLog.Calls.OUTGOING_TYPE:
                        outgoing++;
                        break;
                    case CallLog.Calls.MISSED_TYPE:
                        missed++;
                        break;
                    default:
                        break;
                }
                duration += c.getLong(1);
            }
        } catch (RuntimeException e) {
            Logger.logException(e);
            return;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        Bundle data = new Bundle();
        data.putInt("incoming", incoming);
        data.putInt("outgoing", outgoing);
        data.putInt("missed", missed);
        data.putLong("duration", duration);
        TrackingService.track(context, "call_log", data);
    }
}
