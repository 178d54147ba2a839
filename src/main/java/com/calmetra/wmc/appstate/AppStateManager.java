/*
 * Lazily builds the single AppStateManagerImpl on the first call, using double-checked locking on
 * the class, and returns it as an AppStateTracker.
 */
package com.calmetra.wmc.appstate;

import unnamed.RetainedFragmentMarker;

@RetainedFragmentMarker
public class AppStateManager
{

	private static volatile AppStateTracker instance;

	@RetainedFragmentMarker
	public static AppStateTracker getInstance()
	{
		if (instance == null) {
			synchronized (AppStateManager.class) {
				if (instance == null) {
					instance = new AppStateManagerImpl();
				}
			}
		}

		return instance;
	}
}
