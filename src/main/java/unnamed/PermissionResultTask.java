package unnamed;

/**
 * Function object that loads the saved hard sim list again once the permissions change (the load
 * needs the storage permission).
 */
final class PermissionResultTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    final RoamingSimCardHandler owner;

    PermissionResultTask(RoamingSimCardHandler owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        RoamingSimCardHandler.startLoad(owner);
        return kotlin.Unit.INSTANCE;
    }
}
