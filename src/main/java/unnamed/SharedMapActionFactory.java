/*
 * Converts actions shared during an enriched call between their remote form and the local map
 * overlay classes, in both directions. getAction switches on the remote type and casts to the
 * matching concrete class; toAction picks a converter with an instanceof chain. Each local action
 * built here is flagged with the inverse of the remote action's incoming flag. Coordinates move
 * between LatLng and GeoURI, and colors pass through the shared sketch-and-map color converter. An
 * unsupported type gives null in either direction.
 */
package unnamed;

import android.util.Pair;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModulesColor;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleDrawing;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleUndo;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.actions.EnrichedCallingSharedMapBounds;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.actions.EnrichedCallingSharedMapMarker;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.actions.EnrichedCallingSharedMapUser;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory to convert between local map actions and EnrichedCallingSharedModuleAction.
 *
 */
public class SharedMapActionFactory {

    private static final String TAG = "SharedMapActionFactory";

    /**
     * Gets the mapped local representation of the remote action.
     *
     * @param remote
     *         the incoming action
     *
     * @return the local action, {@code null} if not supported
     */
    public static BaseMapAction getAction(EnrichedCallingSharedModuleAction remote) {
        UiLog.debug(TAG, "getAction | action=" + remote);
        BaseMapAction action = null;

        // The switch works on the enum type, so each case's helper may cast the action to the
        // class that matches that type.
        switch (remote.getType()) {
            case TYPE_DRAWING:
                action = fromDrawing(remote);
                break;
            case TYPE_MAP_BOUNDS:
                action = fromMapBounds(remote);
                break;
            case TYPE_MAP_MARKER:
                action = fromMapMarker(remote);
                break;
            case TYPE_UNDO:
                // An undo carries nothing but the origin flag.
                action = new SharedMapUndoAction(!remote.isIncoming());
                break;
            case TYPE_MAP_USER:
                action = fromMapUser(remote);
                break;
            default:
                // The action stays null, and the caller receives that null.
                UiLog.warnMessage(TAG, "getAction | Unsupported action. | type=" + remote.getType());
        }

        return action;
    }

    /**
     * Expects a SharedMapDragAction; toAction calls this only after checking the type, and any
     * other overlay would throw ClassCastException at the cast.
     */
    private static EnrichedCallingSharedModuleAction toMapBounds(MapOverlay overlay) {
        SharedMapDragAction mapAction = (SharedMapDragAction) overlay;
        LatLngBounds mapBounds = mapAction.getCurrentBounds();

        GeoURI northeast = new GeoURI(mapBounds.northeast.latitude, mapBounds.northeast.longitude);
        GeoURI southwest = new GeoURI(mapBounds.southwest.latitude, mapBounds.southwest.longitude);

        return new EnrichedCallingSharedMapBounds(northeast, southwest);
    }

    private static EnrichedCallingSharedModuleAction toDrawing(MapOverlay overlay) {
        DrawMapAction drawAction = (DrawMapAction) overlay;
        PolylineOptions options = drawAction.getOptions();

        List<Pair<Double, Double>> drawingPoints = new ArrayList<>();
        // Points keep their order, each flattened into a (latitude, longitude) pair.
        for (LatLng latLng : options.getPoints()) {
            drawingPoints.add(new Pair<>(latLng.latitude, latLng.longitude));
        }

        // The polyline's int color is converted to the shared color type; fromDrawing performs the
        // reverse conversion.
        EnrichedCallingSharedModulesColor color = SharedSketchAndMapUtils.argbToColor(options.getColor());
        return new EnrichedCallingSharedModuleDrawing(drawAction.getWidth(), color, drawingPoints);
    }

    private static EnrichedCallingSharedModuleAction toMapMarker(MapOverlay overlay) {
        MapMarkerAction marker = (MapMarkerAction) overlay;
        GeoURI position = new GeoURI(marker.getLatitude(), marker.getLongitude());
        return new EnrichedCallingSharedMapMarker(position, marker.getTitle(), marker.getSnippet());
    }

    private static MyLocationMarker fromMapUser(EnrichedCallingSharedModuleAction action) {
        EnrichedCallingSharedMapUser remote = (EnrichedCallingSharedMapUser) action;
        LatLng position = new LatLng(remote.getPosition().getLatitude(), remote.getPosition().getLongitude());
        return new MyLocationMarker(position, !action.isIncoming());
    }

    private static MapMarkerAction fromMapMarker(EnrichedCallingSharedModuleAction action) {
        EnrichedCallingSharedMapMarker remote = (EnrichedCallingSharedMapMarker) action;
        LatLng pos = new LatLng(remote.getPosition().getLatitude(), remote.getPosition().getLongitude());
        return new MapMarkerAction(pos, remote.getTitle(), remote.getSnippet(), !action.isIncoming());
    }

    private static SharedMapDragAction fromMapBounds(EnrichedCallingSharedModuleAction action) {
        EnrichedCallingSharedMapBounds remote = (EnrichedCallingSharedMapBounds) action;

        LatLng southwest = new LatLng(remote.getSouthwestCorner().getLatitude(), remote.getSouthwestCorner()
                .getLongitude());
        LatLng northeast = new LatLng(remote.getNortheastCorner().getLatitude(), remote.getNortheastCorner()
                .getLongitude());

        LatLngBounds bounds;
        // LatLngBounds takes its southwest corner first, so corners whose latitudes arrive
        // reversed are swapped whole. Example: a southwest latitude of 10 and a northeast latitude
        // of 5 make the point at latitude 5 the southwest argument, and each point keeps its own
        // longitude.
        if (southwest.latitude > northeast.latitude) {
            bounds = new LatLngBounds(northeast, southwest);
        } else {
            bounds = new LatLngBounds(southwest, northeast);
        }

        return new SharedMapDragAction(null, bounds, !action.isIncoming());
    }


    private static DrawMapAction fromDrawing(EnrichedCallingSharedModuleAction action) {
        EnrichedCallingSharedModuleDrawing remote = (EnrichedCallingSharedModuleDrawing) action;

        List<LatLng> coordinates = new ArrayList<>();
        for (Pair<Double, Double> latLng : remote.getPoints()) {
            coordinates.add(new LatLng(latLng.first, latLng.second));
        }

        int color = SharedSketchAndMapUtils.argbToColor(remote.getColor());
        // The remote width is rounded to the nearest int: 2.5 becomes 3 and 2.4 becomes 2.
        int width = Math.round(remote.getWidth());

        return new DrawMapAction(coordinates, color, width, remote.isErase(), !action.isIncoming());
    }

    /**
     * Gets the remote representation of the specified local action.
     *
     * @param action
     *         the local action
     *
     * @return the remote action, {@code null} if the action can not be converted
     */
    public static EnrichedCallingSharedModuleAction toAction(MapOverlay action) {
        EnrichedCallingSharedModuleAction ret;

        // Each branch hands off to a converter that casts to the type just checked, except undo,
        // which needs no data from the overlay.
        if (action instanceof SharedMapDragAction) {
            ret = toMapBounds(action);
        } else if (action instanceof DrawMapAction) {
            ret = toDrawing(action);
        } else if (action instanceof MapMarkerAction) {
            ret = toMapMarker(action);
        } else if (action instanceof SharedMapUndoAction) {
            ret = new EnrichedCallingSharedModuleUndo();
        } else {
            // Any other overlay type has no remote form and yields null.
            ret = null;
        }

        return ret;
    }
}
