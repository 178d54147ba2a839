package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Interface used to enable tinting a background view.
 */
public interface TintableBackgroundView {

    /**
     * Setter for the tint applied to the background view.
     *
     * @param tintList ColorStateList to apply on the background view
     */
    void setSupportBackgroundTintList(@androidx.annotation.Nullable ColorStateList tintList);

    /**
     * Getter for the tint applied to the background view.
     *
     * @return background view tint list
     */
    @androidx.annotation.Nullable
    ColorStateList getSupportBackgroundTintList();

    /**
     * Setter for the tint mode of the background view.
     *
     * @param tintMode tint mode to apply on the background view
     */
    void setSupportBackgroundTintMode(@androidx.annotation.Nullable PorterDuff.Mode tintMode);

    /**
     * Getter for the tint mode of the background view.
     *
     * @return background view tint mode
     */
    @androidx.annotation.Nullable
    PorterDuff.Mode getSupportBackgroundTintMode();
}
