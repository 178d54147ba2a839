package com.calmetra.wmc.chats;

/**
 * Composer's state
 */
public enum ComposerState {
    /** The composer is enabled */
    ENABLE,
    /**
     * The composer is disabled
     */
    DISABLE_COMPOSER,
    /**
     * The composer is disabled because of an error
     */
    DISABLE_ERROR
}
