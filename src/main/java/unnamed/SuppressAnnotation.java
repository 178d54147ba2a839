/*
 * A marker annotation with an empty @Target, so it can't be placed on any declaration. It is kept
 * in class files but not at runtime.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@AnnotationMarker
@Target({})
@Retention(RetentionPolicy.CLASS)
@Documented
public @interface SuppressAnnotation {
}
