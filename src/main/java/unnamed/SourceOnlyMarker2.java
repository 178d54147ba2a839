/*
 * Marker annotation with source retention, so it is not present at run time.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention (RetentionPolicy.SOURCE)
public @interface SourceOnlyMarker2 {
}
