package unnamed;

/**
 * Keeps the address and port of the set-top box chosen in the contact share discovery dialog; the
 * contact uploader sends to them. Connecting again replaces the previous box.
 */
public final class ShareConnectionManager {

    private static final String TAG = "ShareConnectionManager";

    private static final ShareConnectionManager INSTANCE = new ShareConnectionManager();

    private String address;
    private Integer port;

    private ShareConnectionManager() {
    }

    public static ShareConnectionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Records the given address and port. A missing address or port leaves no box connected.
     */
    public synchronized void connect(String address, Integer port) {
        if (address == null || port == null) {
            UiLog.warn(TAG, "connect | missing address or port | address=" + address + " | port=" + port);
            this.address = null;
            this.port = null;
            return;
        }
        UiLog.debug(TAG, "connect | address=" + address + " | port=" + port);
        this.address = address;
        this.port = port;
    }

    public synchronized String getAddress() {
        return address;
    }

    public synchronized Integer getPort() {
        return port;
    }
}
