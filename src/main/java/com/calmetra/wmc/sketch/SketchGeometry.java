/*
 * Static sketch layout helpers: one sizes a scaled image to fit within half the document view, and
 * the other two read an android Matrix's translation entries.
 */
package com.calmetra.wmc.sketch;

import android.graphics.Matrix;

import com.calmetra.wmc.sketch.components.SketchDocument;

import com.calmetra.wmc.utils.ImageSize;

public final class SketchGeometry {

	public static ImageSize calculateSketchSize(
			SketchDocument sketchDoc,
			int actualWidth,
			int actualHeight,
			float multiplier
	) {
		int finalWidth, finalHeight;
		final float ratio = (float) actualWidth / actualHeight;
		final float stickerWidth = actualWidth * multiplier;
		// If the scaled width passes half the view width, the longer side is clamped and the
		// aspect ratio is kept; for example, 800x400 at multiplier 1 in a 1000-wide view gives
		// 500x250.
		if (stickerWidth > sketchDoc.getViewSize().getWidth() / 2f) {
			if (actualWidth > actualHeight) {
				finalWidth = (int) (sketchDoc.getViewSize().getWidth() / 2f);
				finalHeight = (int) (finalWidth / ratio);
			}
			else {
				// A portrait or square image takes the smaller of half the view height and the
				// height that keeps its width within half the view width.
				finalHeight = (int) Math.min(sketchDoc.getViewSize().getHeight() / 2f,
						sketchDoc.getViewSize().getWidth() / 2f / ratio);
				finalWidth = (int) (finalHeight * ratio);
			}
		}
		else {
			final float stickerHeight = actualHeight * multiplier;
			if (stickerHeight > sketchDoc.getViewSize().getHeight() / 2f) {
				if (actualHeight > actualWidth) {
					finalHeight = (int) (sketchDoc.getViewSize().getHeight() / 2f);
					finalWidth = (int) (finalHeight * ratio);
				}
				else {
					finalWidth = (int) (sketchDoc.getViewSize().getWidth() / 2f);
					finalHeight = (int) (finalWidth / ratio);
				}
			}
			else {
				// Both halves fit, so the plain scaled size is used, truncated to ints.
				finalWidth = (int) stickerWidth;
				finalHeight = (int) stickerHeight;
			}
		}
		return new ImageSize(finalWidth, finalHeight);
	}

	public static float getMatrixTranslateY(Matrix matrix) {
		float[] m = new float[9];
		matrix.getValues(m);
		// |ScaleX  SkewX  TransX|
		// |   SkewY ScaleY TransY|
		return m[Matrix.MTRANS_Y];
	}

	public static float getMatrixTranslateX(Matrix matrix) {
		float[] m = new float[9];
		matrix.getValues(m);
		// |ScaleX  SkewX  TransX|
		// |   SkewY ScaleY TransY|
		return m[Matrix.MTRANS_X];
	}
}
