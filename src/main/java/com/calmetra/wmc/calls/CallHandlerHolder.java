package com.calmetra.wmc.calls;

import unnamed.CallInfo;
import unnamed.CsCallsController;

public class CallHandlerHolder {

	private static volatile CsCallsController instance;

	/**
	 * Same double-checked lazy creation as the other holders; volatile makes the built instance
	 * visible to all threads.
	 */
	public static CsCallsController getInstance() {
		if (instance == null) {
			synchronized (CallHandlerHolder.class) {
				if (instance == null) {
					instance = new CsCallsManager();
				}
			}
		}

		return instance;
	}

	public interface EventCallback {

		void onEvent(final CallInfo eventInfo);
	}
}
