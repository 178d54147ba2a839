/*
 * A freehand stroke on a shared map. A stroke starts from one point, or from a full point list,
 * grows one segment at a time through updateAction, and commitAction then swaps the temporary
 * segments for a single polyline and sends the action through SharedSketchAndMapManager. The
 * PolylineOptions collect every point of the stroke; they are what gets parcelled and redrawn.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Representation of a map action of type draw.
 */
public class DrawMapAction extends BaseMapAction {
    public static final Parcelable.Creator<DrawMapAction> CREATOR = new DrawMapActionCreator();

    private PolylineOptions options;
    /**
     * Width in density-independent units. It is multiplied by screen density when options are
     * built, so the default 3 on a density-2 screen gives 6 pixels.
     */
    private int width = 3;
    // When set, draw(GoogleMap) does not add the polyline to the map
    private boolean mine;
    private Polyline polyline;
    // One polyline per segment added by updateAction, removed again on commit
    private List<Polyline> polylines = new ArrayList<>();

    /**
     * Reads in the order writeToParcel writes: base fields, options, width, then mine as a byte.
     * The polyline handles are not restored.
     */
    public DrawMapAction(Parcel in) {
        super(in);
        options = in.readParcelable(PolylineOptions.class.getClassLoader());
        width = in.readInt();
        mine = in.readByte() != 0;
    }

    /**
     * Starts a stroke at one point with the default width of 3 and draws it at once unless mine is
     * set.
     */
    public DrawMapAction(GoogleMap map, LatLng position, int color, boolean mine, boolean isRemote) {
        super(isRemote);
        this.mine = mine;
        this.options = new PolylineOptions()
                .add(position)
                .color(color)
                .width(width * COMLibApp.getContext().getResources().getDisplayMetrics().density);
        draw(map);
    }

    /**
     * Builds a stroke from a complete point list without drawing it; nothing appears until draw or
     * commitAction is called.
     */
    public DrawMapAction(List<LatLng> points, int color, int width, boolean mine, boolean isRemote) {
        super(isRemote);
        this.width = width;
        this.mine = mine;
        this.options = new PolylineOptions()
                .addAll(points)
                .color(color)
                .width(width * COMLibApp.getContext().getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean isDrawAction() {
        return true;
    }

    /**
     * Removes only the polyline currently held, which is the newest segment during updates and the
     * full line after commitAction. Returns false when nothing has been drawn.
     */
    @Override
    public boolean remove(GoogleMap map) {
        if (polyline != null) {
            polyline.remove();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void draw(GoogleMap map) {
        if (map != null && !mine) {
            UiLog.debug("SharedMapActionDraw", "draw | Drawing " + (isLocal() ? "my" : "other") + " draw");

            polyline = map.addPolyline(options);

        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Must stay in the same order as the Parcel constructor's reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(options, flags);
        dest.writeInt(width);
        dest.writeByte((byte) (mine ? 1 : 0));
    }

    @Override
    public void commitAction(GoogleMap map) {
        // Replace the segment polylines added by updateAction with a single polyline holding all points.
        for (Polyline poly : polylines) {
            poly.remove();
        }
        polylines.clear();
        // Draw polyline with the options that include all points of this action.
        polyline = map.addPolyline(options);
        // Unlike draw, commitAction adds the line even when mine is set, and the action is sent
        // only after the full line is on the local map.
        EnrichedCallingSharedModuleAction action = SharedMapActionFactory.toAction(this);
        UiLog.debug("SharedMapActionDraw", "commitAction | Committing draw=" + action);
        SharedSketchAndMapManager.getInstance().sendSharedMapAction(action);
    }

    @Override
    public void updateAction(GoogleMap map, LatLng position) {
        // A stroke whose first point was never drawn, for example because mine was set, has no
        // last point to extend from, so it cannot grow.
        if (polyline == null) {
            UiLog.debug("SharedMapActionDraw", "updateAction | Can't add a non drawn polyline");
            return;
        } else {

            List<LatLng> points = polyline.getPoints();
            // polyline is reassigned to each new segment, so its last point is the end of the
            // previous segment. Points A, then B, then C give segments A-B and B-C.
            LatLng latLng = points.get(polyline.getPoints().size() - 1);

            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.add(latLng);
            polylineOptions.add(position);
            polylineOptions.width(width * COMLibApp.getContext().getResources().getDisplayMetrics().density);
            polylineOptions.color(options.getColor());

            polyline = map.addPolyline(polylineOptions);
            // We keep all polylines created in this action and we remove them at the commit.
            polylines.add(polyline);
            // options keep every point, so commitAction can redraw the whole stroke in one
            // polyline.
            options.add(position);
        }
    }

}
