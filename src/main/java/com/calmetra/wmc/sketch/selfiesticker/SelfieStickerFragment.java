/*
 * Lets the user place a sticker and a face over a preview image, then flattens the canvas into a
 * PNG and returns its path to the calling activity. onActivityCreated either restores the
 * document, sticker and face rectangle from saved state or builds a fresh document from the
 * launching intent. initViews then creates both sticker layers and the balloon controller, and
 * waits for the canvas layout to have a size. setUpCanvas sizes the preview, writes a blank
 * background file, wires touch handling and stacks the views. The text of a balloon being edited
 * is kept in the document across onStop and onStart.
 */
package com.calmetra.wmc.sketch.selfiesticker;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.galsavik.join.R;
import com.dortatra.wcl.sdk.filestore.FileStoreOutputStream;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.ComponentScale;
import com.calmetra.wmc.components.LimitedEditText;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.sketch.SketchConstants;
import com.calmetra.wmc.sketch.components.SketchBalloonController;
import com.calmetra.wmc.sketch.components.SketchDocument;
import com.calmetra.wmc.sketch.components.SketchStickerLayer;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import unnamed.DialogManager;
import unnamed.FileStoreAccess;
import unnamed.ImageCache;
import com.calmetra.wmc.utils.ImageSize;
import unnamed.ListItemConfig;
import unnamed.SelfieStickerTask;
import unnamed.SketchImageLoadTask;
import unnamed.UiLog;

/**
 * Selfie sticker fragment.
 */
public class SelfieStickerFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener {

	/**
	 * The sketch controller
	 */
	SketchDocument controller;

	/**
	 * The layer manager
	 */
	SketchBalloonController layerManager;

	/**
	 * The sticker surface view.
	 */
	private SketchStickerLayer stickerLayer;

	/**
	 * The face surface view.
	 */
	private SketchStickerLayer faceLayer;

	/**
	 * The touch listener.
	 */
	StickerTouchListener touchListener;

	/**
	 * The sticker component scale.
	 */
	private ComponentScale sticker;

	/**
	 * The face rectangle.
	 */
	private RectF faceRect;

	/**
	 * The canvas layout.
	 */
	RelativeLayout canvasLayout;

	/**
	 * The image view that will be used as a preview.
	 */
	private GPUImageView previewView;

	/**
	 * The balloon list.
	 */
	private LinearLayout balloonsList;

	/**
	 * The touch view.
	 */
	private View touchView;

	/**
	 * The image layer view.
	 */
	private ImageView bodyLayer;

	/**
	 * The image skin layer view.
	 */
	private ImageView skinLayer;

	/**
	 * The resource loader.
	 */
	private ImageCache resourceLoader;

	/**
	 * The file store asset reader.
	 */
	FileStoreAccess assetReader;

	/**
	 * The reference size.
	 */
	private ImageSize referenceSize;

	/**
	 * The face image.
	 */
	private ImageView faceImage;

	/**
	 * Says if the fragment was created from a saved state.
	 */
	private boolean fromSavedState;

	public SelfieStickerFragment() {
		// Tag used by every UiLog call in this fragment.
		logTag = "SelfieStickerFragment";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sketch_selfie_sticker_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Every later step looks up child views, so nothing is set up when no view was created.
		if (getView() == null) {
			return;
		}

		if (savedInstanceState != null) {
			// The keys read here match those written in onSaveInstanceState. The controller must
			// be read first because the image cache below is built from its image directory.
			controller = savedInstanceState.getParcelable("controller");

			sticker = savedInstanceState.getParcelable("extra_sketch_selfie_sticker");
			faceRect = savedInstanceState.getParcelable("extra_sketch_selfie_face");

			resourceLoader = ImageCache.getInstance(getFragmentManager(), new ImageCache.ImageCacheParams(getActivity()
					.getApplicationContext(), controller.getImageDirectory()));
			resourceLoader.initDiskCache();

			// Passed to SelfieStickerTask in exportSketch.
			fromSavedState = true;
		} else {
			controller = new SketchDocument();
			controller.resetToBlack();

			resourceLoader = ImageCache.getInstance(getFragmentManager(), new ImageCache.ImageCacheParams(getActivity()
					.getApplicationContext(), controller.getImageDirectory()));
			resourceLoader.initDiskCache();

			Intent intent = getActivity().getIntent();

			// set the name of the sketch
			controller.setProjectName(intent.getStringExtra("path"));

			// The sticker is nested inside a wrapper Bundle. If the wrapper or its inner key is
			// missing, sticker stays null.
			if (intent.hasExtra("com.galsavik.join.intent.extra.FILE_STICKER_WRAPPER")) {
				Bundle bundle = intent.getParcelableExtra("com.galsavik.join.intent.extra.FILE_STICKER_WRAPPER");

				if (bundle != null && bundle.containsKey("com.galsavik.join.intent.extra.FILE_STICKER")) {
					sticker = bundle.getParcelable("com.galsavik.join.intent.extra.FILE_STICKER");
				}
			}

			// faceRect stays null when the intent carries no face points.
			if (intent.hasExtra("com.galsavik.join.intent.extra.FACE_POINTS")) {
				faceRect = intent.getParcelableExtra("com.galsavik.join.intent.extra.FACE_POINTS");
			}

			fromSavedState = false;
		}

		// Runs for both the restored and the fresh document.
		initViews();
	}

	/**
	 * Initialize the views.
	 */
	private void initViews() {
		if (getView() == null) {
			return;
		}

		assetReader = new FileStoreAccess(getActivity().getAssets());
		faceImage = new ImageView(getActivity());
		faceImage.setAdjustViewBounds(true);

		// Only used by setUpCanvas to derive the preview's aspect ratio.
		referenceSize = new ImageSize(768, 1024);
		stickerLayer = new SketchStickerLayer(getActivity(), controller, resourceLoader, "sketch", false);
		// Both layers share the document and image cache; only the face layer also draws into
		// faceImage.
		faceLayer = new SketchStickerLayer(getActivity(), controller, resourceLoader, "face", faceImage, false);

		layerManager = new SketchBalloonController(getActivity(), controller, stickerLayer, faceLayer);

		// render the sticker layer on a hardware layer
		stickerLayer.setLayerType(View.LAYER_TYPE_HARDWARE, null);

		initToolbar();

		previewView = (GPUImageView) getView().findViewById(R.id.gpuimage_preview);
		balloonsList = (LinearLayout) getView().findViewById(R.id.hlv_balloons_list);
		touchView = getView().findViewById(R.id.touchView);
		canvasLayout = (RelativeLayout) getView().findViewById(R.id.relativeLayout);
		bodyLayer = (ImageView) getView().findViewById(R.id.imageViewBodyLayer);
		skinLayer = (ImageView) getView().findViewById(R.id.imageViewSkinLayer);

		// GPUImageView takes colour channels as floats from 0 to 1, so each 0–255 channel is
		// divided by 255f, for example 128 becomes about 0.502.
		int previewBackground = CompatibilityUtils.getColorCompat(R.color.joyn_wit_white_grey);
		previewView.setBackgroundColor(Color.red(previewBackground) / 255f, Color.green(previewBackground) / 255f,
				Color.blue(previewBackground) / 255f);

		// A layout that has not been measured reports zero width or height. In that case setup is
		// deferred to a global layout listener that holds this fragment.
		if (canvasLayout.getWidth() != 0 && canvasLayout.getHeight() != 0) {
			setUpCanvas();
		} else {
			canvasLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
		}
	}

	/**
	 * Initialize the toolbar.
	 */
	private void initToolbar() {
		if (getView() == null) {
			return;
		}

		CustomToolbar toolbar = (CustomToolbar) getView().findViewById(R.id.toolbar);

		toolbar.setTitle(R.string.sketch);
		toolbar.setNavigationListener(new BackClickListener(this));

		// inflate menu
		toolbar.inflateMenu(R.menu.selfie_sticker_menu);
		// Menu clicks go to onMenuItemClick.
		toolbar.setOnMenuItemClickListener(this);
	}

	@Override
	public void onDestroyView() {
		// The cache is cleared, flushed and closed in that order before the reference is dropped,
		// so no later call in this fragment can reach a closed cache through the field.
		super.onDestroyView();

		// Clear and release the image cache.
		resourceLoader.clearCache();
		resourceLoader.flush();
		resourceLoader.close();
		resourceLoader = null;

		// previewView is only set in initViews, so it may still be null here.
		if (previewView != null) {
			previewView.onPause();
			previewView.getGPUImage().deleteImage();
			previewView = null;
		}

		controller = null;
	}

	/**
	 * Sets the canvas up.
	 */
	final void setUpCanvas() {
		if (getView() == null) {
			return;
		}

		// Queues a loading dialog request through DialogManager before the canvas is sized.
		ListItemConfig.Builder dialogBuilder = new ListItemConfig.Builder(0, 0);
		dialogBuilder.setTitle("Sketch image loading");
		dialogBuilder.setMaxCount(3);
		dialogBuilder.setMessage(getActivity().getString(R.string.loading));
		dialogBuilder.setPriority(true, 1);
		ListItemConfig cfg = dialogBuilder.build();
		DialogManager.get().createDialogFromRequest(cfg);

		// With the 768x1024 reference size, ratio is min(1.333, 1.0) = 1.0. The view is therefore
		// square: a 1080-wide canvas gives a 1080x1080 view.
		float ratio = Math.min(1024.0F / referenceSize.getWidth(), 1024.0F / referenceSize.getHeight());
		int width = canvasLayout.getWidth();
		int height = (int) ((float) canvasLayout.getWidth() * ratio);

		controller.setViewSize(new ImageSize(width, height));

		// The canvas keeps the full layout height, while the view height above is derived from the
		// width.
		controller.setCanvasSize(new ImageSize(width, canvasLayout.getHeight()));

		// width equals the layout width, so widthOffset is always 0. With a 1080x1600 layout and
		// ratio 1.0, heightOffset is (1600 - 1080) / 2 = 260, which centres the view vertically.
		int widthOffset = (canvasLayout.getWidth() - width) / 2;
		int heightOffset = ((int) (canvasLayout.getHeight() - (canvasLayout.getWidth() * ratio))) / 2;

		controller.setOffset(new ImageSize(widthOffset, heightOffset));
		// The origin is the layout's position in its parent shifted by the centring offset.
		controller.setOrigin(canvasLayout.getLeft() + controller.getOffset().getWidth(),
				canvasLayout.getTop() + controller.getOffset().getHeight());

		// Set image sizes
		ViewGroup.LayoutParams params = previewView.getLayoutParams();

		// The same params object is given to both the preview and the touch view, so they always
		// share one size.
		params.height = height;
		params.width = width;

		previewView.setLayoutParams(params);
		touchView.setLayoutParams(params);

		// Sets an empty background in the preview
		createBlankBackground(CompatibilityUtils.getColorCompat(R.color.joyn_wit_white_grey));

		// Recreate faces' and stickers' detectors
		faceLayer.recreateDetectors();
		stickerLayer.recreateDetectors();

		// init listener.
		touchListener = new StickerTouchListener(controller, faceLayer, stickerLayer, layerManager, balloonsList);
		// balloonsList is the view the listener makes visible again when a touch ends.
		touchView.setOnTouchListener(touchListener);

		// trash container area
		controller.updateClipRegion((LinearLayout) getView().findViewById(R.id.ll_sketch_trash_container));

		// The balloon list needs the touch listener and cache, so it is set up after both exist.
		layerManager.setupBalloonList(getView(), touchListener, resourceLoader, assetReader);
		layerManager.addBalloonView(balloonsList);
		layerManager.animateViewVisibility(balloonsList, View.VISIBLE);

		// The layers are added only after the document sizes are set.
		canvasLayout.addView(stickerLayer);
		canvasLayout.addView(faceLayer);
		canvasLayout.addView(faceImage);

		RelativeLayout.LayoutParams spParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		spParams.leftMargin = previewView.getLeft();
		// Centres the sticker layer vertically, using the preview's current height minus the view
		// height.
		spParams.topMargin = (previewView.getHeight() - controller.getViewSize().getHeight()) / 2;

		stickerLayer.setLayoutParams(spParams);
		faceLayer.setLayoutParams(previewView.getLayoutParams());
		faceImage.setLayoutParams(previewView.getLayoutParams());

		// order matters here...
		skinLayer.bringToFront();
		// Each bringToFront call moves its view to the top of its own parent, so the last call
		// ends up on top. Within a shared parent, the stacking from top down is faceImage,
		// stickerLayer, bodyLayer, faceLayer, skinLayer.
		faceLayer.bringToFront();
		bodyLayer.bringToFront();
		stickerLayer.bringToFront();
		faceImage.bringToFront();

		// Brought forward last so it lies above every layer and receives touches.
		touchView.bringToFront();

		// Lets the first call to exportSketch pass its isModified guard.
		controller.setModified(true);
	}

	/**
	 * Creates a blank background
	 */
	private void createBlankBackground(int backgroundColor) {
		// Writes a solid colour PNG the size of the view, replacing any earlier file, and makes it
		// the document's image.
		File directory = new File(SketchConstants.PICS_SKETCH_DIR);
		directory.mkdirs();
		File background = new File(directory.getPath() + "/sketch.PNG");
		if (background.exists()) {
			background.delete();
		}

		FileOutputStream out = null;
		Bitmap backgroundBitmap = null;
		try {

			out = new FileOutputStream(background);
			// RGB_565 has no alpha channel, which is enough for an opaque fill.
			backgroundBitmap = Bitmap.createBitmap(controller.getViewSize().getWidth(),
					controller.getViewSize().getHeight(), Bitmap.Config.RGB_565);
			Canvas c = new Canvas(backgroundBitmap);
			c.drawColor(backgroundColor);

			backgroundBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException ioe) {
			UiLog.errorMessage(logTag, "Could not create an empty background: " + ioe.getMessage());
			// File.delete only removes an empty directory, so this has no effect if the directory
			// holds other files.
			if (directory.exists()) {
				directory.delete();
			}
		} finally {
			AppUtils.closeQuietly(out);

			// In the finally block, so the document name and drawing flag are set even when
			// writing the file failed.
			controller.setDocumentName(background.getPath());
			controller.setDrawingEnabled(true);

			if (backgroundBitmap != null) {
				backgroundBitmap.recycle();
			}
		}
	}

	/**
	 * Export sketch effect task.
	 */
	public void exportSketch() {
		// The flag is cleared at the end, so repeated calls do nothing until something calls
		// setModified(true) again.
		if (!controller.isModified()) {
			return;
		}

		new SelfieStickerTask(getActivity(), controller, sticker, faceRect, stickerLayer, faceLayer, resourceLoader,
				skinLayer, previewView, bodyLayer, fromSavedState).execute();

		// The load task receives the same document and preview as the sticker task.
		SketchImageLoadTask.startNewTask(new SketchImageLoadTask(//
				getActivity().getString(R.string.loading), //
				controller, previewView, null));

		controller.setModified(false);
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		// Only the done action is handled; any other item returns false so it can be handled
		// elsewhere.
		switch (menuItem.getItemId()) {
			case R.id.action_done:
				// end editing of any open balloons
				layerManager.runPendingCommit();
				stickerLayer.clearHighlight();
				faceLayer.clearHighlight();

				// Trash is disabled before the canvas is drawn into the saved bitmap.
				controller.setTrashEnabled(getActivity(), false);

				// Save & Return
				Bitmap finalImage = Bitmap.createBitmap(controller.getViewSize().getWidth(), controller.getViewSize()
						.getHeight(), Bitmap.Config.ARGB_8888);

				if (finalImage == null) {
					SnackbarUtils.showShortRes(getView(), R.string.sketch_save_photo_error);
					UiLog.errorMessage(logTag, "Error Saving Image");
					return true;
				}

				// background
				Canvas finalCanvas = new Canvas(finalImage);
				// A white fill is used when the layout has no background drawable.
				if (canvasLayout.getBackground() == null) {
					finalCanvas.drawColor(Color.WHITE);
				} else {
					canvasLayout.getBackground().draw(finalCanvas);
				}
				// draw
				finalCanvas.save();

				// Shifts drawing up by the centring offset so the view region lands at the bitmap
				// top. With a 1600-high layout and a 1080 view, the shift is 260 and the bitmap's
				// 1080 height clips the rest.
				finalCanvas.translate(0, -((canvasLayout.getHeight() - controller.getViewSize().getHeight()) / 2f));
				canvasLayout.draw(finalCanvas);
				finalCanvas.restore();

				// savePhotoToGallery recycles finalImage and returns null on failure; then no result
				// is given back and the error is shown.
				String filePath = savePhotoToGallery(finalImage);
				if (filePath == null) {
					SnackbarUtils.showShortRes(getView(), R.string.sketch_save_photo_error);
					return true;
				}

				Intent intent = new Intent();
				intent.putExtra("com.galsavik.join.intent.extra.FILE_PATH", filePath);
				intent.putExtra("com.galsavik.join.intent.extra.EXTRA_SELFIE_STICKER_METADATA", sticker.getMetadata());
				// The saved path and the sticker metadata are returned as the activity result
				// before the activity closes.
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();

				return true;
		}

		return false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Written under the same keys onActivityCreated reads back.
		outState.putParcelable("controller", controller);

		outState.putParcelable("extra_sketch_selfie_sticker", sticker);
		outState.putParcelable("extra_sketch_selfie_face", faceRect);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Restore focus or the balloon being edited.
		if (controller.isSaved() && getView() != null) {
			// The view id comes from controller.getBrushSize().
			View focusedView = getView().findViewById(controller.getBrushSize());
			if (focusedView != null) {
				focusedView.requestFocus();
				// A second focus request is posted after 100 ms.
				focusedView.postDelayed(new FocusViewRunnable(this, focusedView), 100L);
			} else {
				// Recreate the text balloon view.
				final View touchArea = getView().findViewById(R.id.touchView);
				final RelativeLayout layout = (RelativeLayout) getView().findViewById(R.id.topLayout);
				final LimitedEditText editText = (LimitedEditText) layerManager.createBalloonText();
				// With index 0 the balloon has no background. Otherwise entry index of
				// sketch_balloon_list is used, for example index 2 selects the third entry, and 0
				// is the fallback when that entry has no resource.
				final int index = controller.getLayerCount();

				// Apply proper style to the balloon view.
				if (index == 0) {
					editText.setBackgroundResource(0);
				} else {
					TypedArray balloons = getResources().obtainTypedArray(R.array.sketch_balloon_list);
					editText.setBackgroundResource(balloons.getResourceId(index, 0));
					balloons.recycle();
				}

				// Set text and position the cursor.
				editText.setText(controller.getExportPath());
				// Puts the cursor at the end: for a five-character text the selection is (5, 5).
				int length = controller.getExportPath().length();
				editText.setSelection(length, length);

				// restore on state
				controller.setSaved(true);
				layerManager.bind(resourceLoader, editText);
				layout.addView(editText);

				editText.requestFocus();
				editText.postDelayed(new FocusEditTextRunnable(this, editText), 100L);
				// Replaces the touch handler on the touch area while this balloon is being edited.
				touchArea.setOnTouchListener(new TextBalloonTouchListener(this, touchArea, editText, index, layout));
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// If a balloon is being edited, then save its text and hide keyboard.
		if (controller.isSaved()) {
			// Stores the current balloon text through setExportPath; onStart reads it back with
			// getExportPath.
			controller.setExportPath(layerManager.getCurrentText());
			layerManager.hideKeyboard();
		}
	}

	/**
	 * Save photo to storage.
	 * 
	 * @param bitmap
	 *            the bitmap.
	 * @return the file path.
	 */
	private String savePhotoToGallery(Bitmap bitmap) {
		try {
			String savePath = null;
			// The file name is the current time formatted as MM-dd-yy HH-mm-ss with a .png suffix.
			String name = DateFormat.format("MM-dd-yy HH-mm-ss", new Date().getTime()).toString();

			// A null or recycled bitmap writes nothing and makes the method return null.
			if (bitmap != null && !bitmap.isRecycled()) {
				File directory = new File(StorageManager.getInstance().getImagesDirectory());
				// The .nomedia file is created only when the directory exists or was just made.
				if (directory.mkdirs() || directory.isDirectory()) {
					File nomedia = new File(directory, ".nomedia");
					if (!nomedia.exists()) {
						nomedia.createNewFile();
					}
				}

				File file = new File(directory, String.format("%s.png", name));
				FileStorePath filePath = new FileStorePath(file.toString(), FileStorePath.View.ORIGINAL);

				FileStoreOutputStream fileStore = null;
				try {
					fileStore = new FileStoreOutputStream(filePath);
					// compress returning false is turned into an IOException so it follows the
					// same failure path as a write error.
					if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileStore)) {
						throw new IOException("Image could not be compressed");
					}
				} catch (Exception e) {
					UiLog.error(logTag, "Unable to write the image to gallery", e);
					// The bitmap is recycled and the error rethrown. The outer catch logs it and
					// returns null, which the caller treats as a failed save.
					bitmap.recycle();
					throw e;
				} finally {
					// Flushes and closes the stream whether or not compression succeeded.
					if (fileStore != null) {
						fileStore.flush();
						fileStore.close();
					}
				}

				// The bitmap is recycled only after its path is recorded, so callers get a path
				// but must not reuse the bitmap.
				savePath = file.getAbsolutePath();
				bitmap.recycle();
			}
			return savePath;
		} catch (Exception e) {
			UiLog.error(logTag, "savePhotoToGallery", e);
		}
		return null;
	}
}
