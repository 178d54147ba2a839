package com.calmetra.wmc.calls.sharedsketchandmap;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.DrawableUtils;

/**
 * This class holds values related to shared sketches and maps
 */
public final class SharedSketchAndMapValues {

    public static final String FRAGMENT_TAG = "SharedSketchAndMapFragment";

    /**
     * Key for the saved shared map bundle
     */
    public static final String BUNDLE_KEY_MAP = "shared_map_saved_bundle";

    /**
     * Key for storing the undo count
     */
    public static final String BUNDLE_KEY_UNDO_COUNT = "shared_undo_count_saved_bundle";

    /**
     * Key for storing the color that will be applied to pen
     */
    public static final String BUNDLE_KEY_SELECTED_COLOR =
            "shared_selected_color_saved_bundle";

    /**
     * Key for storing the color that will be applied to background
     */
    public static final String BUNDLE_KEY_BACKGROUND_COLOR =
            "shared_selected_background_color_saved_bundle";

    /**
     * Resolved once when the class is first loaded, not on each use.
     */
    public static final int COLOR_DIALOG_WHITE =
            DrawableUtils.getColor(R.color.dialog_white);

    /**
     * Max number of undo operations we allow
     */
    public static final int MAX_UNDO_COUNT = 5;
    public static final int MAX_ZOOM_STEPS = 10;

    public static final float MIN_LINE_FACTOR = 0.01F;

    /**
     * Width of a sketch line
     */
    public static final int LINE_WIDTH_DP = 3;

    /**
     * Each id is generated once at class load and then shared by every user of this class.
     */
    public static final int VIEW_ID_1 = DrawableUtils.generateViewId();
    public static final int VIEW_ID_2 = DrawableUtils.generateViewId();
    public static final int VIEW_ID_3 = DrawableUtils.generateViewId();
    public static final int VIEW_ID_4 = DrawableUtils.generateViewId();
    public static final int VIEW_ID_5 = DrawableUtils.generateViewId();

    /**
     * 25dp converted to pixels
     */
    public static final int BUTTON_SIZE_PX = Math.round(
            25.0f * COMLibApp.getContext().getResources().getDisplayMetrics().density);

    public static final String ENCODING_BASE64 = "Base64";

    /**
     * 70 * 1024 = 71680 bytes.
     */
    public final static int MAX_IMAGE_BYTES = 70 * 1024;


    /**
     * Holds only constants and is never instantiated.
     */
    private SharedSketchAndMapValues() {
    }

    public enum SharedMapState {
        DRAG,
        DRAW;

        /**
         * Maps an int to its state, or null if it is unknown
         */
        public static SharedMapState fromInt(int i) {
            // These ints equal the enum ordinals that SharedMapBundle writes. Reordering DRAG and
            // DRAW would restore saved bundles in the wrong state.
            switch (i) {
                case 0:
                    return DRAG;
                case 1:
                    return DRAW;
                default:
                    return null;
            }
        }
    }
}
