package unnamed;

/**
 * Marker annotation.
 */
public @interface LegacyMarker {
}
