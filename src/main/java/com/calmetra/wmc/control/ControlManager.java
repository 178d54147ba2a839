/*
 * Hands out one shared ControlManagerImpl, created on first request through double-checked locking
 * on the class object.
 */
package com.calmetra.wmc.control;

/**
 * Lazily creates the shared control manager instance.
 */
public class ControlManager {

    /**
     * Being volatile lets threads that skip the lock see a fully built instance.
     */
    private static volatile ControlManagerInterface instance;

    public static ControlManagerInterface getInstance() {
        if (instance == null) {
            synchronized (ControlManager.class) {
                if (instance == null)
                    instance = new ControlManagerImpl();
            }
        }
        return instance;
    }
}
