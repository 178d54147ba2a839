/*
 * Declares a documented annotation, kept only in source, whose empty target list permits no
 * declaration site.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@MarkerAnnotation3
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({})
public @interface ConfigMarker {}
