/*
 * Declares a marker annotation for types that is kept at runtime and is shown in generated
 * documentation of the elements it annotates.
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
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FeatureTypeMarker {
}
