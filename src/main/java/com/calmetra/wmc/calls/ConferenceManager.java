package com.calmetra.wmc.calls;

import unnamed.ConferenceController;
import unnamed.RetainedFragmentMarker;

@RetainedFragmentMarker
public class ConferenceManager {

    private static volatile ConferenceController mInstance;

    /**
     * @return the module instance
     */
    @RetainedFragmentMarker
    public static ConferenceController getInstance() {
        // Checked again under the lock, so two racing callers create only one ConferenceManagerImpl.
        if (mInstance == null) {
            synchronized (ConferenceManager.class) {
                if (mInstance == null) {
                    mInstance = new ConferenceManagerImpl();
                }
            }
        }

        return mInstance;
    }
}
