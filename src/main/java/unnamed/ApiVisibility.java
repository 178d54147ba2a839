/*
 * Marker meant only for other annotation types; it is kept in class files but not at runtime, and
 * shows in generated docs.
 */
package unnamed;

import java.lang.annotation.Documented;

import kotlin.annotation.MustBeDocumented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@MustBeDocumented
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
public @interface ApiVisibility {
}
