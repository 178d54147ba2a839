/*
 * Marker annotation with no members, kept at runtime so reflection can find it; without @Target it
 * can be placed on most declarations.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@MetaMarker
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RuntimeMarker {
}
