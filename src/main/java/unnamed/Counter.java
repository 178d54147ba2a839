/*
 * A ChatbotMenu subclass that stores an integer count set through setCount; Marker2 is kept in
 * source only.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Counter extends ChatbotMenu {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker2 {}

    private int count;

    public void setCount(int count) {
        this.count = count;
    }
}
