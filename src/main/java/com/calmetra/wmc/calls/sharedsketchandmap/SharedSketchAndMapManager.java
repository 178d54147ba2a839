/*
 * Holds the process-wide SharedSketchAndMapApi, created on first use as a
 * SharedSketchAndMapManagerImpl; every later call returns that same instance.
 */
package com.calmetra.wmc.calls.sharedsketchandmap;

import unnamed.RetainedFragmentMarker;

@RetainedFragmentMarker
public class SharedSketchAndMapManager {

    /**
     * Volatile keeps readers outside the lock from seeing a partly built instance.
     */
    private static volatile SharedSketchAndMapApi instance;

    @RetainedFragmentMarker
    public static SharedSketchAndMapApi getInstance() {
        // Double-checked locking builds SharedSketchAndMapManagerImpl once, on first use.
        if (instance == null) {
            synchronized (SharedSketchAndMapManager.class) {
                if (instance == null) {
                    instance = new SharedSketchAndMapManagerImpl();
                }
            }
        }
        return instance;
    }
}
