/*
 * Marker annotation with no members, retained only in source, so it is absent from class files at
 * run time.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value=RetentionPolicy.SOURCE)
public @interface SourceMarker {
}
