package unnamed;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;

import java.util.List;

/**
 * Defines a callback interface for the actions of a shared module.
 */
public interface SharedModuleActionsListener {

    /**
     * Called when the shared module actions have been loaded.
     */
    void onActionsLoaded(URI sharedModuleURI, List<EnrichedCallingSharedModuleAction> actions);

    /**
     * Called when the shared module actions have been updated.
     */
    void onActionsUpdated(URI sharedModuleURI, List<EnrichedCallingSharedModuleAction> actions);
}
