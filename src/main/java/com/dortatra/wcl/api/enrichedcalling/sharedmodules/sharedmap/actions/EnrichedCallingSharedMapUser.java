/*
 * Reports one user's GeoURI position on a shared map as a TYPE_MAP_USER action with TARGET_APP as
 * its target; the position is fixed at construction.
 */
package com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.actions;

import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;

/**
 * The position of a user on the shared map.
 */
public class EnrichedCallingSharedMapUser extends EnrichedCallingSharedModuleAction {

    private final GeoURI mPosition;

    public EnrichedCallingSharedMapUser(GeoURI position) {
        super(Type.TYPE_MAP_USER, Target.TARGET_APP);
        mPosition = position;
    }

    public GeoURI getPosition() { return mPosition; }
}
