/*
 * Holds the state of one sketch editing session and carries it across Android parcels: an ordered
 * list of image components, view and image sizes, file paths, brush settings, the current Draw and
 * Palette, and flags for drawing, modified and locked. New components go to the front of the list,
 * so index 0 is the newest. After the no-argument constructor, draw and palette stay null until
 * resetDrawing or resetToBlack runs, and initDrawArea passes them to the DrawArea it builds. The
 * trash helpers look up a container view in the activity by its resource id. The parcel
 * constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.calmetra.wmc.sketch.components;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.galsavik.join.R;
import com.calmetra.wmc.sketch.SketchValues;
import com.calmetra.wmc.sketch.entities.Draw;
import com.calmetra.wmc.sketch.entities.Palette;
import com.calmetra.wmc.sketch.entities.Size2D;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import unnamed.FilterHelper;

public class SketchComponents implements Parcelable {

    /**
     * Ordered newest first when filled through addComponent; the parcel constructor replaces the
     * whole list.
     */
    private List<ImageComponent> components;
    private Size2D imageSize;
    private Size2D viewSize;
    private String backgroundPath;
    private String imageDirectory;
    private String outputPath;
    private PointF viewPosition;
    /**
     * Pre-incremented by nextId, so the first id handed out is "1"; it survives parceling, so ids
     * keep rising after a restore.
     */
    private int idCounter;
    private int backgroundColor;
    private boolean drawing;
    private boolean modified;
    private boolean locked;
    private DrawArea drawArea;
    /**
     * Bounds of the trash container in its parent's coordinates; null until setTrashRegion gets a
     * non-null layout.
     */
    private Region trashRegion;
    private boolean trashVisible;
    private boolean touchEnabled;
    private Size2D sourceSize;
    private Draw draw;
    private Palette palette;
    private String stickerPath;
    private int brushWidth;
    private int brushAlpha;
    private int strokeWidth;
    /**
     * -1 means no filter chosen; applyFilter then does nothing.
     */
    private int selectedIndex;
    private String imageName;

    public Region getTrashRegion() {
        return trashRegion;
    }

    public boolean isTrashVisible() {
        return trashVisible;
    }

    /**
     * Starts an empty Draw and a fresh black Palette and zeroes sourceSize; unlike resetToBlack,
     * it uses SketchValues.COLOR_BLACK and also clears the source size.
     */
    public void resetDrawing() {
        draw = new Draw();
        palette = new Palette();
        palette.setColor(SketchValues.COLOR_BLACK);
        backgroundColor = SketchValues.COLOR_BLACK;
        sourceSize = new Size2D(0, 0);
    }

    public void resetToBlack() {
        draw = new Draw();
        palette = new Palette();
        palette.setColor(Color.BLACK);
        backgroundColor = Color.BLACK;
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isDrawing() {
        return this.drawing;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Call only after the view has been laid out, because getWidth and getHeight return 0 before
     * layout. The draw area is sized to the view and receives the current draw and palette, so one
     * of the reset methods must have run first.
     */
    public void initDrawArea(FragmentActivity activity, View view) {
        this.viewSize = new Size2D(view.getWidth(), view.getHeight());
        this.viewPosition = new PointF(view.getLeft(), view.getTop());
        this.drawArea = new DrawArea(activity);
        this.drawArea.setAreaSize(viewSize.getWidth(), viewSize.getHeight());
        this.drawArea.setAreaProperties(draw, palette);
        drawArea.initialize(this, activity);
    }

    public void setSourceSize(Size2D sourceSize) {
        this.sourceSize = sourceSize;
    }

    public void setViewSize(Size2D viewSize) {
        this.viewSize = viewSize;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setImageName(String name) {
        imageName = name;
    }

    /**
     * Example: with idCounter at 4, this sets it to 5 and returns "5".
     */
    public String nextId() {
        return String.valueOf(++idCounter);
    }

    public void clearDraw() {
        draw.clearFigures();
    }

    public String getBackgroundPath() {
        return backgroundPath;
    }

    public Size2D getImageSize() {
        return imageSize;
    }

    /**
     * Returns 0 until a view size has been set.
     */
    public int getViewHeight() {
        return viewSize != null ? viewSize.getHeight() : 0;
    }

    public Size2D getSourceSize() {
        return sourceSize;
    }

    public Size2D getViewSize() {
        return viewSize;
    }

    public int getViewWidth() {
        return viewSize != null ? viewSize.getWidth() : 0;
    }

    public String getImageDirectory() {
        return imageDirectory;
    }

    public Draw getDraw() {
        return draw;
    }

    public DrawArea getDrawArea() {
        return drawArea;
    }

    public PointF getViewPosition() {
        return viewPosition;
    }

    public int getBrushAlpha() {
        return brushAlpha;
    }

    public int getBrushWidth() {
        return brushWidth;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public List<ImageComponent> getComponents() {
        return components;
    }

    public Palette getPalette() {
        return palette;
    }

    public String getStickerPath() {
        return stickerPath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public String getImageName() {
        return imageName;
    }

    /**
     * The image directory is the external storage root plus "/images". selectedIndex and
     * strokeWidth start at the -1 sentinel, and draw and palette are left null.
     */
    public SketchComponents() {
        components = new ArrayList<>();
        imageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/images";
        selectedIndex = -1;
        strokeWidth = -1;
    }

    /**
     * Removes the first element equal to component; if there is none, the list is unchanged.
     */
    public void removeComponent(ImageComponent component) {
        this.components.remove(component);
    }

    public void setDrawing(boolean drawing) {
        this.drawing = drawing;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public void setStickerPath(String stickerPath) {
        this.stickerPath = stickerPath;
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
    }

    public void setBackgroundPath(String backgroundPath) {
        this.backgroundPath = backgroundPath;
    }

    public void setBrushWidth(int brushWidth) {
        this.brushWidth = brushWidth;
    }

    public void setBrushAlpha(int brushAlpha) {
        this.brushAlpha = brushAlpha;
    }

    /**
     * The read order must match writeToParcel field for field, or later values are read from the
     * wrong bytes. imageSize, trashRegion and drawArea are not written, so they come back null.
     */
    SketchComponents(Parcel in) {
        components = in.createTypedArrayList(ImageComponent.CREATOR);
        viewSize = in.readParcelable(Size2D.class.getClassLoader());
        modified = in.readByte() != 0;
        locked = in.readByte() != 0;
        trashVisible = in.readByte() != 0;
        backgroundPath = in.readString();
        imageDirectory = in.readString();
        outputPath = in.readString();
        idCounter = in.readInt();
        backgroundColor = in.readInt();
        selectedIndex = in.readInt();
        drawing = in.readByte() != 0;
        touchEnabled = in.readByte() != 0;
        brushAlpha = in.readInt();
        stickerPath = in.readString();
        strokeWidth = in.readInt();
        sourceSize = in.readParcelable(Size2D.class.getClassLoader());
        viewPosition = in.readParcelable(PointF.class.getClassLoader());
        draw = in.readParcelable(Draw.class.getClassLoader());
        palette = in.readParcelable(Palette.class.getClassLoader());
        brushWidth = in.readInt();
        imageName = in.readString();
    }

    public void setViewPosition(int x, int y) {
        this.viewPosition = new PointF(x, y);
    }

    /**
     * A null layout is ignored, and any earlier region is kept. The rectangle uses the view's
     * left, top, right and bottom, which are relative to its parent.
     */
    public void setTrashRegion(LinearLayout trashRegion) {
        if (trashRegion == null) {
            return;
        }

        this.trashRegion = new Region(
                new Rect(trashRegion.getLeft(), trashRegion.getTop(), trashRegion.getRight(), trashRegion.getBottom()));
    }

    /**
     * Does nothing if the activity is null or the container id is not found in its view hierarchy.
     */
    public void setTrashEnabled(FragmentActivity activity, boolean enabled) {
        if (activity == null) {
            return;
        }

        View trashContainer = activity.findViewById(R.id.ll_sketch_trash_container);
        if (trashContainer != null) {
            trashContainer.setEnabled(enabled);
        }
    }

    public void setTrashVisibility(FragmentActivity activity, int visibility) {
        if (activity == null) {
            return;
        }

        View trashContainer = activity.findViewById(R.id.ll_sketch_trash_container);
        if (trashContainer != null) {
            trashContainer.setVisibility(visibility);
        }
    }

    /**
     * Reapplies the stored selectedIndex. Passing a null helper makes applyFilterWithIndex create
     * a new FilterHelper.
     */
    public void applyFilter(FragmentActivity activity, GPUImageView gpuImageView) {
        applyFilterWithIndex(activity, gpuImageView, selectedIndex, null);
    }

    public void applyFilterWithIndex(final FragmentActivity activity,
                                     final GPUImageView gpuImageView,
                                     final int filterIndex,
                                     FilterHelper gpuImageUtils) {
        // The early return comes before selectedIndex is assigned, so an index of -1 never
        // overwrites an earlier selection.
        if (activity == null || filterIndex == -1) {
            return;
        }
        selectedIndex = filterIndex;
        final FilterHelper filterUtil =
                gpuImageUtils == null ? new FilterHelper(activity) : gpuImageUtils;
        // runOnUiThread runs the task at once when already on the UI thread; otherwise it posts it
        // to the UI thread's queue.
        activity.runOnUiThread(new ApplyFilterRunnable(this, filterUtil, filterIndex, gpuImageView));
    }

    /**
     * Example: adding A and then B gives [B, A].
     */
    public void addComponent(ImageComponent component) {
        if (components == null) {
            components = new ArrayList<>();
        }
        this.components.add(0, component);
    }

    /**
     * The Integer is unboxed, so a null index throws NullPointerException. The index must lie in
     * 0..size, or add throws IndexOutOfBoundsException.
     */
    public void insertComponent(Integer index, ImageComponent component) {
        if (components == null) {
            components = new ArrayList<>();
        }
        this.components.add(index, component);
    }

    /**
     * Removes by position, unlike removeComponent, which removes by equality. Throws
     * IndexOutOfBoundsException when the index is outside 0..size-1.
     */
    public void removeComponentAt(int index) {
        this.components.remove(index);
    }

    /**
     * Replaces in place, so the list size and the other items' order stay the same.
     */
    public void setComponent(int index, ImageComponent component) {
        this.components.set(index, component);
    }

    public void setImageSize(Size2D imageSize) {
        this.imageSize = imageSize;
    }

    public void setTrashVisible(boolean trashVisible) {
        this.trashVisible = trashVisible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as a byte of 1 or 0, and the constructor maps any nonzero byte back
        // to true.
        dest.writeTypedList(components);
        dest.writeParcelable(viewSize, flags);
        dest.writeByte(modified ? (byte) 1 : 0);
        dest.writeByte(locked ? (byte) 1 : 0);
        dest.writeByte(trashVisible ? (byte) 1 : 0);
        dest.writeString(backgroundPath);
        dest.writeString(imageDirectory);
        dest.writeString(outputPath);
        dest.writeInt(idCounter);
        dest.writeInt(backgroundColor);
        dest.writeInt(selectedIndex);
        dest.writeByte(drawing ? (byte) 1 : 0);
        dest.writeByte(touchEnabled ? (byte) 1 : 0);
        dest.writeInt(brushAlpha);
        dest.writeString(stickerPath);
        dest.writeInt(strokeWidth);
        dest.writeParcelable(sourceSize, flags);
        dest.writeParcelable(viewPosition, flags);
        dest.writeParcelable(draw, flags);
        dest.writeParcelable(palette, flags);
        dest.writeInt(brushWidth);
        dest.writeString(imageName);
    }

    /**
     * Required by Parcelable; Android looks up this static field to rebuild instances through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<SketchComponents> CREATOR =
            new SketchComponentsCreator();
}
