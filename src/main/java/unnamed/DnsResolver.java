/*
 * Resolves a host name to its addresses, with a shared SystemDnsResolver as DEFAULT.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public interface DnsResolver {
    DnsResolver DEFAULT = new SystemDnsResolver();
    List<InetAddress> lookup(String str) throws UnknownHostException;
}
