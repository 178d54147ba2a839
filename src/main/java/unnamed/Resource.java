package unnamed;

/**
 * Marker interface
 */
public interface Resource extends Encodable {
}
