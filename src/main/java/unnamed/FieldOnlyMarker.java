/*
 * Marker annotation allowed only on fields; with source retention the compiler drops it, so it is
 * absent from class files and reflection.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@FieldMetaMarker
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD})
@Documented
public @interface FieldOnlyMarker {
}
