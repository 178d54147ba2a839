package unnamed;

import android.os.Parcelable;

/**
 * Parcelable, so values can be put into a Bundle or Intent.
 */
public interface ContactPoint extends Parcelable {

    /**
     * Returns the value
     *
     * @return The value
     */
    String getValue();

    /**
     * Returns the label
     *
     * @return The label
     */
    String getLabel();

    /**
     * Returns the display value
     *
     * @return The display value
     */
    String getDisplayValue();

    /**
     * Returns the type
     *
     * @return The type
     */
    int getType();
}
