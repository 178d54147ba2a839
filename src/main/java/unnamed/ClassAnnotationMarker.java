/*
 * An annotation for annotation types, itself marked ClassScopeMarker, kept in class files but not
 * visible at runtime.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@ClassScopeMarker
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
public @interface ClassAnnotationMarker {
}
