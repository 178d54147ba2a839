/*
 * As a NamedRunnable, hands a new stream to the connection's listener. If the listener throws an
 * IOException, the failure is logged at level 4 with the connection name, and the stream is closed
 * with PROTOCOL_ERROR.
 */
package unnamed;

import java.io.IOException;

/**
 * Notifies the connection listener of a new stream
 */
class ListenerNotifier2 extends NamedRunnable {

    final Http2Connection.c connection;
    final Http2Stream stream;

    ListenerNotifier2(Http2Connection.c streamReader, String name, Object[] args, Http2Stream http2Stream) {
        super(name, args);
        connection = streamReader;
        stream = http2Stream;
    }

    @Override
    public void execute() {
        try {
            connection.this$0.listener.onStream(stream);
        } catch (IOException e) {
            Platform.get().log(4, "Http2Connection.Listener failure for " + connection.this$0.connectionName, e);
            try {
                // An error while closing is ignored, so the original failure stays the only one
                // logged.
                stream.close(ErrorCode.PROTOCOL_ERROR);
            } catch (IOException ignored) {
            }
        }
    }
}
