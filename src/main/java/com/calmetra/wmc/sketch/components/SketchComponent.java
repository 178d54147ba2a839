/*
 * Abstract base class whose only member is a private static lock.
 */
package com.calmetra.wmc.sketch.components;

public abstract class SketchComponent {
   private static final Object lock = new Object();
}
