package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Holds the connection to the set-top box chosen in the contact share discovery dialog. Connecting
 * again closes the previous connection.
 */
public final class ShareConnectionManager {

    private static final String TAG = "ShareConnectionManager";
    private static final int CONNECT_TIMEOUT_MS = 10000;

    private static final ShareConnectionManager INSTANCE = new ShareConnectionManager();

    private Socket socket;

    private ShareConnectionManager() {
    }

    public static ShareConnectionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Connects to the given address and port; blocks, so it runs off the main thread. A missing
     * address or port leaves no connection.
     */
    public synchronized void connect(String address, Integer port) {
        close();
        if (address == null || port == null) {
            UiLog.warn(TAG, "connect | missing address or port | address=" + address + " | port=" + port);
            return;
        }
        Socket newSocket = new Socket();
        try {
            newSocket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT_MS);
            socket = newSocket;
        } catch (IOException e) {
            UiLog.warn(TAG, "connect | failed | address=" + address + " | port=" + port, e);
        }
    }

    private void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                UiLog.warn(TAG, "close | failed", e);
            }
            socket = null;
        }
    }
}
