/*
 * Declares one callback, onComponentChanged, which receives a PointPath.
 */
package com.calmetra.wmc.sketch.components;

import unnamed.PointPath;

public interface ComponentListener {
    void onComponentChanged(PointPath interest);
}
