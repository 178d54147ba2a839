package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation that is present only in Java source code, that is, it is not present in the
 * class file output.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SourceOnlyAnnotation3 {
}
