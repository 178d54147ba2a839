/*
 * Keeps the editable state of one sketch and carries most of it across a Parcel. That state covers
 * the ordered list of image components, the measured view size and origin, drawing and paint
 * state, the chosen filter and several status flags. initDrawArea measures the base view and
 * builds a DrawArea from the current draw state and paint settings, so a new document needs
 * resetToDefault or resetToBlack first. applyFilter hands the filtering to a runnable on the UI
 * thread. canvasSize, drawArea and clipRegion are not parcelled and are null after a restore, so
 * canvasSize has to be set again and initDrawArea and updateClipRegion have to run again.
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
import com.calmetra.wmc.sketch.SketchConstants;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import unnamed.BrushSettings;
import unnamed.ContactListParcel;
import unnamed.FilterAdapter;
import com.calmetra.wmc.utils.ImageSize;

public class SketchDocument implements Parcelable {
    /**
     * Index 0 holds the newest component, because addComponent inserts at the front.
     */
    private List<ImageComponent> components = new ArrayList<>();
    private ImageSize canvasSize;
    private String documentName;
    private String imageDirectory;
    private ImageSize viewSize;
    private boolean editable;
    private boolean drawingEnabled;
    private String outputPath;
    private boolean modified;
    /**
     * Source of nextId; it is parcelled, so ids keep increasing after a restore.
     */
    private int counter;
    /**
     * -1 means no filter chosen; the default constructor sets it, and applyFilter ignores -1.
     */
    private int filterIndex;
    private boolean saved;
    private boolean ready;
    private int brushSize;
    private String projectName;
    private ImageSize offset;
    private ContactListParcel drawState;
    private BrushSettings paintSettings;
    private DrawArea drawArea;
    /**
     * Top-left of the base view in its parent's coordinates, taken in initDrawArea or set through
     * setOrigin.
     */
    private PointF origin;
    /**
     * -1 means nothing selected, as set by the default constructor.
     */
    private int selectedIndex;
    private int layerCount;
    private int backgroundColor;
    private Region clipRegion;
    private String exportPath;

    public boolean isDrawingEnabled() {
        return drawingEnabled;
    }

    /**
     * Replaces the draw state and paint settings with new ones on a dark background and zeroes the
     * offset.
     */
    public void resetToDefault() {
        drawState = new ContactListParcel();
        paintSettings = new BrushSettings();
        paintSettings.setBackgroundColor(SketchConstants.DARK_COLOR);
        backgroundColor = SketchConstants.DARK_COLOR;
        offset = new ImageSize(0, 0);
    }

    /**
     * Same as resetToDefault but with a black background, and the offset is left as it was.
     */
    public void resetToBlack() {
        drawState = new ContactListParcel();
        paintSettings = new BrushSettings();
        paintSettings.setBackgroundColor(Color.BLACK);
        backgroundColor = Color.BLACK;
    }

    public boolean isEditable() {
        return editable;
    }

    /** Caller name for {@link #isEditable()}. */
    public boolean isEditing() {
        return editable;
    }

    /** Opening the stickers or filters panel marks the document editable, as the other panels do. */
    public void setPanelOpen(boolean open) {
        setEditable(open);
    }

    public boolean isSaved() {
        return saved;
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * Must run after base has been laid out, because its width, height, left and top are read
     * here; a view not yet measured passes zero sizes to the draw area.
     */
    public void initDrawArea(FragmentActivity activity, View base) {
        viewSize = new ImageSize(base.getWidth(), base.getHeight());
        origin = new PointF(base.getLeft(), base.getTop());
        drawArea = new DrawArea(activity);
        drawArea.setAreaSize(viewSize.getWidth(), viewSize.getHeight());
        // drawState and paintSettings are passed as they are, so a reset or a restore must have
        // set them already.
        drawArea.setAreaProperties(drawState, paintSettings);
        drawArea.init(this, activity);
    }

    public void setOffset(ImageSize offset) {
        this.offset = offset;
    }

    public void setViewSize(ImageSize size) {
        this.viewSize = size;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * Increments before returning, so the first id of a new document is "1"; ids are decimal
     * strings and are not reused after removals.
     */
    public String nextId() {
        counter++;
        return String.valueOf(counter);
    }

    /**
     * Needs drawState to be set, as it is after a reset or a restore.
     */
    public void clearStrokes() {
        drawState.clearItems();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SketchDocument() {
        // Images directory under external storage; a restored document takes this value from the
        // parcel instead.
        this.imageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/images";
        this.filterIndex = -1;
        this.selectedIndex = -1;
    }

    public void removeComponent(ImageComponent component) {
        components.remove(component);
    }

    public void setCanvasSize(ImageSize canvasSize) {
        this.canvasSize = canvasSize;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public void setDrawingEnabled(boolean drawingEnabled) {
        this.drawingEnabled = drawingEnabled;
    }

    public String getDocumentName() {
        return documentName;
    }

    public ImageSize getCanvasSize() {
        return canvasSize;
    }

    /**
     * Returns 0 rather than failing when no view size has been set.
     */
    public int getViewHeight() {
        return viewSize != null ? viewSize.getHeight() : 0;
    }

    public ImageSize getOffset() {
        return offset;
    }

    public ImageSize getViewSize() {
        return viewSize;
    }

    public int getViewWidth() {
        return viewSize != null ? viewSize.getWidth() : 0;
    }

    /**
     * createTypedArrayList returns null when a null list was written, which is why the list may
     * need recreating here; new components go to the front.
     */
    public void addComponent(ImageComponent component) {
        if (components == null) {
            components = new ArrayList<>();
        }
        components.add(0, component);
    }

    /**
     * Valid positions run from 0 to the list size; a null Integer fails on unboxing.
     */
    public void insertComponent(Integer insertPosition, ImageComponent component) {
        if (components == null) {
            components = new ArrayList<>();
        }
        components.add(insertPosition, component);
    }

    public String getImageDirectory() {
        return imageDirectory;
    }

    /**
     * The index must be from 0 to size - 1; later components shift down by one.
     */
    public void removeComponentAt(int selectImageIndex) {
        components.remove(selectImageIndex);
    }

    /**
     * Replaces the entry in place; the index must be from 0 to size - 1.
     */
    public void setComponent(int selectImageIndex, ImageComponent selectedComponent) {
        components.set(selectImageIndex, selectedComponent);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList has each component write itself, class name first; the fields below must
        // keep exactly the order the Parcel constructor reads them in.
        dest.writeTypedList(this.components);
        dest.writeParcelable(this.viewSize, flags);
        dest.writeByte(this.editable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.modified ? (byte) 1 : (byte) 0);
        dest.writeByte(this.drawingEnabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.documentName);
        dest.writeString(this.imageDirectory);
        dest.writeString(this.outputPath);
        dest.writeInt(this.counter);
        dest.writeInt(this.backgroundColor);
        dest.writeInt(this.filterIndex);
        dest.writeByte(this.saved ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ready ? (byte) 1 : (byte) 0);
        dest.writeInt(this.brushSize);
        dest.writeString(projectName);
        dest.writeInt(this.selectedIndex);
        dest.writeParcelable(this.offset, flags);
        dest.writeParcelable(this.origin, flags);
        dest.writeParcelable(this.drawState, flags);
        dest.writeParcelable(this.paintSettings, flags);
        dest.writeInt(this.layerCount);
        dest.writeString(this.exportPath);
    }

    public DrawArea getDrawArea() {
        return drawArea;
    }

    public PointF getOrigin() {
        return origin;
    }

    /**
     * Integer coordinates are stored as floats.
     */
    public void setOrigin(int x, int y) {
        origin = new PointF(x, y);
    }

    /**
     * Builds the region from the layout's edges in its parent's coordinates; a null layout leaves
     * the previous region.
     */
    public void updateClipRegion(LinearLayout base) {
        if (base == null)
            return;
        clipRegion = new Region(new Rect(base.getLeft(), base.getTop(), base.getRight(), base.getBottom()));
    }

    /**
     * Looks up the trash container in the activity's current layout; a null activity or a missing
     * view makes this a no-op.
     */
    public void setTrashEnabled(FragmentActivity activity, boolean enabled) {
        if (activity == null)
            return;
        View v = activity.findViewById(R.id.ll_sketch_trash_container);
        if (v != null) {
            v.setEnabled(enabled);
        }
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE, with the same no-op cases as setTrashEnabled.
     */
    public void setTrashVisibility(FragmentActivity activity, int visibility) {
        if (activity == null)
            return;
        View v = activity.findViewById(R.id.ll_sketch_trash_container);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    /**
     * Reapplies the stored filter with a new adapter; does nothing while filterIndex is still -1.
     */
    public void applyFilter(FragmentActivity activity, GPUImageView view) {
        applyFilter(activity, view, filterIndex, null);
    }

    public void applyFilter(FragmentActivity activity, GPUImageView view, int position, FilterAdapter adapter) {
        if (activity == null || position == -1)
            return;

        // Stored before the runnable runs, so getFilterIndex reports the new filter at once;
        // runOnUiThread runs the filtering immediately when already on the UI thread and posts it
        // otherwise.
        filterIndex = position;

        final FilterAdapter filterAdapter = adapter == null ? new FilterAdapter(activity) : adapter;
        final ApplyFilterRunnable filterRunnable = new ApplyFilterRunnable(this, filterAdapter, position, view);

        activity.runOnUiThread(filterRunnable);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getFilterIndex() {
        return filterIndex;
    }

    /**
     * Returns the live list, so changes made through it affect the document.
     */
    public List<ImageComponent> getComponents() {
        return components;
    }

    public ContactListParcel getDrawState() {
        return drawState;
    }

    public BrushSettings getPaintSettings() {
        return paintSettings;
    }

    public int getBrushSize() {
        return brushSize;
    }

    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
    }

    public int getLayerCount() {
        return layerCount;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public void setLayerCount(int layerCount) {
        this.layerCount = layerCount;
    }

    public void setExportPath(String exportPath) {
        this.exportPath = exportPath;
    }

    public String getExportPath() {
        return exportPath;
    }

    public Region getClipRegion() {
        return clipRegion;
    }

    SketchDocument(Parcel in) {
        // Fields are read in writeToParcel order, and each list element is built through
        // ImageComponent.CREATOR.
        this.components = in.createTypedArrayList(ImageComponent.CREATOR);
        this.viewSize = in.readParcelable(ImageSize.class.getClassLoader());
        this.editable = in.readByte() != 0;
        this.modified = in.readByte() != 0;
        this.drawingEnabled = in.readByte() != 0;
        this.documentName = in.readString();
        this.imageDirectory = in.readString();
        this.outputPath = in.readString();
        this.counter = in.readInt();
        this.backgroundColor = in.readInt();
        this.filterIndex = in.readInt();
        this.saved = in.readByte() != 0;
        this.ready = in.readByte() != 0;
        this.brushSize = in.readInt();
        this.projectName = in.readString();
        this.selectedIndex = in.readInt();
        this.offset = in.readParcelable(ImageSize.class.getClassLoader());
        this.origin = in.readParcelable(PointF.class.getClassLoader());
        this.drawState = in.readParcelable(ContactListParcel.class.getClassLoader());
        this.paintSettings = in.readParcelable(BrushSettings.class.getClassLoader());
        this.layerCount = in.readInt();
        this.exportPath = in.readString();
    }

    public static final Parcelable.Creator<SketchDocument> CREATOR = new SketchDocumentCreator();

    /** Same as {@link #getPaintSettings()}. */
    public BrushSettings getBrush() {
        return getPaintSettings();
    }
}
