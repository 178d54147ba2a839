/*
 * Element-less annotation whose empty target list bars direct use on declarations; kept in class
 * files, not at runtime.
 */
package unnamed;

import java.lang.annotation.Documented;

import kotlin.annotation.MustBeDocumented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@MustBeDocumented
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({})
public @interface InternalMarker {
}
