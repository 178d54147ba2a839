/*
 * Single-method callback for a sketch action that takes no arguments and returns nothing.
 */
package com.calmetra.wmc.sketch;

public interface SketchActionListener {

	void onAction();
}
