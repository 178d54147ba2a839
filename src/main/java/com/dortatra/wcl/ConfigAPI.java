/*
 * Connects configuration handling to native code through a one-shot loadConfig request and two
 * subscribable events, post-config-done and config-changed. Each event keeps a static map from
 * callback to native handle: subscribe fills the map and unsubscribe empties it, both under that
 * map's lock, so each callback is subscribed at most once.
 */
package com.dortatra.wcl;

import java.util.HashMap;

public class ConfigAPI
{
	public static void subscribePostConfigDoneEvent(final PostConfigDoneEventCallback a_Callback)
	{
		synchronized (postConfigDoneEventSubscriptions)
		{
			if (!postConfigDoneEventSubscriptions.containsKey(a_Callback))
			{
				// The native long is boxed into a Long here before it is stored as the map value.
				final Long subscription = jniSubscribePostConfigDoneEvent(a_Callback);
				postConfigDoneEventSubscriptions.put(a_Callback, subscription);
			}
		}
	}
	private native static long jniSubscribePostConfigDoneEvent(final PostConfigDoneEventCallback a_Callback);
	public interface PostConfigDoneEventCallback
	{
		void onPostConfigDone(final Configuration a_Configuration, final boolean a_NeedRestart);
	}
	public static void unsubscribePostConfigDoneEvent(final PostConfigDoneEventCallback a_Callback)
	{
		synchronized (postConfigDoneEventSubscriptions)
		{
			// A native unsubscribe happens only when the map held an entry, so unknown or already
			// removed callbacks are ignored.
			final Long subscription = postConfigDoneEventSubscriptions.remove(a_Callback);
			if (subscription != null)
			{
				jniUnsubscribePostConfigDoneEvent(subscription);
			}
		}
	}
	private native static void jniUnsubscribePostConfigDoneEvent(final long a_Subscription);
	/**
	 * Also used as the lock, so post-config-done subscription changes never overlap.
	 */
	private static HashMap<PostConfigDoneEventCallback, Long> postConfigDoneEventSubscriptions = new HashMap<PostConfigDoneEventCallback, Long>();

	/**
	 * Unlike the events, this is a single request that keeps no Java-side state.
	 */
	public native static void loadConfig(final ConfigLoadedCallback a_Callback);
	public interface ConfigLoadedCallback
	{
		void onConfigLoaded(final Configuration a_Configuration);
	}

	public static void subscribeConfigChangedEvent(final ConfigChangedEventCallback a_Callback)
	{
		synchronized (configChangedEventSubscriptions)
		{
			if (!configChangedEventSubscriptions.containsKey(a_Callback))
			{
				final Long subscription = jniSubscribeConfigChangedEvent(a_Callback);
				configChangedEventSubscriptions.put(a_Callback, subscription);
			}
		}
	}
	private native static long jniSubscribeConfigChangedEvent(final ConfigChangedEventCallback a_Callback);
	public interface ConfigChangedEventCallback
	{
		void onConfigChangedEvent(final Configuration a_Configuration, final boolean a_NeedRestart);
	}
	public static void unsubscribeConfigChangedEvent(final ConfigChangedEventCallback a_Callback)
	{
		synchronized (configChangedEventSubscriptions)
		{
			final Long subscription = configChangedEventSubscriptions.remove(a_Callback);
			if (subscription != null)
			{
				jniUnsubscribeConfigChangedEvent(subscription);
			}
		}
	}
	private native static void jniUnsubscribeConfigChangedEvent(final long a_Subscription);
	/**
	 * This map is separate from the post-config-done map, so the same callback object may be
	 * subscribed to both events independently.
	 */
	private static HashMap<ConfigChangedEventCallback, Long> configChangedEventSubscriptions = new HashMap<ConfigChangedEventCallback, Long>();

}
