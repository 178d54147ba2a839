package unnamed;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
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

    /**
     * The services found since discovery started, for the contact share discovery dialog.
     */
    private final MutableLiveData<ArrayList<NsdServiceDescriptor>> services = new MutableLiveData<>(new ArrayList<>());

    public MutableLiveData<ArrayList<NsdServiceDescriptor>> getServices() {
        return services;
    }

    public void startDiscovery() {
        services.postValue(new ArrayList<>());
        for (NsdHandler handler : handlers) {
            handler.startDiscovery(this);
        }
    }

    public void stopDiscovery() {
        for (NsdHandler handler : handlers) {
            handler.stopDiscovery();
        }
    }

    synchronized void onServiceFound(NsdServiceDescriptor descriptor) {
        ArrayList<NsdServiceDescriptor> list = copyWithout(descriptor.getName());
        list.add(descriptor);
        services.postValue(list);
    }

    synchronized void onServiceLost(String name) {
        services.postValue(copyWithout(name));
    }

    private ArrayList<NsdServiceDescriptor> copyWithout(String name) {
        ArrayList<NsdServiceDescriptor> list = new ArrayList<>();
        ArrayList<NsdServiceDescriptor> current = services.getValue();
        if (current != null) {
            for (NsdServiceDescriptor service : current) {
                if (service.getName() == null || !service.getName().equals(name)) {
                    list.add(service);
                }
            }
        }
        return list;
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
