/*
 * Shared constants for the sketch editor: zoom and gesture tuning, tags and intent extra keys,
 * relative asset paths, image size limits, and the touch, tab and photo-action enums. Most fields
 * are compile-time constants that the compiler inlines at each use. The colors, the stroke widths,
 * the path strings built from File.separator and PICS_DIR are instead computed when the class
 * initializes. Their first use therefore runs resource lookups through DrawableUtils and
 * WmcApplication.getInstance(), so the application instance must already exist by then.
 */
package com.calmetra.wmc.sketch;

import com.galsavik.join.R;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.utils.DrawableUtils;
import com.calmetra.wmc.utils.FileUtils;

import java.io.File;

/**
 * Sketch values
 *
 */
public class SketchValues {

    /**
     * IMAGES_INFO_KEY, PATH_KEY, CONTROLLER_KEY, FILTER_KEY and the EXTRA_ strings are plain
     * literals, so reading them does not trigger the resource lookups further down.
     */
    public static final String IMAGES_INFO_KEY = "imagesInfo";

    /**
     * Going from UNIT_SCALE 1.0 to MAX_ZOOM 2.0 in SCALE_STEP increments of 0.05 takes 20 steps.
     * DEFAULT_SCALE 1.8 sits four steps below that cap.
     */
    public static final float MAX_ZOOM = 2.0f;
    public static final float SCALE_STEP = 0.05f;
    public static final float DEFAULT_SCALE = 1.8f;
    public static final int HANDLE_SIZE = 8;
    public static final int HANDLE_STROKE = 2;
    public static final int TOUCH_SLOP = 5;
    public static final float ROTATE_SCALE = 2.5f;
    /**
     * 255 is the top of Android's 0 to 255 alpha range. Palette starts its alpha at MAX_ALPHA, and
     * MAX_OPACITY has the same value.
     */
    public static final int MAX_ALPHA = 255;
    public static final int MIN_DISTANCE = 10;
    public static final String BALLOON_TYPE = "balloon";
    public static final float UNIT_SCALE = 1.0f;
    public static final float ZERO_ANGLE = 0f;
    public static final String SELFIE_FACE_TAG = "sketch_selfie_face";
    public static final String SELFIE_SKIN_TAG = "sketch_selfie_skin";
    public static final String SELFIE_BODY_TAG = "sketch_selfie_body";
    public static final String FACE_TAG = "face";
    public static final String SKETCH_TAG = "sketch";

    /**
     * The MODE_ values start at 1, while TouchAction ordinals start at 0 (NONE is 0), so
     * converting between the two needs an offset of one.
     */
    public static final int MODE_NONE = 1;
    public static final int MODE_MOVE = 2;
    public static final int MODE_SELECT = 3;
    public static final int MODE_ROTATE = 4;
    public static final int MODE_SCALE = 5;
    public static final int DEFAULT_TAB = 4;
    public static final float SELFIE_SCALE = 2.0f;
    public static final String EXTRA_SELFIE_STICKER = "extra_sketch_selfie_sticker";
    public static final int DEFAULT_TEXT_SIZE = 30;
    public static final String EXTRA_SELFIE_FACE = "extra_sketch_selfie_face";
    public static final int DEFAULT_SHADOW_RADIUS = 2;
    public static final long SAVE_DELAY_MS = 100;
    /**
     * These are resolved once, at class initialization, from color resources. resetDrawing and the
     * Palette constructor both use COLOR_BLACK as their starting color.
     */
    public static final int COLOR_WHITE_GREEN = DrawableUtils.getColor(R.color.joyn_wit_white_green);
    public static final int COLOR_BLACK = DrawableUtils.getColor(R.color.dialog_black);
    public static final int COLOR_WHITE = DrawableUtils.getColor(R.color.dialog_white);
    public static final int MAX_OPACITY = 255;
    public static final String BACKGROUNDS_DIR = "backgrounds";
    /**
     * With a '/' separator these resolve to sketch/backgrounds,
     * sketch/backgrounds/backgrounds_info.json, sketch/stickers and
     * sketch/stickers/sketch_stickers.json, all relative paths with no leading separator.
     */
    public static final String BACKGROUNDS_PATH = "sketch" + File.separator + BACKGROUNDS_DIR;
    public static final String BACKGROUNDS_INFO_PATH = BACKGROUNDS_PATH + File.separator + "backgrounds_info.json";
    public static final String STICKERS_PATH = "sketch" + File.separator + "stickers";
    public static final String STICKERS_INFO_PATH = STICKERS_PATH + File.separator + "sketch_stickers.json";

    /**
     * Max image width
     */
    public static final int MAX_IMAGE_WIDTH = 768;

    /**
     * Max image height
     */
    public static final int MAX_IMAGE_HEIGHT = 1024;

    /**
     * Max texture size
     */
    public static final int MAX_TEXTURE_SIZE = 1024;

    /**
     * Palette size
     */
    public static final int PALETTE_SIZE = 10;

    /**
     * Icon width
     */
    public static final int ICON_WIDTH = 32;

    /**
     * Icon height
     */
    public static final int ICON_HEIGHT = 32;

    /**
     * Stroke Max width
     */
    public static final int STROKE_MAX_WIDTH =
            WmcApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.draw_stroke_max_width);

    /**
     * Stroke min width
     */
    public static final int STROKE_MIN_WIDTH =
            WmcApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.draw_stroke_min_width);

    /**
     * Stroke default width
     */
    public static final int STROKE_DEFAULT_WIDTH =
            WmcApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.draw_stroke_default_width);

    /**
     * Highlight stroke width
     */
    public static final int HIGHLIGHT_STROKE_WIDTH =
            WmcApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.draw_highlight_stroke_width);

    public static final String PATH_KEY = "path";
    public static final String CONTROLLER_KEY = "controller";

    /**
     * Picture directory in the device
     */
    public static final String PICS_DIR = FileUtils.getStoragePath() + "/.pics/sketch/";
    /**
     * Starts with a slash so it can be appended directly to a directory string that has no
     * trailing one.
     */
    public static final String SKETCH_FILE_NAME = "/sketch.PNG";




    public static final String FILTER_KEY = "filter";


    /**
     * Enum for the different touch actions handled by the sketch viewer
     */
    public enum TouchAction {
        NONE,
        MOVE,
        SELECT,
        ROTATE,
        SCALE
    }

    /**
     * Enum for the different sketch tabs
     */
    public enum SketchTabs {
        /**
         * Declaration order fixes the ordinals, from FILTERS at 0 to HIDE at 5. Read as an
         * ordinal, DEFAULT_TAB 4 is TEXT.
         */
        FILTERS,
        BRUSH,
        BACKGROUNDS,
        STICKERS,
        TEXT,
        HIDE
    }

    /**
     * Enum for the different sketch photo actions
     */
    public enum SketchPhotoAction {
        DONE,
        EDIT
    }
}
