package unnamed;

/**
 * Runs startLoad on the handler and returns the fixed kotlin.Unit.INSTANCE value.
 */
final class HwCallback extends LambdaBase implements ResultSupplier {
    final RoamingSimCardHandler owner;

    @Override
    public Object supply() {
        runOwnerAction();
        return kotlin.Unit.INSTANCE;
    }

    public final void runOwnerAction() {
        RoamingSimCardHandler.startLoad(owner);
    }

    HwCallback(RoamingSimCardHandler handler) {
        super(0);
        this.owner = handler;
    }
}
