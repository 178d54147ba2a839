/*
 * Wraps one int that is fixed at construction and exposes it read-only; the Mode annotation exists
 * only in source.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class IntHolder {
    private int value;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
