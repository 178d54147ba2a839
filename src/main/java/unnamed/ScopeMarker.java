/*
 * Annotation with no elements, itself annotated with MetaAnnotation.
 */
package unnamed;

@MetaAnnotation
public @interface ScopeMarker {}
