package com.dortatra.wcl;

import com.dortatra.wcl.api.COMLib;

import java.util.ArrayList;
import java.util.List;

/**
 * App events: named paths with a value (user state, device info refresh...) that the app raises.
 * Each event goes to the local subscribers and, once the engine runs, to the engine.
 */
public final class AppEventsHandler {

	public interface IEventTrigger {
		void onEventTriggered(String path, String event);
	}

	private static final List<IEventTrigger> sSubscribers = new ArrayList<>();

	private AppEventsHandler() {
	}

	public static void subscribeEventTriggered(IEventTrigger trigger) {
		synchronized (sSubscribers) {
			if (!sSubscribers.contains(trigger))
				sSubscribers.add(trigger);
		}
	}

	public static void unsubscribeEventTriggered(IEventTrigger trigger) {
		synchronized (sSubscribers) {
			sSubscribers.remove(trigger);
		}
	}

	public static void invokeEvent(String path, String event) {
		final List<IEventTrigger> subscribers;
		synchronized (sSubscribers) {
			subscribers = new ArrayList<>(sSubscribers);
		}
		for (IEventTrigger trigger : subscribers)
			trigger.onEventTriggered(path, event);

		if (COMLibApp.isCOMLibLoaded()) {
			final COMLib comLib = COMLibApp.comLibInstance();
			if (comLib != null)
				comLib.invokeAppEvent(path, event);
		}
	}
}
