/*
 * Places a titled marker on a shared map: a GeoURI position with a title and snippet text, sent as
 * a TYPE_MAP_MARKER action aimed at TARGET_DRAW. Unlike the bounds and user position actions, its
 * constructor passes true as a third argument to the base.
 */
package com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.actions;

import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;

/**
 * A marker put on the shared map, with its title and snippet.
 */
public class EnrichedCallingSharedMapMarker extends EnrichedCallingSharedModuleAction {

    private final GeoURI mPosition;
    private final String mTitle;
    private final String mSnippet;

    public EnrichedCallingSharedMapMarker(GeoURI position, String title, String snippet) {
        super(Type.TYPE_MAP_MARKER, Target.TARGET_DRAW, true);
        mPosition = position;
        mTitle = title;
        mSnippet = snippet;
    }

    public GeoURI getPosition() { return mPosition; }

    public String getTitle() { return mTitle; }

    public String getSnippet() { return mSnippet; }
}
