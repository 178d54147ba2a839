package com.calmetra.wmc.store;

import java.io.IOException;

/**
 * IOException raised by the Store module.
 */
public class StoreException extends IOException {

    /**
     * Fixed value keeps serialized instances compatible while the class stays unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Message only, no cause. Being an IOException, it is caught by IOException handlers.
     */
    public StoreException(String message) {
        super(message);
    }
}
