/*
 * Annotation with no elements, default retention and no target restriction.
 */
package unnamed;

public @interface MarkerAnnotation2 {
}
