/*
 * Watches device orientation and reports display rotation to a callback when it turns upright or
 * upside down. start stores the window manager, takes the current rotation as baseline and enables
 * the listener; stop clears and disables them.
 */
package com.calmetra.wmc.components

import android.content.Context
import android.hardware.SensorManager
import android.view.OrientationEventListener
import android.view.Surface
import android.view.WindowManager

class OrientationTracker {
    private var rotation = 0
    private var orientationListener: OrientationEventListener? = null
    private var windowManager: WindowManager? = null

    fun start(context: Context, rotationCallback: RotationCallback) {
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        orientationListener = object : OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            override fun onOrientationChanged(orientation: Int) {
                // The sensor angle is ignored; after stop the null window manager makes events
                // return early.
                val newRotation: Int = windowManager?.defaultDisplay?.rotation
                    ?: return

                if (newRotation != rotation) {
                    rotation = newRotation
                    // Every change is stored, but only 0 and 180 reach the callback.
                    when (rotation) {
                        Surface.ROTATION_0 -> rotationCallback.onRotationChanged(Surface.ROTATION_0)
                        Surface.ROTATION_180 -> rotationCallback.onRotationChanged(Surface.ROTATION_180)
                    }
                }
            }
        }

        rotation = windowManager?.defaultDisplay?.rotation ?: 0
        orientationListener?.enable()
    }

    fun stop() {
        windowManager = null
        orientationListener?.disable()
        orientationListener = null
    }

    interface RotationCallback {
        fun onRotationChanged(newRotation: Int)
    }
}
