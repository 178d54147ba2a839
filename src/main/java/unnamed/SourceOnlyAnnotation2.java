package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation that is only retained at source level.
 */
@Retention(value = RetentionPolicy.SOURCE)
public @interface SourceOnlyAnnotation2 {
}
