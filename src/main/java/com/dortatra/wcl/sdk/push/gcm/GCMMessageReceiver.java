/*
 * Receives GCM push messages, flattens each data bundle into a string map and passes it to the
 * registered GCMPushProvider. Messages that arrive before a provider is registered wait in a
 * static queue, which setPushProvider flushes in arrival order. Such an early message also marks
 * the launch as push-triggered.
 */
package com.dortatra.wcl.sdk.push.gcm;

import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import com.google.android.gms.gcm.GcmListenerService;
import com.dortatra.wcl.ReportManagerAPI;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class GCMMessageReceiver extends GcmListenerService {
    private static final String TAG = "COMLib.GCMMessageReceiver";
    /**
     * Set only when a message arrives with no provider registered, and never reset in this class.
     */
    private static boolean sLaunchTriggeredByPush = false;

    private static GCMPushProvider mPushProvider = null;
    /**
     * Shared by all receiver instances and guarded by the class lock.
     */
    private static LinkedList<Map<String, String>> mUndeliveredMessages = new LinkedList<Map<String, String>>();

    /**
     * Called when message is received.
     *
     * @param from A string containing the sender ID.
     *
     * @param data A bundle containing message data as key/value pairs.
     *
     * For Set of keys use data.keySet().
     */
    @Override
    public synchronized void onMessageReceived(String from, Bundle data) {
        Map<String, String> pushFlattened = new HashMap<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = (PowerManager) getSystemService(android.content.Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = pm.newWakeLock(
            PowerManager.SCREEN_DIM_WAKE_LOCK
            | PowerManager.ACQUIRE_CAUSES_WAKEUP
            | PowerManager.ON_AFTER_RELEASE, "MyWakeLock");
            // On Android M and later the screen is woken briefly; the timed acquire releases
            // itself after 1000 ms.
            wakeLock.acquire(1000);
        }

        ReportManagerAPI.debug(TAG, "Message received - from=" + from);
        for (String key : data.keySet()) {
            try
            {
                // A null value throws on toString, and the empty catch drops just that key while
                // keeping the rest.
                String value = data.get(key).toString();
                pushFlattened.put(key, value);
                ReportManagerAPI.debug(TAG, "Message content: " + key + "=" + value);
            }
            catch (NullPointerException e){}
        }

        // The method itself locks only this instance, so the class lock is taken to share the
        // queue with the static methods.
        synchronized (GCMMessageReceiver.class) {
            mUndeliveredMessages.add(pushFlattened);
            if (mPushProvider != null) {
                deliverMessages();
            } else {
                if (!sLaunchTriggeredByPush) {
                    sLaunchTriggeredByPush = true;
                }
            }
        }
    }

    /**
     * Sets GCMPushProvider
     *
     * @param provider GCMPushProvider
     */
    synchronized static void setPushProvider(GCMPushProvider provider) {
        ReportManagerAPI.debug(TAG, "Set push provider - old=" + mPushProvider + ", new=" + provider);
        if (provider != null) {
            mPushProvider = provider;
            deliverMessages();
        }
    }

    /**
     * @return a boolean whether the launch of GCM was triggered
     * by push message
     */
    synchronized static boolean wasLaunchTriggeredByPush() {
        return sLaunchTriggeredByPush;
    }

    /**
     * Callers ensure a non-null provider; draining from the head keeps messages in the order they
     * were received.
     */
    private static synchronized void deliverMessages() {
        ReportManagerAPI.debug(TAG, "Delevering messages - undeliveredMessagesCount=" + mUndeliveredMessages.size());
        while (!mUndeliveredMessages.isEmpty()) {
            mPushProvider.onMessage(mUndeliveredMessages.removeFirst());
        }
    }
}
