package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Specifies how a parameter should be encoded.
 */
@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ParameterEncoding {
    /**
     * Returns the encoding of the parameter.
     *
     * @return the encoding for the parameter, empty by default
     */
    String value() default "";

    /**
     * Returns the actual encoding of the parameter.
     *
     * @return the data encoding, {@code binary} by default
     */
    String encoding() default "binary";
}
