package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marker annotation that is only kept in source code.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SourceRetainedMarker4 {

}
