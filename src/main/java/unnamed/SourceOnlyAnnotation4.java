/*
 * Marker annotation kept only in source; SOURCE retention drops it from class files, so reflection
 * never sees it.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SourceOnlyAnnotation4 {}
