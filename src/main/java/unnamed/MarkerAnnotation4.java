/*
 * Marker annotation with no members; without @Retention it keeps the default CLASS retention.
 */
package unnamed;

public @interface MarkerAnnotation4 {}
