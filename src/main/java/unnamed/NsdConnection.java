/*
 * Holds the server side of a connection: an executor, a Boolean state holder exposed to callers, a
 * port, and a server socket with its thread. destroy() shuts the server side down by interrupting
 * the thread and then closing the socket. A failed close is logged and not rethrown.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.ExecutorService;

public final class NsdConnection {

    private final ExecutorService executor;
    @NotNull
    private final androidx.lifecycle.s<Boolean> connectionState;
    private int port;
    private ServerSocket serverSocket;
    private Thread serverThread;

    public NsdConnection(@NotNull ExecutorService executor) {
        Intrinsics.checkParameterIsNotNull(executor, "executor");
        this.executor = executor;
        this.connectionState = new androidx.lifecycle.s<Boolean>();
        // -1 marks that no port has been recorded; getPort returns it until port changes.
        this.port = -1;
    }

    public final void destroy() {
        NetworkLog.log("NsdConnection", "destroy");
        // The thread is interrupted first, but a thread blocked in ServerSocket.accept() is not
        // woken by an interrupt alone; closing the socket makes accept() throw SocketException.
        Thread thread = serverThread;
        if (thread != null) {
            thread.interrupt();
        }
        ServerSocket server = serverSocket;
        if (server != null) {
            try {
                server.close();
            } catch (IOException e) {
                NetworkLog.logWithThrowable("NsdConnection", "destroy | error closing server socket", e);
            } finally {
                NetworkLog.log("NsdConnection", "destroy | connection destroyed");
            }
        }
    }

    public final int getPort() {
        return port;
    }

    @NotNull
    public final androidx.lifecycle.s<Boolean> getConnectionState() {
        return connectionState;
    }
}
