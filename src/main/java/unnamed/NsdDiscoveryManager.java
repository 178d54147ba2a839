package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the network services registered at application start, one handler per service type.
 */
public final class NsdDiscoveryManager {

    private static final NsdDiscoveryManager instance = new NsdDiscoveryManager();

    private final List<NsdHandler> handlers = new CopyOnWriteArrayList<>();

    private NsdDiscoveryManager() {
    }

    public static NsdDiscoveryManager getInstance() {
        return instance;
    }

    public void register(NsdHandler handler) {
        for (NsdHandler registered : handlers) {
            if (registered.getServiceType().equals(handler.getServiceType())) {
                return;
            }
        }
        NetworkLog.log("NsdDiscoveryManager", "register | service=" + handler.getServiceName()
                + " | type=" + handler.getServiceType());
        handlers.add(handler);
    }
}
