/*
 * Lazily creates one shared VoLTEInterfaceImpl and returns that same object on every call.
 */
package com.calmetra.wmc.volte;

import androidx.annotation.Keep;

@Keep
public class VoLTEManager {

    private static volatile VoLTEInterface instance = null;

    /**
     * Get instance of VoLTEInterface
     *
     * @return Instance
     */
    @Keep
    public static VoLTEInterface getInstance() {
        if (instance == null) {
            synchronized (VoLTEManager.class) {
                // Checked again under the class lock so two threads racing past the first check
                // build only one instance.
                if (instance == null) {
                    instance = new VoLTEInterfaceImpl();
                }
            }
        }
        return instance;
    }
}
