package unnamed;

import com.calmetra.wmc.modules.ModuleManager;

/**
 * Start-up work of the application process that does not need an activity: the module manager
 * loads the module registry and starts the modules once an account is there.
 */
public final class StartupInitializer {

    private StartupInitializer() {
    }

    public static void init() {
        ModuleManager.getInstance();
    }
}
