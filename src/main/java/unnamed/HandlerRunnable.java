package unnamed;

import com.calmetra.wmc.utils.PermissionUtils;

/**
 * Function object that registers the owner as a permission listener and starts its loading.
 */
final class HandlerRunnable extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    /**
     * Registers the owner for permission events before its load starts.
     */
    public final void runOnOwner() {
        PermissionUtils.addPermissionListener(owner);
        RoamingSimCardHandler.startLoad(owner);
    }

    HandlerRunnable(final RoamingSimCardHandler manager) {
        super(0);
        owner = manager;
    }

    final RoamingSimCardHandler owner;

    /**
     * Runs the owner work, then returns kotlin.Unit.INSTANCE as the result.
     */
    @Override
    public Object invoke() {
        runOnOwner();
        return kotlin.Unit.INSTANCE;
    }
}
