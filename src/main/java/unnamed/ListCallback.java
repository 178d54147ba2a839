/*
 * When supplied, hands the captured list to the owner's capability service through setNumbers,
 * then calls sendMessage on it, and returns kotlin.Unit.INSTANCE.
 */
package unnamed;

import java.util.List;

final class ListCallback extends LambdaBase implements ResultSupplier {
    final UnblockPeerListener owner;

    final List items;

    @Override
    public Object supply() {
        applyItems();
        return kotlin.Unit.INSTANCE;
    }

    public final void applyItems() {
        this.owner.capabilityService.setNumbers(items);
        this.owner.capabilityService.sendMessage();
    }

    ListCallback(UnblockPeerListener listener, List items) {
        super(0);
        this.owner = listener;
        this.items = items;
    }
}
