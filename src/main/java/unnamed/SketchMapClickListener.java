package unnamed;

import android.view.View;

import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;

/**
 * Defines the Click listener model for the sketch and map fragment
 */
class SketchMapClickListener implements View.OnClickListener {

    final SharedSketchFragment owner;
    final View view;

    /**
     * Constructor to define the model click listener based on the associated view
     *
     * @param view associated view to be processed under this scope
     */
    SketchMapClickListener(final SharedSketchFragment sharedSketchFragment, View view) {
        this.owner = sharedSketchFragment;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // Disables the view given at construction, which may differ from the clicked view. Nothing
        // here re-enables it.
        this.view.setEnabled(false);
        // Cancels through the shared manager singleton, not through the owner fragment.
        SharedSketchAndMapManager.getInstance().cancelAllSessions();
    }

}
