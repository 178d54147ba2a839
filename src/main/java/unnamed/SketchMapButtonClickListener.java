/*
 * Handles a tap by disabling the stored view and cancelling every shared sketch and map session.
 */
package unnamed;

import android.view.View;

import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;

class SketchMapButtonClickListener implements View.OnClickListener {

    final SharedMapFragment presenter;
    final View view;

    SketchMapButtonClickListener(SharedMapFragment presenter, View view) {
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // Disables the stored view, not the clicked view passed in.
        this.view.setEnabled(false);
        SharedSketchAndMapManager.getInstance().cancelAllSessions();
    }
}
