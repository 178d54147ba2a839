package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Documented marker annotation retained at runtime.
 */
@Wea
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface ApiMarker {
}
