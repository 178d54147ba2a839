package com.calmetra.wmc.emoticons;

import androidx.annotation.Keep;

/**
 * Emoticon Manager.
 */
@Keep
public class EmoticonManager {


    /**
     * Singleton instance
     */
    private static volatile EmoticonSource instance = null;


    /**
     * Gets the singleton instance of the EmoticonSource class.
     *
     * @return EmoticonSource instance
     */
    @Keep
    public static EmoticonSource getInstance() {
        // Double-checked locking: the volatile field lets other threads see the fully built
        // instance, so at most one EmoticonManagerImpl is created.
        if (instance == null) {
            synchronized (EmoticonManager.class) {
                if (instance == null) {
                    instance = new EmoticonManagerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Work handed to the emoticon source: run once its emoticons are loaded, onFailure if
     * loading fails.
     */
    public abstract static class EmoticonUpdateTask implements Runnable {
        @Override
        public void run() {
            onSuccess();
        }

        public void onSuccess() {
        }

        public void onFailure(Throwable reason) {
        }
    }

}
