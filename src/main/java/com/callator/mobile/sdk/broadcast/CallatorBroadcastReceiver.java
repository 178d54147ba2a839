package com.callator.mobile.sdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callator.mobile.dao.receiverblock.ReceiverBlockChecker;
import com.callator.mobile.utils.RuntimeChecks;

/**
 * Base of the SDK's receivers: nothing is handled while the receiver is blocked or the runtime is invalid.
 */
public abstract class CallatorBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ReceiverBlockChecker.isBlocked(context.getApplicationContext(), this.getClass().getSimpleName())) {
            return;
        }
        if (RuntimeChecks.isInvalidRuntime()) return;
        onReceiveImpl(context, intent);
    }

    protected abstract void onReceiveImpl(Context context, Intent intent);
}
