/*
 * Kotlin zero-argument lambda: invoke runs execute and returns Unit. execute connects the share
 * connection manager to the discovered source's address and port, then starts contact sharing
 * through the owner chain.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FinishAction extends Lambda implements Function0 {

    final ShareDiscoveryListener owner;

    @Override
    public Object invoke() {
        this.execute();
        return Unit.INSTANCE;
    }

    public final void execute() {
        ShareConnectionManager.getInstance().connect(this.owner.source.getAddress(), ContactShare.INSTANCE.getPort(this.owner.source));
        NetworkDiscoveryDialog.startShareContactsSafely(this.owner.owner.owner);
    }

    FinishAction(ShareDiscoveryListener listener) {
        super(0);
        this.owner = listener;
    }
}
