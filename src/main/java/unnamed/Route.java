/*
 * Runtime-visible method annotation holding a method string, a path that defaults to empty, and a
 * hasBody flag that defaults to false; RUNTIME retention lets reflection read it.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Route {

    String method();

    String path() default "";

    boolean hasBody() default false;
}
