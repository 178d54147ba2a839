package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;
import com.calmetra.wmc.sketch.components.DrawArea;

/**
 * Item that sends the sketch of a draw area to the shared sketch session.
 */
public class SharedSketchItem extends BaseToggleItem {

    /**
     * This field is needed for Android to be able to create new objects, individually or as arrays.
     */
    public static final Parcelable.Creator<SharedSketchItem> CREATOR = new ParcelCreator();

    /**
     * Applying this item leaves the draw area unchanged; sketches are sent only through
     * shareSketch.
     */
    @Override
    public void draw(DrawArea drawArea) {
    }

    @Override
    public boolean isDrawing() {
        // Always reports not selectable.
        return false;
    }

    public void shareSketch(DrawArea drawArea) {
        EnrichedCallingSharedModuleAction sketchAction = SharedSketchActionFactory.toSharedAction(drawArea, this);
        // The action is sent through the process-wide manager instance.
        SharedSketchAndMapManager.getInstance().sendSharedSketchAction(sketchAction);
    }

    /** Constructors */
    public SharedSketchItem(boolean isActive) {
        super(isActive);
    }

    public SharedSketchItem(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

}
