/*
 * ODU SIM card device built on MiFiSimCard with a fixed name, the platform's device controller and
 * a fixed numeric argument.
 */
package unnamed;

import com.dortatra.wcl.sdk.platform.PlatformService;

/**
 * Representation of the ODU device
 */
public class OduSimCardDevice extends MiFiSimCard {

    public OduSimCardDevice() {
        super("LTEOduSIMCard", PlatformService.getInstance().deviceController(), 32);
    }
}
