package com.calmetra.wmc.sketch.selfiesticker;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.calmetra.wmc.sketch.components.SketchBalloonController;
import com.calmetra.wmc.sketch.components.SketchDocument;
import com.calmetra.wmc.sketch.components.SketchStickerLayer;

/**
 * Touch listener for the sticker effect activity.
 */
public class StickerTouchListener implements View.OnTouchListener {

	/**
	 * The sketch controller
	 */
	private final SketchDocument controller;

	/**
	 * The layer manager
	 */
	private final SketchBalloonController layerManager;

	/**
	 * The sticker surface view.
	 */
	private final SketchStickerLayer stickerLayer;

	/**
	 * The face surface view.
	 */
	private final SketchStickerLayer faceLayer;

	/**
	 * The view shown again when a touch ends.
	 */
	private final View view;

	/**
	 * The last registered point.
	 */
	private PointF lastPoint;

	/**
	 * Constructor.
	 * 
	 * @param controller
	 *            the controller.
	 * @param faceLayer
	 * 			  the face layer
	 * @param stickerLayer
	 *            the sticker layer
	 * @param layerManager
	 *            the layer manager
	 * @param view
	 *            the view shown again when a touch ends.
	 */
	public StickerTouchListener(SketchDocument controller,
			SketchStickerLayer faceLayer,
			SketchStickerLayer stickerLayer,
			SketchBalloonController layerManager,
			View view) {
		this.controller = controller;
		this.layerManager = layerManager;
		this.stickerLayer = stickerLayer;
		this.faceLayer = faceLayer;
		this.view = view;
		lastPoint = new PointF();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		// While not editable, touches are consumed and ignored.
		if (!controller.isEditable()) {
			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Start point for measuring movement.
			lastPoint.x = event.getX();
			lastPoint.y = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float diffX = Math.abs(event.getX() - lastPoint.x);
			float diffY = Math.abs(event.getY() - lastPoint.y);

			// moved at least 4 pixels
			if (diffX >= 4 || diffY >= 4) {
				// Movement is measured from the last point that passed 4 px, e.g. moves of 3 then
				// 6 px from the start hide balloons only at 6.
				layerManager.hideAllBalloons();

				lastPoint.x = event.getX();
				lastPoint.y = event.getY();
			}
		}

		if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL
				|| event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
			// Any lifted or cancelled touch shows the balloon list again.
			layerManager.animateViewVisibility(view, View.VISIBLE);
		}

		// A drag in progress keeps its layer even off the sticker; otherwise the sticker layer
		// wins a hit over the face layer. Only one layer gets the event.
		if (stickerLayer.isDragging()) {
			stickerLayer.onTouchEvent(event);
			faceLayer.clearHighlight();
		} else if (faceLayer.isDragging()) {
			faceLayer.onTouchEvent(event);
			stickerLayer.clearHighlight();
		} else if (stickerLayer.hitTest(x, y)) {
			stickerLayer.onTouchEvent(event);
			faceLayer.clearHighlight();
		} else if (faceLayer.hitTest(x, y)) {
			faceLayer.onTouchEvent(event);
			stickerLayer.clearHighlight();
		}

		// Always consumed, so views below never get these touches.
		return true;
	}
}
