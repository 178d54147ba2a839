/*
 * Lazily creates one shared CsCallsManager as the CsCallsApi; the volatile field lets the
 * double-checked lock in getInstance publish it fully built.
 */
package com.calmetra.wmc.calls;

import unnamed.CallInfo;
import unnamed.CsCallsApi;

public class CallHandlerHolder {

	private static volatile CsCallsApi instance;

	public static CsCallsApi getInstance() {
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
