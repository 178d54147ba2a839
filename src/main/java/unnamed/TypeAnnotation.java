/*
 * Marker meta-annotation with no members, kept at runtime, allowed only on other annotation types
 * and marked as documented for both Java and Kotlin.
 */
package unnamed;

import java.lang.annotation.Documented;

import kotlin.annotation.MustBeDocumented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@MustBeDocumented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
@Documented
public @interface TypeAnnotation {
}
