package unnamed;

import android.content.Context;

/**
 * Android side of the network services library: the application context and the logger that the
 * library writes to.
 */
public final class AndroidPlatform {

    private final Context context;
    private final Logger2 logger;

    public AndroidPlatform(Context context, Logger2 logger) {
        this.context = context;
        this.logger = logger;
    }

    public Logger2 getLogger() {
        return logger;
    }
}
