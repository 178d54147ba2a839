/*
 * Lazily builds a single shared EmoticonApiImpl on first request and returns that same instance
 * afterwards, using double-checked locking.
 */
package com.calmetra.wmc.chats.grid.emoticons;

import unnamed.EmoticonApi;
import unnamed.Exposed;

/**
 * The emoticon holder responsible for getting emoticon manager instance.
 */
@Exposed
public class EmoticonManager {

        private static volatile EmoticonApi sInstance;

        @Exposed
        public static EmoticonApi getInstance() {
                if (null == sInstance) {
                        synchronized (EmoticonManager.class) {
                                // Checked again under the lock, since another thread may have
                                // created it while this one waited.
                                if (null == sInstance) {
                                        sInstance = new EmoticonApiImpl();
                                }
                        }
                }
                return sInstance;
        }

}
