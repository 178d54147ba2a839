/*
 * Wraps a Google Maps marker placed on the shared map. MarkerOptions is the lasting description:
 * it is parceled and follows every move. The live Marker exists only between draw and remove.
 * commitAction converts the marker with SharedMapActionFactory.toAction and sends it through
 * SharedSketchAndMapManager.sendSharedMapAction.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * A marker put on the shared map, with a title and a snippet (the address of the place).
 */
public class MapMarkerAction extends BaseMapAction {

    public static final Parcelable.Creator<MapMarkerAction> CREATOR = new Parcelable.Creator<MapMarkerAction>() {
        @Override
        public MapMarkerAction createFromParcel(Parcel source) {
            return new MapMarkerAction(source);
        }

        @Override
        public MapMarkerAction[] newArray(int size) {
            return new MapMarkerAction[size];
        }
    };

    /**
     * The options hold the position, title and snippet, so the marker can be drawn again after
     * remove and rebuilt from a parcel.
     */
    protected MarkerOptions markerOptions;
    /**
     * The live marker is null before draw and after remove, and is not parceled.
     */
    protected Marker marker;
    protected String title;
    protected String snippet;

    public MapMarkerAction(LatLng position, boolean mine) {
        // Passes a null title and snippet, so the marker carries no text.
        this(position, null, null, mine);
    }

    public MapMarkerAction(LatLng position, String title, String snippet, boolean mine) {
        super(mine);
        this.title = title;
        this.snippet = snippet;
        this.markerOptions = new MarkerOptions().position(position).title(title).snippet(snippet);
    }

    protected MapMarkerAction(Parcel in) {
        super(in);
        // Read after the base fields, in the order writeToParcel writes them: options, title,
        // snippet.
        markerOptions = in.readParcelable(MarkerOptions.class.getClassLoader());
        title = in.readString();
        snippet = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(markerOptions, flags);
        dest.writeString(title);
        dest.writeString(snippet);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void draw(GoogleMap map) {
        // Draws at most once: with a null map, or while a marker already exists, the call does
        // nothing.
        if (map == null || marker != null) return;
        marker = map.addMarker(markerOptions);
        // The info window opens at once, showing the title and snippet.
        marker.showInfoWindow();
    }

    @Override
    public boolean remove(GoogleMap map) {
        // Returns false when nothing is drawn, so the caller can tell whether anything was
        // removed.
        if (marker == null) return false;
        marker.remove();
        marker = null;
        return true;
    }

    @Override
    public void updateAction(GoogleMap map, LatLng position) {
        if (position == null) return;
        // The options are moved too, so a later draw or parcel uses the new position.
        markerOptions.position(position);
        if (marker != null) marker.setPosition(position);
    }

    @Override
    public void commitAction(GoogleMap map) {
        UiLog.debug("SharedMapAction", "commitAction | Committing marker");
        SharedSketchAndMapManager.getInstance().sendSharedMapAction(SharedMapActionFactory.toAction(this));
    }

    /** A marker can be moved while it is put on the map. */
    public boolean isDraggable() {
        return true;
    }

    public LatLng getPosition() {
        return markerOptions.getPosition();
    }

    /** Frees what the marker holds besides the map marker. */
    protected void release() {
    }

    /**
     * The position is read from the options, so this works before the marker is drawn.
     */
    public double getLatitude() {
        return markerOptions.getPosition().latitude;
    }

    public double getLongitude() {
        return markerOptions.getPosition().longitude;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
