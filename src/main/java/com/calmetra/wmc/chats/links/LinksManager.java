/*
 * Lazily creates the single LinkDataLoader, a LinkDataManager, using double-checked locking on the
 * volatile field. Concurrent first calls therefore build one instance and run its old-link purge
 * once.
 */
package com.calmetra.wmc.chats.links;

import unnamed.RetainedFragmentMarker;

/**
 * Singleton used to return the instance of {@link LinkDataLoader}.
 */
@RetainedFragmentMarker
public class LinksManager {

    private static volatile LinkDataLoader linkDataLoader;

    @RetainedFragmentMarker
    public static LinkDataLoader getInstance() {
        if (linkDataLoader == null) {
            synchronized (LinksManager.class) {
                if (linkDataLoader == null) {
                    linkDataLoader = new LinkDataManager();
                }
            }
        }
        return linkDataLoader;
    }
}
