/*
 * Marks a method parameter with an encoded flag, false unless set, that is kept at runtime so it
 * can be read by reflection.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface EncodedParam {
    /** Defaults to {@code false}. */
    boolean encoded() default false;
}
