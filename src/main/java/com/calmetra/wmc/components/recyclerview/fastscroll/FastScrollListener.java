package com.calmetra.wmc.components.recyclerview.fastscroll;

/**
 * Told when a list's fast scroller should show or hide.
 */
public interface FastScrollListener {
    /**
     * @param visibility View.VISIBLE or View.GONE
     */
    void onVisibilityChanged(int visibility);
}
