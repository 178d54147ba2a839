package unnamed;

/**
 * Declares no members and no retention, so it defaults to class-file retention and is not visible
 * at runtime.
 */
public @interface MarkerAnnotation {
}
