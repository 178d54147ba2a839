/*
 * Lazily builds the single BlackListManagerImpl on the first call, using double-checked locking on
 * the class, and returns it as a BlackListApi.
 */
package com.calmetra.wmc.blacklist;

import unnamed.RetainedFragmentMarker;

@RetainedFragmentMarker
public class BlackListManager
{

	private static volatile BlackListApi instance;

	@RetainedFragmentMarker
	public static BlackListApi getInstance()
	{
		if (instance == null) {
			synchronized (BlackListManager.class) {
				if (instance == null) {
					instance = new BlackListManagerImpl();
				}
			}
		}

		return instance;
	}
}
