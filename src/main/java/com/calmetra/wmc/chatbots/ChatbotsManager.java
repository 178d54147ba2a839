/*
 * Holds one lazily created ChatbotsManagerImpl shared by all callers.
 */
package com.calmetra.wmc.chatbots;

import unnamed.RetainedFragmentMarker;

@RetainedFragmentMarker
public class ChatbotsManager {

    /**
     * Bot manager singleton instance
     */
    private static volatile ChatbotsManagerImpl instance;

    public static ChatbotsManagerImpl getInstance() {
        // The volatile field and the second check inside the lock ensure that concurrent first
        // callers create only one instance.
        if (instance == null) {
            synchronized (ChatbotsManager.class) {
                if (instance == null) {
                    instance = new ChatbotsManagerImpl();
                }
            }
        }
        return instance;
    }
}
