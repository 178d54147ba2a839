package unnamed;

/**
 * Entry point of the network services library (NetworkLog, NSD). init is called once from
 * WmcApplication.onCreate; from then on the library logs through the platform's logger.
 */
public final class NetworkPlatform {

    private static volatile AndroidPlatform platform;

    private NetworkPlatform() {
    }

    public static void init(AndroidPlatform androidPlatform) {
        platform = androidPlatform;
        NetworkLog.networkLogger = androidPlatform.getLogger();
    }
}
