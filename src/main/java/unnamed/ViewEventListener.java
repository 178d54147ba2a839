package unnamed;

import android.view.View;

/**
 * Interface definition for a callback to be invoked when an event occurs on a view.
 */
public interface ViewEventListener {
    /**
     * Each callback receives the view the event happened on.
     */
    void onViewAttached(View view);

    void onViewDetached(View view);

    void onViewClicked(View view);
}
