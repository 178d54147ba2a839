package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * One network service (name and DNS-SD type, e.g. "_stbcontactsync._tcp") that the app discovers
 * on the local network, with the executor its work runs on.
 */
public final class NsdHandler {

    private final Context context;
    private final Executor executor;
    private final String serviceName;
    private final String serviceType;
    private final Logger2 logger;

    public NsdHandler(Context context, Executor executor, String serviceName, String serviceType,
            Logger2 logger) {
        this.context = context;
        this.executor = executor;
        this.serviceName = serviceName;
        this.serviceType = serviceType;
        this.logger = logger;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceType() {
        return serviceType;
    }
}
