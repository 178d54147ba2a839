package com.calmetra.wmc.overlayengine;

/**
 * Interface used to mark any overlay view
 */
public interface OverlayMarker {
}
