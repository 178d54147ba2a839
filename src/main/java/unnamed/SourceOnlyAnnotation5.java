/*
 * A marker annotation with no members that is kept only in source and cannot be read through
 * reflection at runtime.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)

public @interface SourceOnlyAnnotation5
{

}
