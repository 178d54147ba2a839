package com.calmetra.wmc.shortcuts;

/**
 * Shortcuts delegate class.
 */
public interface ShortcutsDelegate {
}
