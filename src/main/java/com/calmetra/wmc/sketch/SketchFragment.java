/*
 * Runs a sketch editor screen: a GPU-filtered preview image, a drawing area and sticker layer
 * built from a SketchDocument, and toggleable balloon panels for brushes, filters, stickers, text
 * and backgrounds. onActivityCreated creates or restores the document and its ImageCache, then
 * initViews looks up the views, sets the brush defaults, registers the panels with a
 * SketchBalloonController and asks SizeDeterminer to pass the measured preview size to
 * SketchSizeChangeListener. setupSketchView stacks the layers, attaches the gesture listener and
 * fills every panel list, and it needs the views found by initViews. Click and seek listeners are
 * separate classes that receive this fragment and call back into package-level methods such as
 * showTool, updateBrushColor and setStickerObjects. Camera and picker results go through
 * CaptureHelper under request codes 30 and 31, and onStop and onResume drop and reload the preview
 * image using the document's modified flag.
 */
package com.calmetra.wmc.sketch;

import android.graphics.Color;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.HorizontalListView;
import com.calmetra.wmc.components.colorpicker.ColorPickerView;
import com.calmetra.wmc.components.colorpicker.ColorSelectionListener;
import com.calmetra.wmc.components.colorpicker.ColorView;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.sketch.components.SketchBalloonController;
import com.calmetra.wmc.sketch.components.SketchDocument;
import com.calmetra.wmc.sketch.components.SketchGestureListener;
import com.calmetra.wmc.sketch.components.SketchStickerLayer;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import unnamed.BackgroundAdapter;
import unnamed.BitmapReloadTask;
import unnamed.BrushAdapter;
import unnamed.CaptureHelper;
import unnamed.FileStoreAccess;
import unnamed.FilterAdapter;
import unnamed.ImageAdapter;
import unnamed.ImageCache;
import unnamed.ViewReadyListener;
import unnamed.SizeDeterminer;
import unnamed.SketchCategoryAdapter;
import unnamed.SketchImageLoadTask;
import unnamed.BackgroundItem;
import unnamed.UiLog;

public class SketchFragment extends BaseFragment implements CaptureHelper.Callback {
    /**
     * Document state shared by every helper here: paint settings, document name, filter index,
     * modified and saved flags and view size. It is created or restored from the "controller"
     * parcelable in onActivityCreated and set to null in onDestroyView.
     */
    SketchDocument controller;
    /**
     * Image cache for the document's image directory. Its disk cache is initialised on creation,
     * and onDestroyView clears, flushes and closes it.
     */
    ImageCache fragmentLoader;
    /**
     * The preview is looked up again in onResume and onPathSelected because onStop deletes its GPU
     * image and sets this field to null.
     */
    GPUImageView previewImage;
    /**
     * Set by showTool on each panel change; setupSketchView starts it at BRUSH.
     */
    SketchConstants.PanelTab currentTool;
    private RelativeLayout previewContainer;
    private View touchView;
    /**
     * Holds every panel registered in initViews, so that hideOtherBalloons can close all panels
     * except the one being shown.
     */
    SketchBalloonController toolboxController;
    FileStoreAccess assetLoader;
    ImageView backgroundImageView;
    SketchStickerLayer stickerLayer;
    LinearLayout filtersContainer;
    LinearLayout brushEffectsContainer;
    LinearLayout stickersContainer;
    LinearLayout stickerObjectsContainer;
    private LinearLayout balloonsContainer;
    private LinearLayout backgroundsContainer;
    ImageAdapter stickerObjectsAdapter;
    BrushAdapter effectsAdapter;
    BackgroundAdapter backgroundsAdapter;
    RelativeLayout brushesToolbox;
    /**
     * Created in setupSketchView and attached to touchView, which is brought in front of the
     * drawing layers.
     */
    SketchGestureListener touchController;
    ColorPickerView colorPickerView;
    LinearLayout brushChooseButton;
    LinearLayout penButton;
    LinearLayout eraserButton;
    SeekBar strokeWidthSeekBar;
    /**
     * Created only when null in onActivityCreated, so it survives repeated activity creation;
     * released and set to null in onDestroyView.
     */
    CaptureHelper captureHelper;
    private ImageButton filtersButton;
    private ImageButton brushButton;
    private ImageButton textButton;
    private ImageButton addStickerButton;
    private ImageButton backgroundsButton;
    private ImageButton hideToolboxButton;
    SeekBar opacitySeekBar;
    private ColorView brushColorView;
    /**
     * Integer resource that scales the stamp size: stamp size = (STROKE_MIN_WIDTH + stroke seek
     * progress) * stampMultiplier.
     */
    int stampMultiplier;
    /**
     * Sets selected color.
     */
    private ColorSelectionListener colorSelectionListener = new ColorPickListener(this);
    /**
     * Each listener receives this fragment at construction. They are bound later in
     * bindButtonListeners, setupBrushesTools and setupSketchView, so the views must be found
     * before those calls.
     */
    private View.OnClickListener filtersClickListener = new FiltersClickListener(this);
    private View.OnClickListener stickersClickListener = new StickersClickListener(this);
    private View.OnClickListener hideToolboxClickListener = new CurrentToolClickListener(this);
    /**
     * Changes the current tool, clicking the brush paint button
     */
    private View.OnClickListener brushClickListener = new BrushClickListener(this);
    private View.OnClickListener backgroundsClickListener = new BackgroundsClickListener(this);
    /**
     * Shared long-press callback: setupSketchView gives it to the gesture listener, and
     * stickerLayer holds it only between onStart and onStop.
     */
    private SketchActionListener longPressListener = new RefreshActionListener(this);
    private View.OnClickListener textClickListener = new TextToolClickListener(this);
    private View.OnClickListener brushColorClickListener = new ViewSwitchClickListener(this);
    private View.OnClickListener brushChooseClickListener = new FilterToolClickListener(this);
    private View.OnClickListener penClickListener = new SizeToolClickListener(this);
    private View.OnClickListener eraserClickListener = new PrimaryToolClickListener(this);
    /**
     * Clears all sketch
     */
    private View.OnClickListener clearAllClickListener = new RemoveAllClickListener(this);

    /**
     * When the document already has a filter index (anything but -1), that filter is reapplied.
     * Otherwise the "filter" intent extra is used, which gives -1 when the extra is absent.
     */
    private void loadPreviewImage() {
        if (controller.getFilterIndex() != -1) {
            controller.applyFilter(getActivity(), previewImage);
        } else {
            int intExtra = getActivity().getIntent().getIntExtra("filter", -1);
            controller.applyFilter(getActivity(), previewImage, intExtra, null);
        }
    }

    /**
     * Only onResume passes this TextBalloonPlacer as the load task's callback; the loads in
     * setupSketchView and onPathSelected pass null.
     */
    private ViewReadyListener createLoadCallback() {
        return new TextBalloonPlacer(this);
    }

    /**
     * Sets up the background list.
     */
    private void setupBackgroundsList() {
        // Each panel container holds its own hlv_list_objects, so the lookup is done on the
        // container and not on the root view.
        HorizontalListView listview = (HorizontalListView) backgroundsContainer.findViewById(R.id.hlv_list_objects);
        backgroundsAdapter = new BackgroundAdapter(getActivity(), SketchLoader.loadBackgrounds());
        // The first background starts as the selected one.
        backgroundsAdapter.setSelectedPosition(0);
        listview.setAdapter(backgroundsAdapter);
        listview.setOnItemClickListener(new ItemSelectListener(this));
    }

    /**
     * Sets up the available effects in Brush Effect tool.
     */
    final void setupEffectsList() {
        // The adapter gets the paint colour and alpha as they are at setup time, so the effect
        // previews start with the current brush.
        effectsAdapter = new BrushAdapter(getActivity(), controller.getPaintSettings().getColor(), controller.getPaintSettings().getAlpha());
        LinearLayout back = (LinearLayout) brushEffectsContainer.findViewById(R.id.ll_back_button);
        back.setVisibility(View.VISIBLE);
        // The effects panel shows a back button that is hidden by default.
        back.setOnClickListener(new HideShowClickListener(this));
        HorizontalListView listView = (HorizontalListView) brushEffectsContainer.findViewById(R.id.hlv_list_objects);
        listView.setAdapter(effectsAdapter);
        listView.setOnItemClickListener(new ToolItemClickListener(this));
    }

    /**
     * Sets up the available brush tools.
     */
    private void setupBrushesTools() {
        if (getView() == null) {
            return;
        }

        brushColorView = (ColorView) getView().findViewById(R.id.sketch_brushes_color);
        brushChooseButton = (LinearLayout) getView().findViewById(R.id.sketch_brushes_choose);
        eraserButton = (LinearLayout) getView().findViewById(R.id.sketch_brushes_eraser);
        LinearLayout clear = (LinearLayout) getView().findViewById(R.id.sketch_brushes_clear_all);
        brushColorView.setOnClickListener(brushColorClickListener);
        // The colour swatch and the pen start out selected, to match the default brush tool.
        brushColorView.setSelected(true);
        brushChooseButton.setOnClickListener(brushChooseClickListener);
        eraserButton.setOnClickListener(eraserClickListener);
        penButton.setOnClickListener(penClickListener);
        clear.setOnClickListener(clearAllClickListener);
        penButton.setSelected(true);
        // The swatch is updated at once, and a second update is queued through runWhenReady.
        updateBrushColor();
    }

    /**
     * Applies selected color in the correspondent color view.
     */
    private void applySelectedColor() {
        // The picker is always given alpha 255, whatever the paint alpha is.
        colorPickerView.setSelectedColor(controller.getPaintSettings().getColor(), 255);
    }

    /**
     * Sets up the image filters list.
     */
    private void setupFiltersList() {
        FilterAdapter adapter = new FilterAdapter(getActivity());
        if (getActivity().getIntent().hasExtra("filter")) {
            adapter.setSelectedPosition(getActivity().getIntent().getIntExtra("filter", -1));
        }
        HorizontalListView listview = (HorizontalListView) filtersContainer.findViewById(R.id.hlv_list_objects);
        adapter.setSelectedPosition(0);
        listview.setAdapter(adapter);
        // The click listener receives the adapter as well as this fragment.
        listview.setOnItemClickListener(new GridItemClickListener(this, adapter));
    }

    final void setupStickersList() {
        // This list holds sticker categories; the stickers inside a category are shown in the
        // separate objects panel through setStickerObjects.
        SketchCategoryAdapter stickersAdapter = new SketchCategoryAdapter(getActivity());
        HorizontalListView listview = (HorizontalListView) stickersContainer.findViewById(R.id.hlv_list_objects);
        listview.setAdapter(stickersAdapter);
        listview.setOnItemClickListener(new PanelItemClickListener(this, stickersAdapter));
    }

    @Override
    public int getViewHeight() {
        // Reports the document's current view height; getViewWidth works the same way for the
        // width.
        return controller.getViewHeight();
    }

    @Override
    public void finishActivity() {
        // The activity is finished only while isFragmentUsable holds.
        if (isFragmentUsable()) {
            getActivity().finish();
        }
    }

    @Override
    public int getViewWidth() {
        return controller.getViewWidth();
    }

    final void updateBrushColor() {
        // Sets the swatch at once from the paint colour and alpha, then queues a
        // DeferredUpdateTask through runWhenReady for when the fragment is ready.
        brushColorView.setColor(controller.getPaintSettings().getColor(), controller.getPaintSettings().getAlpha());
        runWhenReady(new DeferredUpdateTask(this, this));
    }

    final void refreshBrushColorView() {
        if (getView() == null) {
            return;
        }
        // The swatch is looked up again on every call rather than using the cached field, and
        // nothing happens when there is no view.
        brushColorView = (ColorView) getView().findViewById(R.id.sketch_brushes_color);
        brushColorView.setColor(controller.getPaintSettings().getColor(), controller.getPaintSettings().getAlpha());
    }

    private void applyBrushSettings() {
        // Opacity seek bar steps map to alpha values clamped to [10, 255]
        int alpha = opacitySeekBar.getProgress() * 8;
        // Example: progress 32 gives 256, capped to 255; progress 1 gives 8, raised to 10;
        // progress 0 gives 0, raised to 10.
        if (alpha <= 10) {
            alpha = 10;
        }
        controller.getPaintSettings().setAlpha(alpha >= 255 ? 255 : alpha);
        // The stamp size follows the stroke seek bar: progress p gives (STROKE_MIN_WIDTH + p) *
        // stampMultiplier.
        controller.getPaintSettings().setStampSize((SketchConstants.STROKE_MIN_WIDTH + strokeWidthSeekBar.getProgress()) * stampMultiplier);
        // The stroke width comes from the two constants alone and not from the seek bar, so this
        // replaces the seek-bar-based width set in initViews.
        controller
                .getPaintSettings()
                .setStrokeWidth((float) (SketchConstants.STROKE_DEFAULT_WIDTH + SketchConstants.STROKE_MIN_WIDTH));
    }

    /**
     * Binds general click listeners
     */
    private void bindButtonListeners() {
        // Needs every button and seek bar to be looked up first; in initViews hideToolboxButton is
        // found just before this call.
        brushButton.setOnClickListener(brushClickListener);
        filtersButton.setOnClickListener(filtersClickListener);
        textButton.setOnClickListener(textClickListener);
        addStickerButton.setOnClickListener(stickersClickListener);
        backgroundsButton.setOnClickListener(backgroundsClickListener);
        hideToolboxButton.setOnClickListener(hideToolboxClickListener);
        strokeWidthSeekBar.setOnSeekBarChangeListener(new SizeSeekListener(this));
        opacitySeekBar.setOnSeekBarChangeListener(new OpacitySeekListener(this));
    }

    private void initViews() {
        if (getView() == null) {
            return;
        }
        // Asset access over the application context; it is later handed to the balloon list setup
        // in setupSketchView.
        assetLoader = new FileStoreAccess(getActivity().getApplicationContext().getAssets());
        // The document stays editable during setup; setupSketchView turns editing off as its last
        // step.
        controller.setEditable(true);
        stickerLayer = new SketchStickerLayer(getActivity(), controller, fragmentLoader, "sketch");
        toolboxController = new SketchBalloonController(getActivity(), getView(), controller, stickerLayer);
        // The sticker layer is drawn with a hardware layer.
        stickerLayer.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Setup fields
        previewImage = (GPUImageView) getView().findViewById(R.id.gpuimage_preview);
        // The preview takes no focus and keeps a drawing cache, so touches go to touchView and the
        // preview can be captured as a bitmap.
        previewImage.setFocusableInTouchMode(false);
        previewImage.setFocusable(false);
        previewImage.setDrawingCacheEnabled(true);
        previewImage.bringToFront();
        previewContainer = (RelativeLayout) getView().findViewById(R.id.relativeLayout);
        // Read before the stamp size is computed below, since the formula multiplies by it.
        stampMultiplier = getResources().getInteger(R.integer.dimen_stamp_multiplier);
        touchView = getView().findViewById(R.id.touchView);
        backgroundImageView = (ImageView) getView().findViewById(R.id.imageViewBackground);
        backgroundImageView.setDrawingCacheEnabled(true);
        filtersContainer = (LinearLayout) getView().findViewById(R.id.hlv_photo_filters);
        colorPickerView = (ColorPickerView) getView().findViewById(R.id.color_picker_list);
        brushEffectsContainer = (LinearLayout) getView().findViewById(R.id.hlv_brushes_effects);
        stickersContainer = (LinearLayout) getView().findViewById(R.id.hlv_stikers_list);
        stickerObjectsContainer = (LinearLayout) getView().findViewById(R.id.hlv_stikers_list_objects);
        balloonsContainer = (LinearLayout) getView().findViewById(R.id.hlv_balloons_list);
        backgroundsContainer = (LinearLayout) getView().findViewById(R.id.hlv_backgrounds_list);
        brushesToolbox = (RelativeLayout) getView().findViewById(R.id.rl_brushesToolbox);
        brushButton = (ImageButton) getView().findViewById(R.id.imageButtonBrush);
        filtersButton = (ImageButton) getView().findViewById(R.id.imageButtonFilters);
        textButton = (ImageButton) getView().findViewById(R.id.imageButtonType);
        addStickerButton = (ImageButton) getView().findViewById(R.id.imageButtonAddSticker);
        backgroundsButton = (ImageButton) getView().findViewById(R.id.imageButtonBackgrounds);
        strokeWidthSeekBar = (SeekBar) getView().findViewById(R.id.seekBarStrokeWidthBrush);
        opacitySeekBar = (SeekBar) getView().findViewById(R.id.seekBarOpacityBrush);

        // Setup brush init values
        strokeWidthSeekBar.setMax(SketchConstants.STROKE_MAX_WIDTH);
        strokeWidthSeekBar.setProgress(SketchConstants.STROKE_DEFAULT_WIDTH);
        // Opacity has 33 steps (0 to 32). Starting at 32 gives alpha 255 once applyBrushSettings
        // runs.
        opacitySeekBar.setMax(32);
        opacitySeekBar.setProgress(32);
        // Initial stamp size and stroke width come from the default stroke progress;
        // applyBrushSettings at the end of setup then sets the stroke width again.
        controller.getPaintSettings().setStampSize((SketchConstants.STROKE_MIN_WIDTH + strokeWidthSeekBar.getProgress()) * stampMultiplier);
        controller
                .getPaintSettings()
                .setStrokeWidth((float) (SketchConstants.STROKE_MIN_WIDTH + strokeWidthSeekBar.getProgress()));
        colorPickerView.setSelectionListener(colorSelectionListener);

        // Looked up here because bindButtonListeners needs hideToolboxButton and setupBrushesTools
        // needs penButton.
        hideToolboxButton = (ImageButton) getView().findViewById(R.id.imageButtonHideToolBox);
        penButton = (LinearLayout) getView().findViewById(R.id.sketch_brushes_pen);

        setupToolbar();
        bindButtonListeners();

        // Turns the seek bar defaults into paint alpha, stamp size and stroke width before any
        // drawing starts.
        applyBrushSettings();

        // Setup brushesToolbox controller
        toolboxController.addBalloonView(brushesToolbox);
        // Every panel is registered so that showing one through hideOtherBalloons closes the rest.
        toolboxController.addBalloonView(balloonsContainer);
        toolboxController.addBalloonView(brushEffectsContainer);
        toolboxController.addBalloonView(filtersContainer);
        toolboxController.addBalloonView(stickersContainer);
        toolboxController.addBalloonView(stickerObjectsContainer);
        toolboxController.addBalloonView(backgroundsContainer);
        toolboxController.addBalloonView(colorPickerView);
        // When the document has an output path, the background image is loaded from the assets
        // under that path.
        if (controller.getOutputPath() != null) {
            backgroundImageView.setImageBitmap(BitmapUtils.getBitmapFromAsset(getActivity(), controller.getOutputPath()));
        }
        // Setup that needs the measured preview size is handed to SketchSizeChangeListener.
        SizeDeterminer.create().getSize(previewImage, new SketchSizeChangeListener(this));
    }

    void setupSketchView() {
        if (getView() == null) {
            return;
        }
        // Relies on previewContainer, touchView, backgroundImageView and the sticker layer that
        // initViews set up; it returns at once without a view.
        previewContainer.setDrawingCacheEnabled(true);
        // The trash container marks the region that the document clips against.
        controller.updateClipRegion((LinearLayout) getView().findViewById(R.id.ll_sketch_trash_container));
        controller.initDrawArea(getActivity(), previewContainer);
        // New blank document (not modified and no name): white background and the capture helper's
        // default preview. The colour channels are divided by 255f because GPUImageView takes
        // components from 0 to 1, so white's 255 becomes 1.0.
        if (!controller.isModified() && TextUtils.isEmpty(controller.getDocumentName())) {
            int white = CompatibilityUtils.getColorCompat(R.color.white);
            previewImage.setBackgroundColor(Color.red(white) / 255f, Color.green(white) / 255f, Color.blue(white) / 255f);
            captureHelper.showDefaultPreview();
        } else if (!TextUtils.isEmpty(controller.getDocumentName()) && !controller.isModified()) {
            controller.setModified(true);
            SketchImageLoadTask.startNewTask(
                    new SketchImageLoadTask(getString(R.string.loading), controller, previewImage, null));
            loadPreviewImage();
        }
        // Each bringToFront raises its view above the others, so this order sets the stacking and
        // the trash container ends up on top.
        previewContainer.addView(controller.getDrawArea());
        previewContainer.addView(stickerLayer);
        backgroundImageView.bringToFront();
        getView().findViewById(R.id.toolbar).bringToFront();
        touchView.bringToFront();
        getView().findViewById(R.id.ll_palette).bringToFront();
        getView().findViewById(R.id.ll_sketch_trash_container).bringToFront();
        // The gesture listener links the document, the stickers and the balloons, and it shares
        // the long-press callback with the sticker layer.
        touchController = new SketchGestureListener(getActivity(), controller, stickerLayer, toolboxController);
        touchController.setCallback(longPressListener);
        touchView.setOnTouchListener(touchController);

        // Apply selected color to the color picker
        applySelectedColor();

        // Setup the available items in Filters Tool
        setupFiltersList();

        // Setup the available colors in Brushes Tool
        setupBrushesTools();

        // Setup the available effects in Brush Effect Tool
        setupEffectsList();

        // Setup the initial backgrounds
        setupBackgroundsList();

        // Setup available the stickers
        setupStickersList();

        // Initialize Balloon controller.
        toolboxController.setupBalloonList(getView(), touchController, fragmentLoader, assetLoader);

        // Current tool (Brushes)
        currentTool = SketchConstants.PanelTab.BRUSH;
        // Matches currentTool: the brush tab starts selected.
        brushButton.setSelected(true);

        // At first, clear any highlight possibly happening.
        stickerLayer.clearHighlight();

        // Remove any possible editing.
        controller.setEditable(false);
    }

    /**
     * The navigation button cancels through CancelClickListener, and the sketch_menu items are
     * handled by DoneMenuListener.
     */
    public void setupToolbar() {
        if (getView() == null) {
            return;
        }
        CustomToolbar toolbar = (CustomToolbar) getView().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.sketch);
        toolbar.setNavigationListener(new CancelClickListener(this));
        toolbar.inflateMenu(R.menu.sketch_menu);

        toolbar.setOnMenuItemClickListener(new DoneMenuListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getView() == null) {
            return;
        }
        // The root view takes focus and stays focusable in touch mode.
        getView().requestFocus();
        getView().setFocusableInTouchMode(true);

        if (captureHelper == null) {
            captureHelper = new CaptureHelper(getActivity(), this);
        }

        // Restore path: the parcelled document comes back under the same "controller" key that
        // onSaveInstanceState writes. Its cache is reopened for the document's image directory,
        // and BitmapReloadTask reloads its bitmaps into that cache.
        if (savedInstanceState != null) {
            controller = savedInstanceState.getParcelable("controller");
            fragmentLoader = ImageCache.getInstance(getFragmentManager(),
                    new ImageCache.ImageCacheParams(getActivity().getApplicationContext(), controller.getImageDirectory()));
            fragmentLoader.initDiskCache();
            BitmapReloadTask.startNewTask(new BitmapReloadTask(getActivity().getApplicationContext(), controller, fragmentLoader));
        } else {
            // Fresh path: a reset, unmodified document with full alpha, named from the "path"
            // extra. When that extra is absent, hasDocumentName returns false.
            controller = new SketchDocument();
            controller.setModified(false);
            controller.resetToDefault();
            controller.getPaintSettings().setAlpha(255);
            controller.setDocumentName(getActivity().getIntent().getStringExtra("path"));
            ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity().getApplicationContext(), controller.getImageDirectory());
            fragmentLoader = ImageCache.getInstance(getFragmentManager(), cacheParams);
            fragmentLoader.initDiskCache();
        }

        // Needs the controller and fragmentLoader set above, since initViews builds the sticker
        // layer and balloon controller from them.
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UiLog.debug(logTag, "request code: " + requestCode + " result code: " + resultCode + " data: " + data);

        // Do not process failures
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // 30 is the camera request and 31 the image picker request, matching the codes in
            // openCamera and openImagePicker.
            case 30:
            case 31:
                captureHelper.handleActivityResult(requestCode, data);
                break;
            default:
                UiLog.errorMessage(logTag, "Unhandled activity result: " + requestCode);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sketch_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared, flushed and closed in that order before the references are
        // dropped.
        fragmentLoader.clearCache();
        fragmentLoader.flush();
        fragmentLoader.close();
        fragmentLoader = null;
        controller = null;
        captureHelper.release();
        captureHelper = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without storage permission the preview is not loaded
        if (!PermissionUtils.isPermissionGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }

        // Only reloads when onStop has cleared the modified flag and the view size is already
        // known. Setting modified to true before the load keeps a later resume from loading again.
        if (!controller.isModified() && controller.getViewSize() != null) {
            if (getView() == null) {
                return;
            }
            previewImage = (GPUImageView) getView().findViewById(R.id.gpuimage_preview);
            if (TextUtils.isEmpty(controller.getDocumentName())) {
                int white = CompatibilityUtils.getColorCompat(R.color.white);
                previewImage.setBackgroundColor(Color.red(white) / 255f, Color.green(white) / 255f, Color.blue(white) / 255f);
                // A document with no name gets the same white background and default preview as in
                // setupSketchView.
                captureHelper.showDefaultPreview();
            } else {
                if (controller.getViewSize() != null) {
                    controller.setModified(true);
                    ViewReadyListener callback = createLoadCallback();
                    SketchImageLoadTask.startNewTask(new SketchImageLoadTask(getString(R.string.loading), controller, previewImage, callback));
                    loadPreviewImage();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the whole document as a parcelable, to be read back in onActivityCreated.
        outState.putParcelable("controller", controller);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The long-press callback is attached only while the fragment is started; onStop detaches
        // it.
        stickerLayer.setLongPressCallback(longPressListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        stickerLayer.setLongPressCallback(null);
        // For a saved document, the balloon controller's current text is stored as the export path
        // and the keyboard is hidden.
        if (controller.isSaved()) {
            controller.setExportPath(toolboxController.getCurrentText());
            toolboxController.hideKeyboard();
        }
        // The preview's GPU image is freed and the modified flag cleared, so that the next
        // onResume loads the preview again.
        if (previewImage != null) {
            controller.setModified(false);
            previewImage.getGPUImage().deleteImage();
            previewImage = null;
        }
    }

    @Override
    public void openCamera() {
        // Without camera permission, a request is made with code 56 and nothing opens; the user
        // has to trigger the action again.
        if (!PermissionUtils.isPermissionGranted(getContext(), Manifest.permission.CAMERA)) {
            PermissionUtils.requestPermissionsForFragment(56, this, Manifest.permission.CAMERA);
            return;
        }
        startActivityForResult(IntentCreator.MediaIntents.cameraPhotoEdit(getContext(), false), 30);
    }

    @Override
    public boolean hasDocumentName() {
        // Returns false once onDestroyView has set the controller to null.
        return controller != null && !TextUtils.isEmpty(controller.getDocumentName());
    }

    @Override
    public void openImagePicker() {
        // Picking an image needs storage permission; it uses the same request code 56 and then
        // request code 31.
        if (!PermissionUtils.isPermissionGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermissionsForFragment(56, this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }
        startActivityForResult(IntentCreator.FilePickerIntents.imagePicker(), 31);
    }

    final void setStickerObjects(List<BackgroundItem> items) {
        // A new ImageAdapter is built for each call, and the back button returns through
        // SwapViewClickListener.
        LinearLayout backButton = (LinearLayout) stickerObjectsContainer.findViewById(R.id.ll_back_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new SwapViewClickListener(this));
        stickerObjectsAdapter = new ImageAdapter(getActivity(), items);
        HorizontalListView listView = (HorizontalListView) stickerObjectsContainer.findViewById(R.id.hlv_list_objects);
        listView.setAdapter(stickerObjectsAdapter);
        listView.setOnItemClickListener(new StickerItemClickListener(this));
    }

    final void postToolSelection(int position) {
        // The selection is queued with its position and runs once runWhenReady allows it.
        runWhenReady(new DeferredSelectTask(this, this, position));
    }

    @Override
    public void onPathSelected(String path) {
        // Drawing is turned off and the document is marked modified, so that onResume does not
        // start a second load for the new path.
        controller.setDrawingEnabled(false);
        controller.setDocumentName(path);
        controller.setModified(true);
        // onStop nulls previewImage, so it is looked up again before the filter and the load; if
        // the fragment is not usable it stays null and both get null.
        if (previewImage == null && isFragmentUsable()) {
            previewImage = (GPUImageView) getView().findViewById(R.id.gpuimage_preview);
        }
        loadPreviewImage();
        SketchImageLoadTask.startNewTask(new SketchImageLoadTask(getString(R.string.loading), controller, previewImage, null));
    }

    void showPanel(SketchConstants.PanelTab tab) {
        showTool(tab);
    }

    void showTool(SketchConstants.PanelTab tab) {
        // In each case the other panels are closed and the chosen one is toggled, so tapping the
        // active tab again hides its panel.
        currentTool = tab;
        View current = null;
        switch (tab) {
            case FILTERS:
                current = filtersButton;
                toolboxController.hideOtherBalloons(filtersContainer);
                if (filtersContainer.getVisibility() == View.VISIBLE) {
                    toolboxController.animateViewVisibility(filtersContainer, View.GONE);
                } else {
                    toolboxController.animateViewVisibility(filtersContainer, View.VISIBLE);
                }
                break;
            case BRUSH:
                current = brushButton;
                toolboxController.hideOtherBalloons(brushesToolbox);
                if (brushesToolbox.getVisibility() == View.VISIBLE) {
                    toolboxController.animateViewVisibility(brushesToolbox, View.GONE);
                } else {
                    toolboxController.animateViewVisibility(brushesToolbox, View.VISIBLE);
                }
                break;
            case STICKERS:
                current = addStickerButton;
                toolboxController.hideOtherBalloons(stickersContainer);
                if (stickersContainer.getVisibility() == View.VISIBLE) {
                    toolboxController.animateViewVisibility(stickersContainer, View.GONE);
                } else {
                    toolboxController.animateViewVisibility(stickersContainer, View.VISIBLE);
                }
                break;
            case TEXT:
                current = textButton;
                toolboxController.hideOtherBalloons(balloonsContainer);
                if (balloonsContainer.getVisibility() == View.VISIBLE) {
                    toolboxController.animateViewVisibility(balloonsContainer, View.GONE);
                } else {
                    toolboxController.animateViewVisibility(balloonsContainer, View.VISIBLE);
                }
                break;
            case BACKGROUNDS:
                current = backgroundsButton;
                toolboxController.hideOtherBalloons(backgroundsContainer);
                if (backgroundsContainer.getVisibility() == View.VISIBLE) {
                    toolboxController.animateViewVisibility(backgroundsContainer, View.GONE);
                } else {
                    toolboxController.animateViewVisibility(backgroundsContainer, View.VISIBLE);
                }
                break;
        }
        // Every tab, including the hide-toolbox button, is restyled against the selected tab's
        // tag.
        setTabBackground(filtersButton, current);
        setTabBackground(brushButton, current);
        setTabBackground(backgroundsButton, current);
        setTabBackground(addStickerButton, current);
        setTabBackground(textButton, current);
        setTabBackground(hideToolboxButton, current);
    }

    private void setTabBackground(View tab, View selectedTab) {
        // Tags default to 0 and stay 0 when parsing fails. Example with the selected tag 3: tag 3
        // gets sketchEmoticonSelected, tag 2 sketchLeftSelected, tag 4 sketchRightSelected and tag
        // 1 sketchNotSelected.
        int tabTag = 0;
        int selectedTag = 0;
        try {
            tabTag = Integer.parseInt(tab.getTag().toString());
            selectedTag = Integer.parseInt(selectedTab.getTag().toString());
        } catch (Exception e) {
            UiLog.warnMessage(logTag, "setTabsBackground | Sketch tab tag is not a number.");
        }
        if (tabTag == selectedTag) {
            tab.setBackgroundResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.sketchEmoticonSelected));
            tab.setSelected(true);
        } else if (tabTag == selectedTag - 1) {
            tab.setBackgroundResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.sketchLeftSelected));
            tab.setSelected(false);
        } else if (tabTag == selectedTag + 1) {
            tab.setBackgroundResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.sketchRightSelected));
            tab.setSelected(false);
        } else {
            tab.setBackgroundResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.sketchNotSelected));
            tab.setSelected(false);
        }
    }

}
