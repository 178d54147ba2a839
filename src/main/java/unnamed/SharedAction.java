package unnamed;

import android.os.Parcelable;

import com.calmetra.wmc.sketch.components.DrawArea;

/**
 * Extends Parcelable, so implementations must also supply writeToParcel and describeContents.
 */
public interface SharedAction extends Parcelable {

    /**
     * Draws the action on the draw area
     * @param drawingView The drawing view
     */
    void draw(DrawArea drawingView);

    /**
     * Check if the action supports drawing
     * @return True if it supports drawing
     */
    boolean isDrawing();

    /**
     * Check if the action was made locally rather than received
     * @return True if it is local
     */
    boolean isEnabled();
}
