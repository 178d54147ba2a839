package unnamed;

import java.util.Map;

/**
 * A network service found by discovery and resolved: its name, host address and the properties of
 * its TXT record (ContactShare reads "serial" and "port" from them).
 */
public final class NsdServiceDescriptor {
    private final String name;
    private final String address;
    private final Map<String, String> properties;

    public NsdServiceDescriptor(String name, String address, Map<String, String> properties) {
        this.name = name;
        this.address = address;
        this.properties = properties;
    }

    public final String getName() {
        return this.name;
    }

    public final String getAddress() {
        return this.address;
    }

    public final Map<String, String> getProperties() {
        return this.properties;
    }

    @Override
    public String toString() {
        return "NsdServiceDescriptor(name=" + this.name + ", address=" + this.address + ", properties=" + this.properties + ")";
    }
}
