/*
 * Callback told when enriched calling shared-module actions are added for a URI or removed from
 * it, with the affected actions passed as a list.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;

import java.util.List;

public interface EnrichedActionsListener {
    void onActionsAdded(URI uri, List<EnrichedCallingSharedModuleAction> enrichedSharedModuleActions);

    void onActionsRemoved(URI uri, List<EnrichedCallingSharedModuleAction> enrichedSharedModuleActions);
}
