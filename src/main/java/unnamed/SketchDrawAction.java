/*
 * Drawing action for a shared sketch. It holds a point path, a stroke size and a scale fraction,
 * paints itself onto a DrawArea, and sends itself through the shared sketch manager. It also
 * round-trips through a Parcel, where the Parcel constructor must read fields in the same order
 * writeToParcel writes them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapUtils;
import com.calmetra.wmc.sketch.components.DrawArea;

public class SketchDrawAction extends BaseToggleItem {

    /**
     * The Parcelable mechanism uses this to recreate instances written by writeToParcel.
     */
    public static final Parcelable.Creator<SketchDrawAction> CREATOR = new SketchDrawActionCreator();
    private PointPath brush;
    private int size;
    private float scale;

    public SketchDrawAction(Parcel in) {
        super(in);
        title = "SharedSketchActionDraw";
        // Reads the base fields through super, then brush, size and scale in the order
        // writeToParcel writes them. Changing one side without the other misreads the parcel.
        brush = in.readParcelable(PointPath.class.getClassLoader());
        size = in.readInt();
        scale = in.readFloat();
    }

    public SketchDrawAction(PointPath brush, int stroke, float scale, boolean isMe) {
        super(isMe);
        this.title = "SharedSketchActionDraw";
        // Builds a new PointPath from the caller's points instead of keeping the caller's
        // PointPath object.
        this.brush = new PointPath(brush.getPoints());
        this.size = stroke;
        this.scale = scale;
    }

    @Override
    public boolean isDrawing() {
        return true;
    }

    @Override
    public void draw(DrawArea drawArea) {
        // A null area is logged with title as the tag, and nothing is drawn.
        if (drawArea == null) {
            UiLog.errorMessage(this.title, "draw | Draw are is invalid");
            return;
        }

        // scale is converted to a pixel width for this particular area, and drawPath receives both
        // the stroke size and that width.
        float width = SharedSketchAndMapUtils.fractionToPixels(this.scale, drawArea);

        drawArea.drawPath(this.brush, this.size, width);
    }

    public void commit(DrawArea drawArea) {
        if (drawArea == null) {
            UiLog.errorMessage(this.title, "commitAction | Draw are is invalid");
            return;
        }

        // A null area is logged and nothing is sent. Otherwise the action is converted for this
        // area and handed to the manager singleton.
        SharedSketchAndMapManager.getInstance()
                .sendSharedSketchAction(SharedSketchActionFactory.toSharedAction(drawArea, this));
    }

    public int getSize() {
        return this.size;
    }

    public PointPath getBrush() {
        return this.brush;
    }

    public float getScale() {
        return scale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        // Writes the base fields first so the Parcel constructor's super call reads them back
        // before brush, size and scale.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.brush, flags);
        dest.writeInt(this.size);
        dest.writeFloat(this.scale);
    }
}
