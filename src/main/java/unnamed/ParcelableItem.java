/*
 * Toggle item carrying a background colour for a shared sketch. draw applies the colour to a
 * DrawArea locally, and commitAction turns the item into a shared action through
 * SharedSketchActionFactory and sends it with SharedSketchAndMapManager. The item is parcelled as
 * the base fields followed by one int.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;
import com.calmetra.wmc.sketch.components.DrawArea;

public class ParcelableItem extends BaseToggleItem {

    public static final Parcelable.Creator<ParcelableItem> CREATOR =
            new ParcelableItemCreator();

    private int backgroundColor;

    public ParcelableItem(final Parcel in) {
        super(in);
        title = "SharedSketchActionBackgroundColor";
        // The colour is read after the base fields, matching the order in writeToParcel; changing
        // one order without the other would misread parcels.
        backgroundColor = in.readInt();
    }

    @Override
    public boolean isDrawing() {
        return false;
    }

    @Override
    public void draw(final DrawArea drawArea) {
        // A null area is logged under title and ignored, and the same holds in commitAction.
        if (drawArea == null) {
            UiLog.errorMessage(title, "draw | Draw are is invalid");

            return;
        }

        drawArea.setBackgroundColor(backgroundColor);
    }

    public void commitAction(final DrawArea drawArea) {
        if (drawArea == null) {
            UiLog.errorMessage(title, "commitAction | Draw are is invalid");

            return;
        }

        // Sends the action built from this item and the area to the other side of the sketch;
        // nothing is drawn locally here.
        SharedSketchAndMapManager.getInstance().sendSharedSketchAction(SharedSketchActionFactory.toSharedAction(drawArea, this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // The colour is written after the base fields, matching the order read by the Parcel
        // constructor.
        dest.writeInt(backgroundColor);
    }

    public ParcelableItem(final int backgroundColor,
                          final boolean isSelected) {
        super(isSelected);
        title = "SharedSketchActionBackgroundColor";
        this.backgroundColor = backgroundColor;
    }
}
