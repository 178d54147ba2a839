/*
 * Receives a URI together with a flag saying whether it is capable.
 */
package unnamed;

import com.dortatra.wcl.URI;

public interface CapabilityCallback
{
	void onUriCapability( URI uri, boolean isCapable );
}
