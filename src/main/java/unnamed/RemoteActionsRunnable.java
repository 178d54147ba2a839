/*
 * Defers building the peer's shared-map actions: the constructor stores the owning map fragment
 * and the action list, and runOnFragment later hands that list to the owner's buildActions.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;

import java.util.List;

/**
 * Builds on the shared map the actions that the peer sent.
 */
class RemoteActionsRunnable extends FragmentSafeRunnable {
    final SharedMapFragment owner;
    final List<EnrichedCallingSharedModuleAction> actions;

    RemoteActionsRunnable(SharedMapFragment owner, BaseFragment fragment, List<EnrichedCallingSharedModuleAction> actions) {
        super(fragment);
        this.owner = owner;
        this.actions = actions;
    }

    @Override
    public void runOnFragment() {
        // The list reference stored at construction is passed on as it is, so any change made to
        // it before this runs is seen by buildActions.
        owner.buildActions(actions);
    }
}
