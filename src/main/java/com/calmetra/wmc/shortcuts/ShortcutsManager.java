package com.calmetra.wmc.shortcuts;

import unnamed.RetainedFragmentMarker;

/**
 * Shortcuts manager class.
 * <p/>
 * Requires Android API 25+.
 * <p/>
 * Available shortcuts:
 * <ul>
 * <li>New chat</li>
 * <li>New group chat</li>
 * <li>New call</li>
 * </ul>
 */
@RetainedFragmentMarker
public class ShortcutsManager {

    /**
     * ShortcutsDelegate instance.
     */
    private static volatile ShortcutsDelegate instance;

    /**
     * Gets the ShortcutsManagerImpl singleton instance.
     *
     * @return ShortcutsDelegate instance.
     */
    @RetainedFragmentMarker
    public static ShortcutsDelegate getInstance() {

        // Double-checked locking: once the instance exists, the unlocked read returns it without
        // taking the lock.
        if (instance == null) {

            synchronized (ShortcutsManager.class) {
                // Checked again under the lock so two racing threads create only one instance;
                // volatile lets other threads see it fully built.
                if (instance == null) {
                    instance = new ShortcutsManagerImpl();
                }
            }

        }

        return instance;
    }
}
