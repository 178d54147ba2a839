/*
 * Singleton function object whose supply call reloads the known networks on the controller's
 * shared instance and returns Kotlin's Unit.
 */
package unnamed;

import kotlin.Unit;

final class ResetAction extends LambdaBase implements ResultSupplier {

    public static final ResetAction instance = new ResetAction();

    @Override
    public Object supply() {
        reset();
        return Unit.INSTANCE;
    }

    public final void reset() {
        KnownNetworksController.loadKnownNetworks(KnownNetworksController.INSTANCE);
    }

    ResetAction() {
        super(0);
    }
}
