package unnamed;

import android.os.Parcelable;

import com.calmetra.wmc.sketch.components.DrawArea;

/**
 * Extends Parcelable, so implementations must also supply writeToParcel and describeContents.
 */
public interface SharedAction extends Parcelable {

    /**
     * Associate a drawing view with a drawing action
     * @param drawingView The drawing view
     */
    void setDrawArea(DrawArea drawingView);

    /**
     * Check if the action supports drawing
     * @return True if it supports drawing
     */
    boolean isDrawing();

    /**
     * Check if the action contains no data
     * @return True if it is empty
     */
    boolean isEmpty();
}
