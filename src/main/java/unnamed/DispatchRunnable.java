/*
 * Delivers one Stream to the owning connection's listener under a thread name that NamedRunnable
 * builds from the format and args. An IOException from the listener is dropped.
 */
package unnamed;

import java.io.IOException;

class DispatchRunnable extends NamedRunnable {
    final Connection.Reader outer;

    final Stream message;

    DispatchRunnable(Connection.Reader outer, String format, Object[] args, Stream message) {
        super(format, args);
        this.outer = outer;
        this.message = message;
    }

    @Override public void execute() {
        try {
            outer.owner.listener.onStream(message);
        } catch (IOException ignored) {
        }
    }
}
