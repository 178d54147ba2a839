package unnamed;

import android.view.View;

/**
 * Gives the click listener that the rows of a list use.
 */
public interface ItemClickHandler {

    View.OnClickListener getClickListener();
}
