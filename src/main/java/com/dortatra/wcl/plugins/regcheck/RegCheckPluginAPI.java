package com.dortatra.wcl.plugins.regcheck;

import java.util.HashMap;

/**
 * Plugin SDK interface
 */
public class RegCheckPluginAPI 
{ 
  /**
   * Maps each callback to the id from jniSubscribeIdentitiesRegistrationEvent, which is the value
   * the native unsubscribe takes. Keys match by the callback's equals and hashCode, and the map
   * itself is the lock for both methods.
   */
  private static HashMap<IdentitiesRegistrationEventCallback,Long> identitiesRegistrationEventSubscriptions = new HashMap<>();

  public static native HashMap<String,RegCheckIdentityInfo> getIdentitiesState();

  static private native long jniSubscribeIdentitiesRegistrationEvent(IdentitiesRegistrationEventCallback callback);
  static private native void jniUnsubscribeIdentitiesRegistrationEvent(long subscriptionId);

  /**
   * Subscribe to receive the registration status of all configured identities.
   * 
   * <p>When the notification is received, the callback method onIdentitiesRegistrationEvent is invoked with a 
   * HashMap of identity information of all configured identities and their actual registration 
   * status.</p>
   * 
   * <p>A subscription is only done for the callback method parameter if it was not already added before.
   * This method is thread safe.</p>
   * 
   * @param cb IdentitiesRegistrationEventCallback
   *    The callback to invoked when required.
   */
  public static void subscribeIdentitiesRegistrationEvent(IdentitiesRegistrationEventCallback cb)
  {
    synchronized (identitiesRegistrationEventSubscriptions)
    {
      // Without this check, a second subscribe of the same callback would create another native
      // subscription and overwrite the stored id. The first subscription could then no longer be
      // removed.
      if (!identitiesRegistrationEventSubscriptions.containsKey(cb))
      {
        //only subscribe to those we are not already subscribed
        identitiesRegistrationEventSubscriptions.put(cb, jniSubscribeIdentitiesRegistrationEvent(cb));
      }
    }
  }

  /**
   * Unsubscribe to stop receiving notifications over IdentitiesRegistrationEventCallback.
   * 
   * <p>A call to "unsubscribeIdentitiesRegistrationEvent" the SDK searches and removes from its internal structures 
   * the subscription for the given callback parameter.</p>
   * 
   * <p>This method is thread safe.</p>
   * 
   * @param cb IdentitiesRegistrationEventCallback
   *    The callback that should not be invoked.
   */
  public static void unsubscribeIdentitiesRegistrationEvent(IdentitiesRegistrationEventCallback cb)
  {
    synchronized (identitiesRegistrationEventSubscriptions)
    {
      //the key is enough to do remove as it is mapped to only one value above
      Long originalRegistration = identitiesRegistrationEventSubscriptions.remove(cb);
      // Null for a callback not in the map, so unsubscribing twice, or before subscribing, makes
      // no native call.
      if (originalRegistration != null)
      {
        jniUnsubscribeIdentitiesRegistrationEvent(originalRegistration);
      }
    }
  }

  /**
   * Interface required to subscribe to receive callbacks when the registration status 
   * of any of the configured identities changes.
   * 
   * <p>The callback implemented when this interface is extended will be notified with a 
   * HashMap of identity information of all configured identities and their actual registration 
   * status.</p>
   */
  public interface IdentitiesRegistrationEventCallback
  {
    /**
     * Method called by the WCL to inform on a change of status for any of the configured identities.
     *
     * Provides a HashMap with any of the available identity information along with the actual registration 
     * status
     */
    void onIdentitiesRegistrationEvent(HashMap<String, RegCheckIdentityInfo> identitiesRegistrationEventData);
  }
}
