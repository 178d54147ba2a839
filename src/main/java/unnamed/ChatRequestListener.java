/*
 * Adds nothing to UriListener; it only gives those callbacks a separate type.
 */
package unnamed;

public interface ChatRequestListener extends UriListener {
}
