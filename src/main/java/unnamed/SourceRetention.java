package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation used to indicate that element will be retention at source.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SourceRetention {
}
