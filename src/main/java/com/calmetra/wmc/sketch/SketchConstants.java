/*
 * Shared sketch values: palette colors, asset paths for the background and sticker catalogues,
 * stroke widths, the external sketch folder, and enums for edit state, transform mode and panel
 * tab. Colors and widths are resolved from app resources once, when the class first loads, so the
 * application instance must exist by then.
 */
package com.calmetra.wmc.sketch;

import com.galsavik.join.R;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;

import java.io.File;

public class SketchConstants {

	public static final int ACCENT_COLOR = CompatibilityUtils.getColorCompat(R.color.joyn_wit_white_green);
	public static final int DARK_COLOR = CompatibilityUtils.getColorCompat(R.color.dialog_black);
	public static final int LIGHT_COLOR = CompatibilityUtils.getColorCompat(R.color.dialog_white);

	/**
	 * Asset-relative folders; SketchLoader joins each parsed file name onto these with
	 * File.separator.
	 */
	public final static String BACKGROUNDS_DIR = "sketch" + File.separator + "backgrounds";
	public final static String BACKGROUNDS_INFO_PATH = BACKGROUNDS_DIR + File.separator + "backgrounds_info.json";

	public final static String STICKERS_DIR = "sketch" + File.separator + "stickers";
	public final static String STICKERS_JSON_PATH = STICKERS_DIR + File.separator + "sketch_stickers.json";

	// Sketch
	public static final int STROKE_MAX_WIDTH = WmcApplication.getInstance().getResources().
			getDimensionPixelSize(R.dimen.draw_stroke_max_width);
	/**
	 * Widths are pixel sizes; the brush tools add STROKE_MIN_WIDTH to seek bar progress, so it is
	 * the thinnest stroke they produce.
	 */
	public static final int STROKE_MIN_WIDTH = WmcApplication.getInstance().getResources().
			getDimensionPixelSize(R.dimen.draw_stroke_min_width);
	public static final int STROKE_DEFAULT_WIDTH = WmcApplication.getInstance().getResources().
			getDimensionPixelSize(R.dimen.draw_stroke_default_width);
	public static final int HIGHLIGHT_STROKE_WIDTH = WmcApplication.getInstance().getResources().
			getDimensionPixelSize(R.dimen.draw_highlight_stroke_width);

	/**
	 * Root directory where sketches will be stored
	 */
	public final static String PICS_SKETCH_DIR = AppUtils.getExternalStoragePath() + "/.pics/sketch/";

	public enum EditState {
		DONE,
		EDIT
	}

	public enum TransformMode {
		NONE,
		MOVE,
		SELECT,
		ROTATE,
		SCALE
	}

	/**
	 * Tabs that toolbar listeners pass to showTool to pick the visible panel.
	 */
	public enum PanelTab {
		FILTERS,
		BRUSH,
		BACKGROUNDS,
		STICKERS,
		TEXT,
		HIDE
	}

}
