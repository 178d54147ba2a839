/*
 * Wraps a drawable resource id as a ResourceValue of Integer; getResourceId returns the wrapped
 * value unchanged.
 */
package unnamed;

public class IntResourceValue extends ResourceValue<Integer> {
    /**
     * Constructor.
     *
     * @param integer the resource value
     */
    public IntResourceValue(@androidx.annotation.DrawableRes int integer) {
        super(integer);
    }

    public Integer getResourceId() {
        return getValue();
    }
}
