/*
 * Holds the constants for the shared sketch screens, all set once when the class first loads, so
 * the app context and resources must already be available at that point.
 */
package com.calmetra.wmc.calls.sharedsketchandmap;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.CompatibilityUtils;

/**
 * Constants related to shared sketch.
 */
public final class SketchConstants {

    public enum SketchMode {
        DRAG,
        DRAW;

        /**
         * Maps 0 to DRAG and 1 to DRAW; any other value gives null, so callers must handle null.
         */
        public static SketchMode fromInt(int value) {
            switch (value) {
                case 0:
                    return DRAG;
                case 1:
                    return DRAW;
                default:
                    return null;
            }
        }
    }

    /**
     * Each id is taken from generateViewIdCompat during class initialization and stays fixed for
     * the process.
     */
    public static final int ACTION_ID_1 =  CompatibilityUtils.generateViewIdCompat();
    public static final int ACTION_ID_2 =  CompatibilityUtils.generateViewIdCompat();
    public static final int ACTION_ID_3 =  CompatibilityUtils.generateViewIdCompat();
    public static final int ACTION_ID_4 =  CompatibilityUtils.generateViewIdCompat();
    public static final int ACTION_ID_5 =  CompatibilityUtils.generateViewIdCompat();

    public static final int STROKE_COLOR = CompatibilityUtils.getColorCompat(2131099743);
    /**
     * Converts 25 density-independent units to pixels and rounds, e.g. density 2.0 gives 50 and
     * density 1.5 gives 37.5, rounded to 38.
     */
    public static final int CORNER_RADIUS = Math.round(25 * COMLibApp.getContext().getResources().getDisplayMetrics().density);
}
