/*
 * Marker annotation kept only in source; the compiler discards it, so it never reaches class files
 * or reflection.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SourceRetained {
}
