/*
 * An annotation with no elements; lacking @Retention, reflection cannot see it at runtime.
 */
package unnamed;

public @interface MarkerAnnotation3 {}
