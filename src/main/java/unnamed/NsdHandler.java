package unnamed;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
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

    private NsdManager.DiscoveryListener discoveryListener;

    /**
     * Starts the DNS-SD discovery of this service type; each service found is resolved and handed
     * to the listener, on this handler's executor.
     */
    public synchronized void startDiscovery(final NsdDiscoveryManager listener) {
        final NsdManager nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        if (nsdManager == null || discoveryListener != null) {
            return;
        }
        discoveryListener = new NsdManager.DiscoveryListener() {
            @Override
            public void onStartDiscoveryFailed(String type, int errorCode) {
                logger.debug("onStartDiscoveryFailed | errorCode=" + errorCode, serviceName);
            }

            @Override
            public void onStopDiscoveryFailed(String type, int errorCode) {
                logger.debug("onStopDiscoveryFailed | errorCode=" + errorCode, serviceName);
            }

            @Override
            public void onDiscoveryStarted(String type) {
                logger.debug("onDiscoveryStarted", serviceName);
            }

            @Override
            public void onDiscoveryStopped(String type) {
                logger.debug("onDiscoveryStopped", serviceName);
            }

            @Override
            public void onServiceFound(NsdServiceInfo info) {
                nsdManager.resolveService(info, new NsdManager.ResolveListener() {
                    @Override
                    public void onResolveFailed(NsdServiceInfo service, int errorCode) {
                        logger.debug("onResolveFailed | errorCode=" + errorCode, serviceName);
                    }

                    @Override
                    public void onServiceResolved(final NsdServiceInfo service) {
                        executor.execute(() -> listener.onServiceFound(toDescriptor(service)));
                    }
                });
            }

            @Override
            public void onServiceLost(final NsdServiceInfo info) {
                executor.execute(() -> listener.onServiceLost(info.getServiceName()));
            }
        };
        nsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, discoveryListener);
    }

    public synchronized void stopDiscovery() {
        NsdManager nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        if (nsdManager != null && discoveryListener != null) {
            nsdManager.stopServiceDiscovery(discoveryListener);
        }
        discoveryListener = null;
    }

    private static NsdServiceDescriptor toDescriptor(NsdServiceInfo service) {
        Map<String, String> properties = new HashMap<>();
        Map<String, byte[]> attributes = service.getAttributes();
        if (attributes != null) {
            for (Map.Entry<String, byte[]> entry : attributes.entrySet()) {
                properties.put(entry.getKey(), entry.getValue() != null ? new String(entry.getValue()) : null);
            }
        }
        InetAddress host = service.getHost();
        return new NsdServiceDescriptor(service.getServiceName(), host != null ? host.getHostAddress() : null, properties);
    }
}
