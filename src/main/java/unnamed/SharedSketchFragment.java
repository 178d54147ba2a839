/*
 * Runs a shared sketch overlay during a call: the user draws strokes, picks stroke and background
 * colours, chooses a background image and undoes their own strokes. The action list in the
 * SharedSketchAndMapManager singleton is the source of truth, and refreshSketch clears the
 * DrawArea and redraws the whole list. setupViews runs from onActivityCreated and starts measuring
 * the content layout; initSketchView then builds the SketchDocument, restores the background,
 * redraws, processes any pending image result and updates the undo button. Listeners are attached
 * in onResume and detached in onPause. Activity results are only stored when they arrive and are
 * processed once a DrawArea exists.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapUtils;
import com.calmetra.wmc.calls.sharedsketchandmap.SketchConstants;
import com.calmetra.wmc.calls.sharedsketchandmap.ui.SharedAction;
import com.calmetra.wmc.calls.sharedsketchandmap.ui.SharedActionLinearLayout;
import com.calmetra.wmc.calls.sharedsketchandmap.ui.SharedActionListener;
import com.calmetra.wmc.calls.sharedsketchandmap.ui.SharedColorAction;
import com.calmetra.wmc.calls.sharedsketchandmap.ui.SharedImageAction;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.components.colorpicker.ColorPickerView;
import com.calmetra.wmc.components.colorpicker.ColorSelectionListener;
import com.calmetra.wmc.filetransfer.FileTransferManager;
import com.calmetra.wmc.sketch.components.ComponentListener;
import com.calmetra.wmc.sketch.components.DrawArea;
import com.calmetra.wmc.sketch.components.SketchDocument;
import com.calmetra.wmc.sketch.components.SketchGestureListener;
import com.calmetra.wmc.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the shared sketch permanent overlay during a call
 *
 */
public class SharedSketchFragment extends BaseFragment implements SharedActionListener,
        ColorSelectionListener,
        ComponentListener, SharedModuleActionsListener {

    /**
     * This key and the next two store selectedColor, selectedBackgroundColor and undoCount in the
     * saved-instance bundle, written in onSaveInstanceState and read in onActivityCreated.
     */
    private static final String ARG_COLOR_SELECTED_BUNDLE = "shared_selected_color_saved_bundle";

    private static final String ARG_BACKGROUND_COLOR_SELECTED_BUNDLE = "shared_selected_background_color_saved_bundle";

    private static final String ARG_UNDO_COUNT_BUNDLE = "shared_undo_count_saved_bundle";

    private SketchDocument sketchView;

    SharedActionLinearLayout actionsLayout;

    /**
     * Zero means no background colour is chosen: restoreBackgroundColor then paints STROKE_COLOR,
     * and processActivityResult resets it to zero when an image result is handled.
     */
    int selectedBackgroundColor = com.calmetra.wmc.sketch.SketchConstants.LIGHT_COLOR;

    private ColorPickerView colorPickerView;

    /**
     * Counts own undos since the last stroke. Each undo adds one and each new stroke removes one,
     * never going below zero. canUndoMore stops at 5, so after five undos the button is disabled
     * until a stroke brings the count down to 4.
     */
    private int undoCount = 0;

    /**
     * -1 means the fragment has not paused yet. Otherwise it holds the number of actions at pause,
     * so that onResume can tell whether actions arrived in between.
     */
    private int actionCountOnPause = -1;

    private int selectedColor = com.calmetra.wmc.sketch.SketchConstants.DARK_COLOR;

    /**
     * requestCode and resultData together hold a pending successful activity result until
     * processActivityResult consumes it and sets resultData back to null.
     */
    private int requestCode;

    private Intent resultData;

    // region Undo

    private void undoAndRefresh() {
        // The undo button state is re-evaluated afterwards because undoMyLastAction may have
        // changed undoCount.
        undoMyLastAction();
        updateUndoActionState();
    }
    // endregion

    void refreshSketch() {
        DrawArea drawArea = getDrawArea();
        if (drawArea != null) {
            // Clearing first makes actions that are no longer in the list, such as undone strokes,
            // vanish when everything is redrawn.
            drawArea.clear();
        }
        // The last argument tells the drawing helper whether an activity result is still pending.
        SharedSketchAndMapUtils.drawSharedActions(getDrawArea(), getSharedActions(), resultData != null);
    }

    /**
     * Creates the shared actions list to display in the shared sketch menu
     */
    private List<SharedAction> createSharedActions() {
        List<SharedAction> actions = new ArrayList<>();
        // The ids 1, 3 and 5 are what onSharedActionSelected, onColorSelected and
        // updateColorPicker compare against to route clicks.
        actions.add(new SharedImageAction(SketchConstants.ACTION_ID_1, R.string.shared_action_undo, R.drawable.wit_white_shared_action_undo, false));
        // The colour swatch starts at selectedColor, which onActivityCreated has already restored
        // before setupViews builds this list.
        actions.add(new SharedColorAction(SketchConstants.ACTION_ID_3, R.string.shared_action_color, selectedColor, true));
        actions.add(new SharedImageAction(SketchConstants.ACTION_ID_5, R.string.shared_action_background, R.drawable.wit_white_shared_action_background, true));
        return actions;
    }

    private List<EnrichedCallingSharedModuleAction> getSharedActions() {
        return SharedSketchAndMapManager.getInstance().getActions();
    }

    final DrawArea getDrawArea() {
        if (sketchView == null) {
            return null;
        }
        return sketchView.getDrawArea();
    }

    /**
     * Verifies if there are actions that can be undone
     */
    private boolean hasUndoableActions() {
        List<EnrichedCallingSharedModuleAction> sharedActions = getSharedActions();
        int othersActionsLeftToUndo = 0;
        int actualUndoActionsLeftToUndo = 0;
        // Scans newest to oldest over enabled actions. SharedSketchItem actions are counted first,
        // and only other enabled drawing actions go to the second counter. Undo is possible when
        // the counts differ: for example 3 items and 1 drawing give true, 2 and 2 give false.
        for (int i = sharedActions.size() - 1; i >= 0; i--) {
            unnamed.SharedAction action = SharedSketchActionFactory.createAction(getDrawArea(), sharedActions.get(i));
            if (action != null && action.isEnabled()) {
                if (action instanceof SharedSketchItem) {
                    othersActionsLeftToUndo++;
                } else if (action.isEnabled() && action.isDrawing()) {
                    actualUndoActionsLeftToUndo++;
                }
            }
        }
        int size = othersActionsLeftToUndo - actualUndoActionsLeftToUndo;
        return size != 0;
    }

    /**
     * Verifies if we can allow to undo more actions
     */
    private boolean canUndoMore() {
        // Both conditions must hold, so a fifth undo disables the button even when undoable
        // actions remain.
        return hasUndoableActions() && undoCount < 5;
    }

    @SuppressLint("SwitchIntDef")
    private void showBackgroundImagePicker() {
        UiLog.debug(logTag, "onBackgroundImageSelected");
        // The title string is also the dialog id that onDestroy removes through DialogManager.
        BottomSheetBuilder builder = new BottomSheetBuilder("Shared Sketch Background", 3);
        builder.addItems(BottomSheetUtils.buildAssetTiles());
        // The chosen tile is delivered through unnamed.SharedActionListener, which wraps this
        // fragment.
        builder.setItemListener(new unnamed.SharedActionListener(this));
        BottomSheetFragment.show(builder, getFragmentManagerCompat());
    }

    private void restoreBackgroundColor() {
        List<EnrichedCallingSharedModuleAction> sharedActions = getSharedActions();
        ImageView drawArea = getDrawArea();
        if (drawArea != null) {
            // The current field value is applied first, with zero falling back to STROKE_COLOR;
            // the scan below only updates the field.
            drawArea.setBackgroundColor(selectedBackgroundColor != 0 ? selectedBackgroundColor : SketchConstants.STROKE_COLOR);
        }

        if (sharedActions.isEmpty()) {
            return;
        }

        // Walks newest to oldest and stops at the first image or background-colour action the
        // factory can build. A ParcelableItem supplies its colour, and a ResetColorAction sets
        // zero, meaning no colour.
        for (int i = sharedActions.size() - 1; i >= 0; i--) {
            EnrichedCallingSharedModuleAction item = sharedActions.get(i);
            if (item.getType() == EnrichedCallingSharedModuleAction.Type.TYPE_SKETCH_IMAGE || item.getType() == EnrichedCallingSharedModuleAction.Type.TYPE_SKETCH_BACKGROUND_COLOR) {
                unnamed.SharedAction action = SharedSketchActionFactory.createAction(getDrawArea(), item);
                if (action != null) {
                    if (action instanceof ParcelableItem) {
                        selectedBackgroundColor = ((ParcelableItem) action).getBackgroundColor();
                        break;
                    }
                    if (action instanceof ResetColorAction) {
                        selectedBackgroundColor = 0;
                        break;
                    }
                }
            }
        }
    }

    public static SharedSketchFragment newInstance() {
        return new SharedSketchFragment();
    }

    private void setupViews() {
        // If it doesn't have a root yet, from this point on it won't work, so stop
        if (getView() == null) {
            return;
        }

        //INITIALIZE COLOR PICKER
        colorPickerView = getView().findViewById(R.id.color_picker_list);

        //SETUP END SESSION LISTENER
        View tvEndSession = getView().findViewById(R.id.tv_end_session);
        // Clicks on the end-session view are handled by SketchMapClickListener, which keeps a
        // reference to this fragment.
        tvEndSession.setOnClickListener(new SketchMapClickListener(this, tvEndSession));

        // SETUP ACTIONS
        actionsLayout = getView().findViewById(R.id.ll_actions_container);
        actionsLayout.setActions(createSharedActions());

        // SETUP SKETCH
        final FrameLayout contentLayout = getView().findViewById(R.id.fl_content);
        contentLayout.setDrawingCacheEnabled(true);
        // The size is delivered to SketchLayoutSizeListener together with the content layout,
        // which becomes the host of the draw area.
        SizeDeterminer.create().getSize(contentLayout, new SketchLayoutSizeListener(this, contentLayout));
    }

    /**
     * Removes my last share sketch action
     */
    private void undoMyLastAction() {
        // An empty list means no undo, so undoCount and the shared state stay untouched.
        if (getSharedActions().isEmpty()) {
            UiLog.debug(logTag, "undoMyLastAction | No actions to undo");
            return;
        }
        int undoActionCount = 0;
        // Counts the user's own drawing actions from newest to oldest and stops after the second.
        // Only zero versus non-zero matters afterwards: a single own stroke still lets the undo
        // proceed, and none returns early.
        for (int i = getSharedActions().size() - 1; i >= 0; i--) {
            EnrichedCallingSharedModuleAction sharedAction = getSharedActions().get(i);
            //ignore incoming actions
            if (sharedAction.isIncoming()) {
                continue;
            }

            unnamed.SharedAction action = SharedSketchActionFactory.createAction(getDrawArea(), sharedAction);
            if (action != null && action.isDrawing()) {
                if (undoActionCount == 1) {
                    undoActionCount++;
                    break;
                }
                undoActionCount++;
            }
        }
        if (undoActionCount == 0) {
            return;
        }
        // The undo is counted before it is shared, so canUndoMore sees the new total when
        // undoAndRefresh updates the button.
        undoCount++;
        // The undo is sent as a new SharedSketchItem marked true rather than by removing an entry,
        // and the redraw then reflects the updated list.
        new SharedSketchItem(true).shareSketch(null);
        refreshSketch();
    }

    /**
     * Undo others last shared action
     */
    final void undoOtherLastAction() {
        if (getSharedActions().isEmpty()) {
            UiLog.debug(logTag, "undoOtherLastAction | No actions to undo");
            return;
        }
        boolean undoResult = false;
        // Looks only at incoming actions and stops at the newest drawing one. Nothing is shared
        // and undoCount is not touched; finding one just triggers a redraw.
        for (int i = getSharedActions().size() - 1; i >= 0; i--) {
            EnrichedCallingSharedModuleAction sharedAction = getSharedActions().get(i);
            //ignore own actions
            if (!sharedAction.isIncoming()) {
                continue;
            }

            unnamed.SharedAction action = SharedSketchActionFactory.createAction(getDrawArea(), sharedAction);
            if (action != null && action.isDrawing()) {
                undoResult = true;
                break;
            }
        }
        if (!undoResult) {
            return;
        }
        refreshSketch();
    }

    /**
     * Updates the undo action state based on the validation <pre>{@link #canUndoMore()}</pre>
     */
    void updateUndoActionState() {
        // actionsLayout is still null before setupViews has found it, or when the view was missing
        // at that time.
        if (actionsLayout == null) {
            UiLog.warnMessage(logTag, "updateUndoActionState | Unable to update undo action state.");
            return;
        }
        actionsLayout.setActionEnable(SketchConstants.ACTION_ID_1, canUndoMore());
    }

    /**
     * Initializes the DrawArea on the UI
     */
    void initSketchView(ViewGroup drawArea) {
        // If it doesn't have a root yet, from this point on it won't work, so stop
        if (getView() == null) {
            return;
        }

        // Setup SketchView
        sketchView = new SketchDocument();
        sketchView.setModified(false);
        sketchView.resetToDefault();
        sketchView.initDrawArea(getActivity(), drawArea);
        sketchView.getDrawArea().setComponentListener(this);
        drawArea.addView(sketchView.getDrawArea());

        final View touchView = getView().findViewById(R.id.touchView);
        touchView.setOnTouchListener(new SketchGestureListener(getActivity(), sketchView));
        // The touch view is brought to the front so that gestures reach SketchGestureListener
        // instead of the views beneath it.
        touchView.bringToFront();
        // The stroke width is 0.01 of the draw area, converted to pixels; onComponentChanged
        // converts it back to a fraction when sharing.
        sketchView.getPaintSettings().setStrokeWidth(SharedSketchAndMapUtils.fractionToPixels(0.01F, sketchView.getDrawArea()));
        sketchView.getPaintSettings().setColor(selectedColor);

        // The background is restored before the redraw. The pending result is processed only after
        // the draw area exists, because processActivityResult returns early without one and keeps
        // the result for this point.
        restoreBackgroundColor();
        refreshSketch();
        processActivityResult(requestCode, resultData);
        updateUndoActionState();
    }

    /**
     * Gets the real path for a given uri.
     *
     * @param photoUri The uri to retrieve
     * @return The file path or null
     */
    private FileStorePath getFilePathFromUri(Uri photoUri) {
        String filePath;
        String[] columns = {MediaStore.MediaColumns.DATA};

        // Only the DATA column is requested; a null cursor returns null.
        Cursor cursor = getActivity().getContentResolver().query(photoUri,
                columns, null, null, null);

        // If it doesn't have a cursor, nothing to do
        if (cursor == null) {
            return null;
        }

        if (cursor.moveToFirst()) {
            filePath = cursor.getString(0);
        } else {
            // With no row the method still returns a FileStorePath, built with a null path.
            filePath = null;
        }
        // The cursor is closed before the path object is built, on both row outcomes.
        cursor.close();

        return new FileStorePath(filePath, FileStorePath.View.ORIGINAL);
    }

    /**
     * Loads the image at the given path in the background
     */
    void startImageLoad(String photoUrl) {
        TaskExecutors.executeSingle(new SetBackgroundImageTask(this, photoUrl));
    }

    /**
     * Handles the selected image file in the background
     */
    private void uploadImage(String fileName, Uri uri) {
        TaskExecutors.launchSafely(new SketchImageFileTask(this, fileName, uri));
    }

    // region Fragment lifecycle callbacks

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // The fallback values apply only when a key is missing from the bundle; a zero
            // background colour then means no colour.
            undoCount = savedInstanceState.getInt(ARG_UNDO_COUNT_BUNDLE, 0);
            selectedColor = savedInstanceState.getInt(ARG_COLOR_SELECTED_BUNDLE, 0);
            selectedBackgroundColor = savedInstanceState.getInt(ARG_BACKGROUND_COLOR_SELECTED_BUNDLE, 0);
        }
        // Views are set up after the restore, so the colour action and pickers see the restored
        // values.
        setupViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        UiLog.debug(logTag, "onActivityResult | request code=" + requestCode + " | result code=" + resultCode + " | data=" + intent);
        // Unsuccessful results are ignored and leave any earlier pending result in place.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The result is only stored here. initSketchView or onResume processes it, once a draw
        // area can take it.
        this.requestCode = requestCode;
        resultData = intent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shared_sketch_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same id as the builder title in showBackgroundImagePicker, so the picker dialog
        // does not outlive the fragment.
        DialogManager.get().removeDialogById("Shared Sketch Background");
    }

    @Override
    public void onPause() {
        // Every listener is detached, so shared updates, strokes, action clicks and colour picks
        // are not delivered while paused.
        SharedSketchAndMapManager.getInstance().removeSharedSessionListener(this);
        if (sketchView != null && sketchView.getDrawArea() != null) {
            sketchView.getDrawArea().removeComponentListener();
        }
        if (actionsLayout != null) {
            actionsLayout.clearListener();
        }
        if (colorPickerView != null) {
            colorPickerView.clearSelectionListener();
        }

        // The ternary gives the same number as size(); the count is compared in onResume.
        actionCountOnPause = getSharedActions().isEmpty() ? 0 : getSharedActions().size();
        super.onPause();
    }

    @Override
    public void onResume() {
        SharedSketchAndMapManager.getInstance().addSharedSessionListener(this);
        if (sketchView != null && sketchView.getDrawArea() != null) {
            sketchView.getDrawArea().setComponentListener(this);
        }
        if (actionsLayout != null) {
            actionsLayout.setListener(this);
        }
        if (colorPickerView != null) {
            colorPickerView.setSelectionListener(this);
        }
        // Redraws only when the list grew while paused: pausing at 4 and resuming at 6 refreshes,
        // while an equal or smaller count does not.
        if (actionCountOnPause != -1 && getSharedActions().size() > actionCountOnPause) {
            refreshSketch();
        }
        // A result that arrived while paused is handled here, provided the draw area already
        // exists.
        processActivityResult(requestCode, resultData);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(ARG_UNDO_COUNT_BUNDLE, undoCount);
        outState.putInt(ARG_COLOR_SELECTED_BUNDLE, selectedColor);
        outState.putInt(ARG_BACKGROUND_COLOR_SELECTED_BUNDLE, selectedBackgroundColor);
        super.onSaveInstanceState(outState);
    }

    // endregion

    // region ColorSelectionListener callbacks

    @Override
    public void onColorSelected(int color) {
        // Routing uses whichever menu action is currently selected: 3 sets the stroke colour, 5
        // the background, and anything else drops the colour. actionsLayout must already exist.
        if (actionsLayout.getSelectedAction() == SketchConstants.ACTION_ID_3) {
            selectSketchColor(color);
        } else if (actionsLayout.getSelectedAction() == SketchConstants.ACTION_ID_5) {
            selectBackgroundColor(color);
        }
    }

    // endregion

    @Override
    public void onImageSelected(int id) {
        // Only the background tile opens the image picker; other image ids do nothing.
        if (id == R.drawable.wit_white_shared_action_background) {
            showBackgroundImagePicker();
        }
    }

    // region ComponentListener callbacks

    @Override
    public void onComponentChanged(PointPath path) {
        // The pixel width is turned back into a fraction of the draw area, the inverse of the
        // conversion in initSketchView, before the stroke is committed.
        float fraction = SharedSketchAndMapUtils.pixelsToFraction(sketchView.getPaintSettings().getWidth(), sketchView.getDrawArea());

        new SketchDrawAction(path, sketchView.getPaintSettings().getColor(), fraction, true).commit(getDrawArea());
        // The pre-decrement and max keep the count at zero or above: 3 becomes 2, and 0 stays 0.
        undoCount = Math.max(--undoCount, 0);
        updateUndoActionState();
    }

    // endregion

    private void setBackgroundImage(Uri uri) {
        UiLog.debug(logTag, "setBackgroundImage | set share sketch photo. | selected image uri: " + uri);
        if (uri == null) {
            return;
        }

        // The picked file's store path becomes the background.
        FileTransferUtils.submitFileTask(uri, path -> {
            // A null store path means nothing is loaded and the background stays as it is.
            if (path != null) {
                startImageLoad(FileStore.fullpath(path));
            }
        });


    }

    /**
     * Invoked when an action is selected.
     *
     * @param action     The action
     * @param isSelected True if the action is currently selected, False otherwise.
     */
    private void onActionToggled(SharedAction action, boolean isSelected) {
        // The palette is switched to match the toggled action before the picker is shown or
        // hidden.
        updateColorPicker(action.getId());
        showColorPicker(isSelected);
        if (!isSelected) {
            // On deselection the paint goes back to the colour on the stroke-colour action, so
            // browsing the background palette does not change the pen. sketchView must already
            // exist.
            int color = actionsLayout.getActionColorValue(SketchConstants.ACTION_ID_3);
            sketchView.getPaintSettings().setColor(color);
        }
    }

    /**
     * Handles file uploads done through the image picker.
     * <p>
     * If the file is known to the FileTransferManager, it is handled by its display name,
     * otherwise it is set as the sketch background.
     *
     * @param photoUri The uri received from the image picker.
     */
    private void handleGalleryFile(Uri photoUri) {
        if (photoUri == null) {
            return;
        }
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
        Cursor cursor = null;
        try {
            // A query that throws IllegalArgumentException or NullPointerException is logged and
            // leaves cursor null, which falls through to the final branch.
            cursor = getActivity().getContentResolver().query(photoUri, projection, null, null, null);
        } catch (IllegalArgumentException e) {
            UiLog.warnMessage(logTag, "handleGalleryFile | Unable to retrieve cursor for uri. IllegalArgumentException | reason = "
                    + e.getLocalizedMessage() + " | uri=" + photoUri.toString());
        } catch (NullPointerException e) {
            UiLog.warnMessage(logTag, "handleGalleryFile | Unable to retrieve cursor for uri. NullPointerException. | reason = "
                    + e.getLocalizedMessage() + " | uri=" + photoUri.toString());
        }
        if (cursor != null) {
            boolean hasRow = cursor.moveToFirst();
            // Document and gallery uris are uploaded under their display name. Other uris with a
            // cursor go straight to setBackgroundImage.
            if (FileTransferManager.getInstance().isDocumentUri(photoUri) || FileTransferManager.getInstance().isGalleryUri(photoUri)) {
                int colIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                // If the DISPLAY_NAME column is absent, nothing is uploaded at all.
                if (colIndex != -1) {
                    String displayName = hasRow ? cursor.getString(colIndex) : null;
                    if (displayName == null || displayName.trim().length() == 0) {
                        // A missing, empty or blank name is replaced by a generated one such as
                        // photo12345.jpg, built from the current milliseconds.
                        displayName = "photo" + System.currentTimeMillis() + ".jpg";
                    }
                    uploadImage(displayName, photoUri);
                }
            } else {
                setBackgroundImage(photoUri);
            }
            // The cursor is closed on every path where it was opened.
            cursor.close();
        } else if (photoUri.toString().length() > 0) {
            uploadImage("photo" + System.currentTimeMillis() + ".jpg", photoUri);
        }
    }

    /**
     * Shows the color picker view
     *
     * @param show Parameter to show or hide the color picker
     */
    void showColorPicker(boolean show) {
        // If it doesn't have a root yet, from this point on it won't work, so stop
        if (getView() == null) {
            return;
        }

        View colorPickerContainer = getView().findViewById(R.id.color_picker_container);
        if (!show) {
            // The animation runs only on a real change between VISIBLE and GONE. A container in
            // the INVISIBLE state matches neither branch and is left alone.
            if (colorPickerContainer.getVisibility() == View.VISIBLE) {
                colorPickerContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_from_top));
                colorPickerContainer.setVisibility(View.GONE);
            }
        } else {
            if (colorPickerContainer.getVisibility() == View.GONE) {
                colorPickerContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_from_bottom));
                colorPickerContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void processActivityResult(int requestCode, Intent intent) {
        // Both early returns keep resultData, so the result is retried later; only a completed
        // pass clears it.
        if (intent == null) {
            return;
        }

        if (getDrawArea() == null) {
            return;
        }
        // The colour is reset to zero because an image result is about to replace the background.
        selectedBackgroundColor = 0;

        // Any other request code does nothing but clear the pending result.
        switch (requestCode) {
            // camera picture
            case 30:
                Uri photoUri = (Uri) intent.getParcelableExtra("com.galsavik.join.intent.extra.CAMERA_PICTURE");
                UiLog.debug(logTag, "processOnActivityResult | handle camera picture. | uri=" + photoUri);
                loadPhotoFromUri(photoUri);
                break;
            // gallery file
            case 31:
                Uri selectedImageUri = intent.getData();
                UiLog.debug(logTag, "processOnActivityResult | handle gallery file. | uri: " + selectedImageUri);
                handleGalleryFile(selectedImageUri);
                break;
        }
        // Cleared so that onResume and initSketchView do not handle the same result again.
        resultData = null;
    }

    /**
     * Update the new shared actions
     *
     * @param uri           The participant's URI
     * @param sharedActions The new list of shared actions
     */
    @Override
    public void onActionsUpdated(URI uri, List<EnrichedCallingSharedModuleAction> sharedActions) {
        // Every incoming action is passed through the factory, and null results are kept in the
        // list as they are.
        List<unnamed.SharedAction> actions = new ArrayList<>();
        for (EnrichedCallingSharedModuleAction action : sharedActions) {
            actions.add(SharedSketchActionFactory.createAction(getDrawArea(), action));
        }
        // The built list goes to ResultCallback, which gets this fragment in both roles, through
        // runWhenReady.
        runWhenReady(new ResultCallback(this, this, actions));
    }

    @Override
    public void onActionsLoaded(URI uri, List<EnrichedCallingSharedModuleAction> sharedActions) {

    }

    @Override
    public void onSharedActionSelected(SharedAction action, boolean isSelected) {
        UiLog.debug(logTag, "onSharedActionSelected | action=" + action + " | isSelected=" + isSelected);

        // Undo runs immediately; the two colour actions instead toggle the picker with their
        // current selection state.
        if (action.getId() == SketchConstants.ACTION_ID_1) { // Undo button is selected
            undoAndRefresh();
        } else if (action.getId() == SketchConstants.ACTION_ID_3 || action.getId() == SketchConstants.ACTION_ID_5) { // Color picker is toggled
            onActionToggled(action, isSelected);
        }
    }

    /**
     * Loads the image from the storage.
     *
     * @param photoUri The uri of the photo to load.
     */
    void loadPhotoFromUri(Uri photoUri) {
        if (photoUri == null) {
            return;
        }
        // A uri whose real path cannot be resolved is dropped without loading.
        String photoPath = AppUtils.getRealPathFromUri(photoUri);
        if (photoPath != null) {
            startImageLoad(photoPath);
        }
    }

    private void selectSketchColor(int color) {
        // The field, the swatch on the action and the paint are all kept in step. The action is
        // then deselected, so the next picker toggle starts from a closed state.
        selectedColor = color;
        actionsLayout.setActionColorValue(SketchConstants.ACTION_ID_3, color);
        showColorPicker(false);
        sketchView.getPaintSettings().setColor(color);
        actionsLayout.setActionSelected(SketchConstants.ACTION_ID_3, false);
    }

    private void selectBackgroundColor(int color) {
        // The colour is applied locally first and then committed as a ParcelableItem, the same
        // type restoreBackgroundColor reads back from the shared list.
        selectedBackgroundColor = color;
        showColorPicker(false);
        ImageView drawArea = getDrawArea();
        if (drawArea != null) {
            drawArea.setBackgroundColor(color);
        }
        new ParcelableItem(color, true).commitAction(getDrawArea());
        actionsLayout.setActionSelected(SketchConstants.ACTION_ID_5, false);
    }

    /**
     * Updates the color picker action, changing its content according to the selected action
     *
     * @param actionId Selected action identifier
     */
    final void updateColorPicker(int actionId) {
        // Each action gets its own palette and preselects its stored colour. Any other id leaves
        // the picker as it was, and colorPickerView must already be set by setupViews.
        if (actionId == SketchConstants.ACTION_ID_3) {
            colorPickerView.setColorPicker(R.array.shared_sketch_color_picker);
            colorPickerView.setSelectedColor(selectedColor, 255);
        } else if (actionId == SketchConstants.ACTION_ID_5) {
            colorPickerView.setColorPicker(R.array.shared_sketch_background_color_picker);
            colorPickerView.setSelectedColor(selectedBackgroundColor, 255);
        }
    }
}
