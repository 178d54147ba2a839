/*
 * Lazily creates one shared CallsManagerImpl and returns it as the CallsController.
 */
package com.calmetra.wmc.calls;

import unnamed.CallsController;
import unnamed.RetainedFragmentMarker;

@RetainedFragmentMarker
public class CallsManager {

    private static volatile CallsController mInstance;

    /**
     * @return the module instance
     */
    @RetainedFragmentMarker
    public static CallsController getInstance() {
        if (mInstance == null) {
            synchronized (CallsManager.class) {
                // A second check under the class lock stops a racing caller from building a second
                // instance.
                if (mInstance == null) {
                    mInstance = new CallsManagerImpl();
                }
            }
        }

        return mInstance;
    }
}
