/*
 * On a UI event, replaces the items of the discovery task's owner with a single "connecting" item.
 * It then submits a FinishAction for this listener to the contacts executor.
 */
package unnamed;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;

final class ShareDiscoveryListener implements UiCallback {
    final NsdServiceDescriptor source;
    final DiscoveryUpdateTask owner;

    @Override
    public final void handleUiEvent(BaseFragment fragment) {
        owner.owner.updateItems(
                java.util.Collections.singletonList(
                        new ListItem(ResourceHelperKt.getStringResource(R.string.dialog_contact_share_discovery_item_connecting), null, 0, null, true)
                ));
        // The list is updated before the action is queued, so the connecting row is already shown
        // when the work starts.
        TaskExecutors.submitContacts(new FinishAction(this)::execute);
    }

    ShareDiscoveryListener(NsdServiceDescriptor nsdServiceDescriptor, DiscoveryUpdateTask discoveryUpdateTask) {
        source = nsdServiceDescriptor;
        owner = discoveryUpdateTask;
    }
}
