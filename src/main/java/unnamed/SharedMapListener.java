package unnamed;

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap;

/**
 * Defines the possible events during a shared map callback module
 */
public interface SharedMapListener {

    /**
     * Called when a shared map module is created
     *
     * @param map Map that was created
     */
    void onSharedMapAdded(EnrichedCallingSharedMap map);

    /**
     * Called when a shared map's module is removed
     *
     * @param map Map that is to be removed
     */
    void onSharedMapRemoved(EnrichedCallingSharedMap map);

}
