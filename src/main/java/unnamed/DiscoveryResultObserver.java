/*
 * Reacts to each discovery result published to the shared NsdController. It logs the update and
 * ignores null payloads. Otherwise it cancels the controller's current discovery job, then either
 * clears the controller's address set or starts address resolution for a type-1 result. One shared
 * INSTANCE serves as the observer.
 */
package unnamed;

import androidx.lifecycle.Observer;

final class DiscoveryResultObserver<T> implements Observer<DiscoveryResult> {
        public static final DiscoveryResultObserver INSTANCE = new DiscoveryResultObserver();

        DiscoveryResultObserver() {
        }

        @Override
        public final void onChanged(DiscoveryResult discovery) {
            NetworkLog.log("NsdController", "update | discoveryResult=" + discovery);
            if (discovery == null) {
                // ignore event with null payload
                return;
            }
            // Cancelling first means each non-null update ends the previous job, whichever branch
            // follows.
            kotlinx.coroutines.fa oldJob = NsdController.getDiscoveryJob(NsdController.INSTANCE);
            if (oldJob != null) {
                oldJob.cancel();
            }

            if (discovery.getType() != 1) {
                // other discovery types only clear the known addresses
                NsdController.getAddresses(NsdController.INSTANCE).clear();
            } else {
                NsdController controller = NsdController.INSTANCE;
                // The returned job is stored on the controller so the next update can cancel it.
                NsdController.setDiscoveryJob(controller, kotlinx.coroutines.d.a(controller, null, null,
                        new ResolveAddressesBlock(discovery, null), 3, null));
            }
        }

    }
