/*
 * Hands out one shared UriProvider, built lazily as a UriManagerImpl using double-checked locking
 * on the volatile field; the first call also starts its account listening.
 */
package com.calmetra.wmc.uri;

import unnamed.RetainedFragmentMarker;

@RetainedFragmentMarker
public class UriManager {
	private static volatile UriProvider instance = null;

    /**
     * Singleton class. Manages a URI's operations
     *
     * @return {@link UriProvider}
     */
	@RetainedFragmentMarker
    public static UriProvider getInstance() {
        if (instance == null) {
            synchronized (UriManager.class) {
                if (instance == null) {
                    instance = new UriManagerImpl();
                }
            }
        }
        return instance;
    }
}
