/*
 * Source-retention marker annotation for types, with no members; the compiler drops it, so it is
 * absent from class files.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ ElementType.TYPE})
public @interface TypeMarker3
{
}
