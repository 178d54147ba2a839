/*
 * Represents one freehand stroke on the shared map as a PolylineOptions holding every point,
 * together with the short Polylines shown while the stroke is being drawn. A local stroke starts
 * with one point and is drawn at once. Each updateAction adds a two-point segment from the last
 * shown point to the new one and appends the new point to the options. commitAction removes those
 * segments, redraws the whole stroke as one polyline and sends it through the shared-module
 * manager.
 */
package com.calmetra.wmc.calls.sharedsketchandmap.sharedmap.actions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapValues;

import java.util.ArrayList;
import java.util.List;

import unnamed.UiLog;

/**
 * This class represents a draw action in the map
 */
public class SharedMapActionDraw extends SharedMapAction {

    private static final String LOG_TAG2 = "SharedMapActionDraw";
    public static final Parcelable.Creator<SharedMapActionDraw> CREATOR =
            new SharedMapActionDrawCreator();
    private PolylineOptions polylineOptions;
    private Polyline polyline;
    private List<Polyline> polylines = new ArrayList<>();
    /**
     * Width in dp, multiplied by the display density to get pixels; at density 2.0 the default of
     * 3 gives a 6-pixel line.
     */
    private int lineWidth = SharedSketchAndMapValues.LINE_WIDTH_DP;
    /**
     * When true, drawOnMap adds nothing. polyline then stays null, so updateAction returns early
     * and removeFromMap returns false.
     */
    private boolean fromOtherUser = false;

    /**
     * Used when apply other user actions
     */
    public SharedMapActionDraw(List<LatLng> points,
            int color,
            int lineWidth,
            boolean fromOtherUser,
            boolean mine) {
        super(mine);

        this.lineWidth = lineWidth;
        this.fromOtherUser = fromOtherUser;
        // The given lineWidth replaces the default. The options are only built here; nothing is
        // drawn until drawOnMap or commitAction.
        polylineOptions = new PolylineOptions().addAll(points)
                        .color(color)
                        .width(lineWidth *
                                COMLibApp.getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Used to create an action from the local user events
     */
    public SharedMapActionDraw(GoogleMap googleMap,
            LatLng firstPoint,
            int color,
            boolean fromOtherUser,
            boolean mine) {
        super(mine);

        this.fromOtherUser = fromOtherUser;

        // This constructor takes no width, so it uses the default lineWidth field.
        polylineOptions = new PolylineOptions()
                .add(firstPoint).color(color)
                .width(lineWidth *
                        COMLibApp.getContext().getResources().getDisplayMetrics().density);

        // Draws at once so updateAction has a polyline to extend. With a null map or fromOtherUser
        // set, polyline stays null and later updates are ignored.
        drawOnMap(googleMap);
    }

    @Override
    public boolean isDrawing() {
        return true;
    }

    @Override
    public boolean removeFromMap(GoogleMap googleMap) {

        if (polyline != null) {
            // Removes only the polyline currently referenced. After commitAction that is the full
            // stroke; during drawing it is the newest segment.
            polyline.remove();
            return true;
        }
        return false;
    }

    @Override
    public void drawOnMap(GoogleMap googleMap) {

        if (googleMap != null && !fromOtherUser) {
            UiLog.debug(LOG_TAG2,
                    "draw | Drawing " + ((isMine()) ? "my" : "other") + " draw");
            polyline = googleMap.addPolyline(polylineOptions);
        }
    }

    @Override
    public void updateAction(GoogleMap googleMap, LatLng latLng) {

        if (polyline == null) {
            UiLog.debug(LOG_TAG2, "updateAction | Can't add a non drawn polyline");
            return;
        }

        // Starting each segment at the previous end point makes the segments join. For example,
        // after points A and B, a new point C adds the segment B to C.
        LatLng lastPoint = polyline.getPoints().get(polyline.getPoints().size() - 1);

        PolylineOptions newOptions = new PolylineOptions();
        newOptions.add(lastPoint);
        newOptions.add(latLng);
        newOptions.width(
                lineWidth * COMLibApp.getContext().getResources().getDisplayMetrics().density);
        newOptions.color(polylineOptions.getColor());

        //  add a new polyline
        polyline = googleMap.addPolyline(newOptions);
        // Segments are kept here so that commitAction can remove them before it draws the full
        // stroke.
        polylines.add(polyline);

        //  update my polylineOptions object
        polylineOptions.add(latLng);

    }

    @Override
    public void commitAction(GoogleMap googleMap) {
        // Removing the segments and then drawing polylineOptions once leaves a single polyline
        // with every point. googleMap must be non-null here.
        for (Polyline p : polylines) {
            p.remove();
        }
        polylines.clear();
        polyline = googleMap.addPolyline(polylineOptions);

        EnrichedCallingSharedModuleAction sharedModuleAction = SharedMapActionMapper.toModuleAction(this);

        UiLog.debug(LOG_TAG2, "commitAction | Committing draw=" + sharedModuleAction);

        SharedSketchAndMapManager.getInstance().sendSharedMapAction(sharedModuleAction);
    }

    public PolylineOptions getPolylineOptions() {
        return polylineOptions;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(polylineOptions, flags);
        dest.writeInt(lineWidth);
        dest.writeByte((byte) (fromOtherUser ? 1 : 0));

    }

    /**
     * Reads in the order that writeToParcel writes: the mine flag through super, then the options,
     * the width and the fromOtherUser byte. polyline is not parceled and starts null, and the
     * segment list starts empty.
     */
    public SharedMapActionDraw(Parcel source) {
        super(source);
        polylineOptions = source.readParcelable(PolylineOptions.class.getClassLoader());
        lineWidth = source.readInt();
        fromOtherUser = source.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
