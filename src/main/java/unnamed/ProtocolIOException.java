/*
 * An IOException subtype that carries only a message and is serializable with a fixed version id.
 */
package unnamed;

import java.io.IOException;

public final class ProtocolIOException extends IOException {
    private static final long serialVersionUID = 1L;

    public ProtocolIOException(String message) {
        super(message);
    }
}
