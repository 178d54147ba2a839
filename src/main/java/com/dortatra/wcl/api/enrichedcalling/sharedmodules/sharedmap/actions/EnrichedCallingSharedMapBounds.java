/*
 * Describes the visible area of a shared map by two GeoURI corners, north east and south west,
 * sent as a TYPE_MAP_BOUNDS action with TARGET_APP as its target.
 */
package com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.actions;

import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;

/**
 * The visible area of the shared map, by its north east and south west corners.
 */
public class EnrichedCallingSharedMapBounds extends EnrichedCallingSharedModuleAction {

    private final GeoURI mNortheastCorner;
    private final GeoURI mSouthwestCorner;

    /**
     * The two corners are not swapped or checked, so callers pass them in this order.
     */
    public EnrichedCallingSharedMapBounds(GeoURI northeastCorner, GeoURI southwestCorner) {
        super(Type.TYPE_MAP_BOUNDS, Target.TARGET_APP);
        mNortheastCorner = northeastCorner;
        mSouthwestCorner = southwestCorner;
    }

    public GeoURI getNortheastCorner() { return mNortheastCorner; }

    public GeoURI getSouthwestCorner() { return mSouthwestCorner; }
}
