/*
 * Turns a list of shared map actions into one static map image and records where it was saved. run
 * gets overlays from processSharedMapActions, which also applies undo actions. It then splits them
 * into marker positions, the last drag bounds and polylines. It builds a static map URL whose
 * center and zoom come from the drag bounds, else from the users' markers, else a fixed zoom of
 * 14. It appends the markers and encoded paths, downloads the bitmap, saves it as a PNG and passes
 * the file path for the map id to the enriched calling API. computeZoomLevel and its Mercator
 * helpers pick the largest zoom at which a bounds fits the square sketch.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapUtils;
import com.calmetra.wmc.components.glide.GlideUtils;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Work runnable responsible for creating a snapshot of a given map with the inflated shared actions
 */
public class CreateSharedMapSnapshotWork extends BaseRunnable {

    private static final String TAG = "CreateSharedMapSnapshotWork";

    private final List<EnrichedCallingSharedModuleAction> actions;

    private final int mapId;

    public CreateSharedMapSnapshotWork(int mapId, List<EnrichedCallingSharedModuleAction> actions) {
        this.mapId = mapId;
        this.actions = actions;
    }

    /**
     * Processes all the shared map actions to be represented in Static Map API
     *
     * @param actions Shared map actions to be processed
     * @return List of map overlays
     */
    private List<MapOverlay> processSharedMapActions(final List<EnrichedCallingSharedModuleAction> actions) {

        // Overlays are kept in action order, so the end of the list is the newest one.
        final List<MapOverlay> overlayList = new CopyOnWriteArrayList<>();

        for (EnrichedCallingSharedModuleAction action : actions) {
            UiLog.debug(TAG, "processSharedMapAction. Processing " + action);

            BaseMapAction sharedMapAction = SharedMapActionFactory.getAction(action);
            if (sharedMapAction != null) {
                overlayList.add(sharedMapAction);
            }

            // handle undo
            if (sharedMapAction instanceof SharedMapUndoAction) {

                final boolean undoVisibility = sharedMapAction.isVisible();
                MapOverlay removalCandidate = null;
                for (int i = overlayList.size() - 1; i >= 0; i--) {
                    final MapOverlay overlay = overlayList.get(i);

                    if (undoVisibility == overlay.isVisible()
                            && overlay.isSelected()) {
                        removalCandidate = overlay;
                        break;
                    }
                }

                if (removalCandidate != null) {
                    overlayList.remove(removalCandidate);
                }
            }
        }
        return overlayList;
    }

    @Override
    public void run() {
        // Density is truncated and floored at 1. For example, 2.75 gives 2, so the scale is 2 and
        // the sketch size is halved. A density of 0.75 gives 1.
        final int densityRatio = Math.max(1, (int) WmcApplication.getInstance().getResources().getDisplayMetrics().density);
        final int mapScale = densityRatio > 1 ? 2 : 1;
        final int sketchSize = SharedSketchAndMapUtils.getAvailableSketchSize() / densityRatio;

        final List<LatLng> locationMarkers = new ArrayList<>();
        final List<MyLocationMarker> usersMarkers = new ArrayList<>();
        final List<PolylineOptions> polylines = new ArrayList<>();
        LatLngBounds lastBounds = null;

        final List<MapOverlay> overlays = processSharedMapActions(actions);

        // terminate because there aren't any valid actions to process
        if (overlays.isEmpty()) {
            return;
        }

        for (MapOverlay overlay : overlays) {
            if (overlay == null) {
                continue;
            }

            // A MyLocationMarker is also a MapMarkerAction, so it is drawn as a marker and also
            // counted toward the user bounds.
            if (overlay instanceof MapMarkerAction) {
                locationMarkers.add(((MapMarkerAction) overlay).getPosition());

                if (overlay instanceof MyLocationMarker) {
                    usersMarkers.add((MyLocationMarker) overlay);
                }

            } else if (overlay instanceof SharedMapDragAction) {
                // Each drag overwrites the previous one, so only the last drag's bounds set the
                // view.
                lastBounds = ((SharedMapDragAction) overlay).getCurrentBounds();

            } else if (overlay instanceof DrawMapAction) {
                polylines.add(((DrawMapAction) overlay).getOptions());
            }
        }

        UiLog.debug(TAG, "CreateSharedMapSnapshotWork. markers: " + locationMarkers.size() + " | usersMarkers: " + usersMarkers.size()
                + " | polylines: " + polylines.size() + " | lastBounds: " + lastBounds);

        // create the final url
        String url;
        // The drag bounds win. Otherwise the first two users' markers frame the map. With no
        // users, the zoom is fixed at 14 and no center is given.
        if (lastBounds == null) {

            if (!usersMarkers.isEmpty()) {
                final LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                if (usersMarkers.size() > 1) {
                    boundsBuilder.include(usersMarkers.get(0).getPosition())
                            .include(usersMarkers.get(1).getPosition());
                } else {
                    // With one user the bounds collapse to a point. Both spans are then 0, and
                    // zoomForSpan divides by 0 to give +Infinity. The int cast turns that into
                    // Integer.MAX_VALUE, so the zoom ends up capped at 21.
                    boundsBuilder.include(usersMarkers.get(0).getPosition())
                            .include(usersMarkers.get(0).getPosition());
                }
                LatLngBounds bounds = boundsBuilder.build();
                LatLng center = bounds.getCenter();
                url = "https://maps.googleapis.com/maps/api/staticmap?center=" + center.latitude + "," + center.longitude
                        + "&zoom=" + computeZoomLevel(bounds, sketchSize, sketchSize) + "&size=" + sketchSize + "x" + sketchSize + "&scale=" + mapScale;
            } else {
                url = "https://maps.googleapis.com/maps/api/staticmap?zoom=14&size=" + sketchSize + "x" + sketchSize + "&scale=" + mapScale;
            }
        } else {
            LatLng center = lastBounds.getCenter();
            url = "https://maps.googleapis.com/maps/api/staticmap?center=" + center.latitude + "," + center.longitude
                    + "&zoom=" + computeZoomLevel(lastBounds, sketchSize, sketchSize) + "&size=" + sketchSize + "x" + sketchSize + "&scale=" + mapScale;
        }

        if (!locationMarkers.isEmpty()) {
            // %7C is the URL-encoded '|' separator. All markers share one style group and one
            // color.
            url += "&markers=color:0xF64A22%7C";
            for (int i = 0, size = locationMarkers.size(); i < size; i++) {
                LatLng position = locationMarkers.get(i);
                url += position.latitude + "," + position.longitude;
                // The separator goes only between positions, never after the last one.
                if (i != size - 1) {
                    url += "%7C";
                }
            }
        }

        for (PolylineOptions polylineOptions : polylines) {
            final List<LatLng> points = polylineOptions.getPoints();

            if (points != null && !points.isEmpty()) {
                // getColor is ARGB. For example, 0xFF3366CC gives "ff3366cc", dropping the first
                // two characters gives "3366cc", and appending FF makes "0x3366ccFF", which is
                // full opacity.
                final String colorHex = "0x" + Integer.toHexString(
                        polylineOptions.getColor()).substring(2) + "FF";
                try {
                    url += "&path=color:" + colorHex + "%7Cweight:3%7Cenc:"
                            + URLEncoder.encode(PolylineEncoder.encode(points), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    UiLog.warnMessage(TAG, e.toString());
                }
            }
        }

        // Logged before the API key is appended, so the key stays out of the log.
        UiLog.debug(TAG, "CreateSharedMapSnapshotWork. final url: " + url);

        url += "&key=" + AppUtils.getMetaData("com.google.android.geo.API_KEY");

        // create the image and store it in the app's storage
        final Bitmap bmp = GlideUtils.decodeBitmap(url, Integer.MIN_VALUE, Integer.MIN_VALUE);
        // A random UUID file name keeps snapshots from overwriting each other.
        final FileStorePath snapshotStorePath = AppUtils.savePhoto(StorageManager.getInstance().getStoragePath()
                + UUID.randomUUID().toString() + ".png", bmp);

        AccountApiProvider.getEnrichedCallingApi().setSharedMapFinalSnapshotPath(mapId, snapshotStorePath);
    }

    /**
     * Compute the maximum zoom level that Google Static Maps can present a given boundary inside an area
     *
     * @param bounds Boundaries to display
     * @param mapWidth Width of the map
     * @param mapHeight Height of the map
     * @return The computed maximum zoom level
     */
    private int computeZoomLevel(LatLngBounds bounds, int mapWidth, int mapHeight) {
        // 256 is the width in pixels of the whole world at zoom 0. Each zoom level doubles it, and
        // 21 is the cap.
        final int GLOBE_WIDTH = 256;
        final double ZOOM_MAX = 21;

        final LatLng neBound = bounds.northeast;
        final LatLng swBound = bounds.southwest;

        // latToMercatorY returns half the clamped Mercator y, so values range over [-π/2, π/2].
        // Dividing the difference by π gives the fraction of the world's height the bounds cover.
        final double mapLatBound = (latToMercatorY(neBound.latitude) - latToMercatorY(swBound.latitude)) / Math.PI;
        double mapLngBound = neBound.longitude - swBound.longitude;
        // A negative span means the bounds cross the antimeridian. For example, sw 170 and ne -170
        // give -340 + 360 = 20 degrees.
        mapLngBound = mapLngBound < 0
                ? mapLngBound + 360
                : mapLngBound;

        mapLngBound /= 360;

        // The casts truncate toward zero, which rounds these positive zooms down so the span fits.
        // For example, 512 px over a 0.25 fraction gives log2(2 / 0.25) = 3.
        final int latZoom = (int) zoomForSpan(mapHeight, GLOBE_WIDTH, mapLatBound);
        final int lngZoom = (int) zoomForSpan(mapWidth, GLOBE_WIDTH, mapLngBound);

        // The smaller zoom is used so that both width and height fit, and the result never exceeds
        // 21.
        return Math.min(Math.min(latZoom, lngZoom), (int) ZOOM_MAX);
    }

    private double latToMercatorY(double latitude) {
        final double latRad = latitude * Math.PI / 180.0;
        final double sinLatRad = Math.sin(latRad);
        final double mercatorY = Math.log((1 + sinLatRad) / (1 - sinLatRad)) / 2;
        // At ±90° the log term is infinite. Clamping to ±π keeps it finite, so 90° maps to π/2.
        return Math.max(Math.min(mercatorY, Math.PI), -Math.PI) / 2.0;
    }

    private double zoomForSpan(double span, double tileSize, double scaleFactor) {
        // Returns log2 of how many 256-pixel worlds the view holds per unit of span fraction. That
        // is the zoom at which the span exactly fills the view.
        return Math.log((span / tileSize) / scaleFactor) / Math.log(2);
    }
}
