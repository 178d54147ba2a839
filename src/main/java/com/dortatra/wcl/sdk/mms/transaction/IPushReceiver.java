package com.dortatra.wcl.sdk.mms.transaction;

import android.content.Context;
import android.content.Intent;

/**
 * Handles an MMS push (WAP push) or local transaction broadcast; true when it took the intent.
 */
public interface IPushReceiver {
    boolean handleBroadcastIntent(Context context, Intent intent);
}
