package com.dortatra.wcl.plugins.callcheck;

import java.util.ArrayList;
import java.util.HashMap;

public class CallCheckPluginAPI
{
  public static native ArrayList<CallCheckEntityData> getCallList();
  
  static private native long jniSubscribeCallEvent(CallEventCallback callback);
  static private native void jniUnsubscribeCallEvent(long reference);
  
  /**
   * Holds each subscribed callback with the native reference jniSubscribeCallEvent returned,
   * because unsubscribing needs that reference. The map is also the lock both methods use.
   */
  static private HashMap<CallEventCallback,Long> confirmedCallEventSubscriptions = new HashMap<>();
  
  /**
   * Subscribe to receive notifications when there is a new call event.
   * 
   * <p>When the notification is received, the callback method onCallEvent is invoked with
   * an ArrayList of CallCheckEntityData items.
   * 
   * <p>A subscription is only done for the callback method parameter if it was not already 
   * added before.<br>
   * This method is thread safe.
   * 
   * @param callback {CallEventCallback} to wait for an incoming call state
   */
  public static void subscribeCallEvent(CallEventCallback callback) 
  {
    synchronized (confirmedCallEventSubscriptions) 
    {
      // The check and the native subscribe run under one lock, so two threads passing the same
      // callback create only one native subscription.
      if (!confirmedCallEventSubscriptions.containsKey(callback)) 
      {
        //only subscribe to those we are not already subscribed
        confirmedCallEventSubscriptions.put(callback, jniSubscribeCallEvent(callback));
      }
    }
  }

  /**
   * Unsubscribe to stop receiving notifications when there is a new call event.
   * 
   * <p>A call to "unsubscribeCallEvent" the SDK searches and removes from its 
   * internal structures the subscription for the given callback parameter.<br>
   * This method is thread safe.
   * 
   * @param callback {CallEventCallback}
   *    The callback that should not be called when a call occurs.
   */
  public static void unsubscribeCallEvent(CallEventCallback callback)
  {
    synchronized (confirmedCallEventSubscriptions)
    {
      // Null when the callback was never subscribed or was already removed; then nothing is passed
      // to the native side.
      Long originalReference = confirmedCallEventSubscriptions.remove(callback);
      if (originalReference != null) 
      {
        jniUnsubscribeCallEvent(originalReference);
      }
    }
  }

  /**
   * Interface required to subscribe to receive call-events.
   * 
   * <p>The callback implemented when this interface is extended will be notified with an
   * ArrayList of CallCheckEntityData items.
   */
  public interface CallEventCallback
  {
    void onCallEvent(ArrayList<CallCheckEntityData> callEvent);
  }
}
