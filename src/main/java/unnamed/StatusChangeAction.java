package unnamed;

import kotlin.Unit;

/**
 * Runs after the SIM slot check of a vCard share succeeded: keeps the chosen slot and checks the
 * vCards' sizes next.
 */
final class StatusChangeAction implements ResultSupplier<Unit> {
    final StateChangeForwarder owner;
    final int successCode;

    StatusChangeAction(final StateChangeForwarder owner, final int successCode) {
        this.owner = owner;
        this.successCode = successCode;
    }

    @Override
    public Unit supply() {
        ForwardExternalVCardsWork.setCurrentIndex(owner.owner, successCode);
        owner.owner.forEachNumber();
        return Unit.INSTANCE;
    }
}
