/*
 * Told whether a text field's clear icon has just been shown or hidden.
 */
package com.calmetra.wmc.components.font;

public interface OnVisibilityChangeListener {
    void onVisibilityChanged(boolean isVisible);
}
