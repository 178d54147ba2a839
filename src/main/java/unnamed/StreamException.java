/*
 * An IOException subtype with no state of its own, distinguishable only by its class.
 */
package unnamed;

import java.io.IOException;

public final class StreamException extends IOException {
}
