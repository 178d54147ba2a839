/*
 * Manages text balloons drawn over a sketch. It builds editable balloon fields, wires the picker
 * list that creates them, renders finished text into PNG files in a file store, and turns those
 * files into image components of the sketch document with cached bitmaps. A balloon moves through
 * setupBalloonList, then a picker tap that calls createBalloonText and bind, then a pending commit
 * that calls saveBalloonImage and addBalloonSticker. The pendingCommit field is shared with the
 * listener classes of this package, which set and clear it. It also animates the visibility of
 * registered balloon views and swaps the hide-toolbox button icon to match.
 */
package com.calmetra.wmc.sketch.components;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.galsavik.join.R;
import com.calmetra.wmc.components.HorizontalListView;
import com.calmetra.wmc.components.LimitedEditText;
import com.calmetra.wmc.sketch.SketchConstants;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.BitmapUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ImageCache;
import unnamed.FileStoreAccess;
import com.calmetra.wmc.utils.ImageSize;
import unnamed.SoftKeyboardUtils;
import unnamed.ToolboxImageAdapter;
import unnamed.UiLog;

public class SketchBalloonController
{
    private final String TAG = "SketchViewComponents";

    private final FragmentActivity activity;
    private final ImageButton hideToolboxButton;

    /**
     * The sketch document. Its saved flag marks a balloon as being edited, and its origin converts
     * between screen placement and document coordinates.
     */
    SketchDocument toolbox;
    SketchStickerLayer stickerLayer;
    /**
     * Null when built with the view-based constructor.
     */
    SketchStickerLayer balloonLayer;
    /**
     * Views registered through addBalloonView; the hide methods skip null entries.
     */
    private List<View> balloons;
    /**
     * Set only by bind, together with callback; both stay null until the first balloon is bound.
     */
    private LimitedEditText currentText;
    private ImageCache callback;
    /**
     * Holds the commit for the balloon last created by the picker; the commit sets this back to
     * null when it runs.
     */
    Runnable pendingCommit;

    public SketchBalloonController(
        FragmentActivity activity,
        SketchDocument toolbox,
        SketchStickerLayer stickerLayer,
        SketchStickerLayer balloonLayer)
    {
        this.activity = activity;
        // Without the button, animateViewVisibility only animates views and changes no icon.
        this.hideToolboxButton = null;
        this.toolbox = toolbox;
        this.stickerLayer = stickerLayer;
        this.balloonLayer = balloonLayer;
        balloons = new ArrayList<>();
    }

    public SketchBalloonController(FragmentActivity activity, View view, SketchDocument toolbox, SketchStickerLayer stickerLayer)
    {
        this.activity = activity;
        this.hideToolboxButton = view.findViewById(R.id.imageButtonHideToolBox);
        this.toolbox = toolbox;
        this.stickerLayer = stickerLayer;
        balloonLayer = null;
        balloons = new ArrayList<>();
    }

    public void hideKeyboard()
    {
        SoftKeyboardUtils.hideKeyboardFor(currentText);
    }

    public void commitPendingBalloon()
    {
        // The document is marked saved when the picker creates a balloon, and the commit clears
        // that mark and nulls itself. A second call therefore does nothing.
        if (toolbox.isSaved() && (pendingCommit != null))
        {
            pendingCommit.run();
        }
    }

    public String getBalloonText()
    {
        // Returns null before any balloon has been bound.
        if (currentText != null)
        {
            return currentText.getText().toString();
        }
        return null;
    }

    public Runnable getPendingCommit()
    {
        return pendingCommit;
    }

    public void hideBalloonViews()
    {
        for (View balloon : balloons)
        {
            if (balloon != null)
            {
                animateViewVisibility(balloon, View.GONE);
            }
        }
    }

    public View createBalloonText()
    {
        // Text balloon
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Example: an origin y of 120 and a margin dimension of 40 px give a top margin of 160 px
        // below the parent's top edge.
        layoutParams.topMargin = (int) toolbox.getOrigin().y + activity.getResources().getDimensionPixelSize(R.dimen.text_balloon_top_margin);

        final LimitedEditText currentText = new LimitedEditText(activity);
        // A freshly generated id; the picker records it in the document, and hideOtherBalloonViews
        // compares ids like it.
        currentText.setId(CompatibilityUtils.generateViewIdCompat());
        currentText.setFocusable(true);
        currentText.setFocusableInTouchMode(true);
        currentText.setTextColor(toolbox.getPaintSettings().getColor());
        currentText.setVisibility(View.VISIBLE);
        currentText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        currentText.bringToFront();
        currentText.requestFocus();

        currentText.addTextChangedListener(new BalloonHintWatcher(this, currentText));
        currentText.setLayoutParams(layoutParams);
        return currentText;
    }

    public void hideOtherBalloonViews(View view)
    {
        // A null view maps to id 0, so every registered balloon whose id is not 0 is hidden.
        int selectedId = view == null ? 0 : view.getId();
        for (View balloon : balloons)
        {
            if (balloon != null)
            {
                if (selectedId != balloon.getId())
                {
                    animateViewVisibility(balloon, View.GONE);
                }
            }
        }
    }

    /**
     * Returns the stored file name, or an empty string when the text is empty or the write fails.
     * Before capturing, it clears composing text and disables the field so the image shows the
     * final text.
     */
    public String saveBalloonImage(LimitedEditText currentText, FileStoreAccess storage)
    {
        if (TextUtils.isEmpty(currentText.getText()))
        {
            return "";
        }

        // Clean composing text to save it
        currentText.clearComposingText();

        // Disable text editing
        currentText.setEnabled(false);

        // Build cache bitmap
        currentText.buildDrawingCache();

        // Save balloon into file store
        String fileName;
        FileOutputStream balloonFile = null;
        try
        {
            // The name is built from the document's next id; for example, an id of 7 gives
            // balloon7.
            fileName = "balloon" + toolbox.nextId();
            balloonFile = storage.openFileForWrite(activity.getApplicationContext(), fileName);
            // Captures the view at scale 1.0 on both axes, so the PNG matches the balloon's
            // on-screen size. PNG is lossless, so the quality value 100 has no effect.
            Bitmap balloonImage = BitmapUtils.captureView(currentText, 1.0F, 1.0F);
            if (!balloonImage.compress(Bitmap.CompressFormat.PNG, 100, balloonFile))
            {
                return "";
            }
            AppUtils.closeQuietly(balloonFile);
        }
        catch (Exception ex)
        {
            // Any exception, including one raised while opening the file, is logged and reported
            // as an empty name.
            UiLog.error(TAG, "createBalloon", ex);
            return "";
        }
        finally
        {
            AppUtils.closeQuietly(balloonFile);
        }
        return fileName;
    }

    /**
     * Looks up the picker container, top layout and touch view under the given root view. The
     * click listener created here keeps all of them for every balloon the list produces.
     */
    public void setupBalloonList(
        View view,
        final View.OnTouchListener touchListener,
        final ImageCache callback,
        final FileStoreAccess storage)
    {
        final LinearLayout container = view.findViewById(R.id.hlv_balloons_list);
        final RelativeLayout topLayout = view.findViewById(R.id.topLayout);
        final View touchView = view.findViewById(R.id.touchView);

        // Create list view
        final HorizontalListView horizontalListView = container.findViewById(R.id.hlv_list_objects);
        // Width fills the container, while the height is fixed to the sketch_trash_height
        // dimension.
        horizontalListView.setLayoutParams(
            new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                view.getResources().getDimensionPixelSize(R.dimen.sketch_trash_height)));

        // Setup a list adapter to draw dynamic sketch objects
        final ToolboxImageAdapter toolboxAdapter = new ToolboxImageAdapter(activity);
        horizontalListView.setAdapter(toolboxAdapter);

        // Setup item click listener
        horizontalListView.setOnItemClickListener(new BalloonItemClickListener(this, container, toolboxAdapter, callback, topLayout, storage, touchView, touchListener));
    }

    public void addBalloonSticker(String stickerPath, int index, FileStoreAccess storage, LimitedEditText view)
    {
        // Nothing is added when the path is null.
        if (stickerPath == null)
        {
            return;
        }

        // Add a new sticker of this balloon
        FileInputStream balloonStream = null;
        try
        {
            balloonStream = storage.openFileForRead(activity.getApplicationContext(), stickerPath);
            Bitmap balloon = BitmapFactory.decodeStream(balloonStream);

            toolbox.setEditable(true);

            // Create balloon components for toolbox
            ImageComponent createdImage;
            // Index 0, the transparent entry, gets no highlight name and 1 in the sixth argument,
            // where other entries get 0. Other entries also cache a shadow copy under "h" plus the
            // path.
            if (index == 0)
            {
                // The centre is converted to document coordinates. For example, left 100, width
                // 200 and origin x 30 give 100 + 100 - 30 = 170.
                createdImage = new ImageComponent(
                    stickerPath,
                    null, new ImageSize(
                    balloon.getWidth(),
                    balloon.getHeight()),
                    view.getLeft() + balloon.getWidth() * 0.5F - toolbox.getOrigin().x,
                    view.getTop() + balloon.getHeight() * 0.5F - toolbox.getOrigin().y,
                    true,
                    1,
                    true,
                    true,
                    "sketch");
            }
            else
            {
                createdImage = new ImageComponent(
                    stickerPath,
                    "h" + stickerPath,
                    new ImageSize(
                        balloon.getWidth(),
                        balloon.getHeight()),
                    view.getLeft() + balloon.getWidth() * 0.5F - toolbox.getOrigin().x,
                    view.getTop() + balloon.getHeight() * 0.5F - toolbox.getOrigin().y,
                    true,
                    0,
                    true,
                    true,
                    "sketch");

                // The shadow is drawn in the accent colour and cached under the same key passed as
                // the component's second argument.
                callback.addBitmapToCache("h" + stickerPath, new BitmapDrawable(activity.getResources(), BitmapUtils.createShadowBitmap(balloon, SketchConstants.ACCENT_COLOR)));
            }

            toolbox.addComponent(createdImage);
            // The plain bitmap is cached under the file name, which matches the component's first
            // argument.
            callback.addBitmapToCache(stickerPath, new BitmapDrawable(activity.getResources(), balloon));

            // Force it to be highlighted
            stickerLayer.setHighlightedItem(createdImage.getTitle());
            // The redraw makes the highlight and the new sticker show at once.
            stickerLayer.invalidate();
        }
        catch (IOException e)
        {
            // Only IOException is caught. If the read fails before addComponent, it is logged and
            // no component is added.
            UiLog.error(TAG, "addBalloon", e);
        }
        finally
        {
            AppUtils.closeQuietly(balloonStream);
        }
    }

    /**
     * Stores the cache that addBalloonSticker writes to and the field that hideKeyboard and
     * getBalloonText read.
     */
    public void bind(final ImageCache callback, final LimitedEditText currentText)
    {
        this.callback = callback;
        this.currentText = currentText;
    }

    /**
     * Animates only a real change, so showing a visible view or hiding a hidden one does nothing,
     * not even the icon swap. Any value other than VISIBLE, including INVISIBLE, hides the view
     * with GONE.
     */
    public void animateViewVisibility(View view, int visible)
    {
        if (visible == View.VISIBLE)
        {
            if (view.getVisibility() != View.VISIBLE)
            {
                // View is hidden, make it visible
                if (hideToolboxButton != null)
                {
                    // The icon reads "hide" after a view is shown and "show" after one is hidden,
                    // resolved from the current theme.
                    hideToolboxButton.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.sketchHideToolbox));
                }

                view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.in_from_bottom));
                view.setVisibility(View.VISIBLE);
            }
            // View is already visible, do nothing
        }
        else
        {
            if (view.getVisibility() == View.VISIBLE)
            {
                // View is visible, make it hidden
                if (hideToolboxButton != null)
                {
                    hideToolboxButton.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.sketchShowToolbox));
                }
                view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.out_from_top));
                view.setVisibility(View.GONE);
            }
            // View is already hidden, do nothing
        }
    }

    public void addBalloonView(View view)
    {
        // Duplicates and nulls are accepted.
        balloons.add(view);
    }

    // The same operations under the names the sketch screens call them by.

    public void hideOtherBalloons(View view) {
        hideOtherBalloonViews(view);
    }

    public void setViewVisibility(View view, int visible) {
        animateViewVisibility(view, visible);
    }

    public void hideAllBalloons() {
        hideBalloonViews();
    }

    public String getCurrentText() {
        return getBalloonText();
    }

    public Runnable getFinishEditAction() {
        return getPendingCommit();
    }

    public void runPendingCommit() {
        commitPendingBalloon();
    }

    public View createEditText() {
        return createBalloonText();
    }

    public void prepareEditText(final ImageCache callback, final LimitedEditText currentText) {
        bind(callback, currentText);
    }

    public String getEditedText(LimitedEditText currentText, FileStoreAccess storage) {
        // Returns the saved balloon file name, or an empty string, rather than the text itself.
        return saveBalloonImage(currentText, storage);
    }

    public void addTextBalloon(String stickerPath, int index, FileStoreAccess storage, LimitedEditText view) {
        addBalloonSticker(stickerPath, index, storage, view);
    }
}
