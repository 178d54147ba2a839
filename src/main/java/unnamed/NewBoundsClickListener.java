package unnamed;

import android.view.View;

import com.calmetra.wmc.calls.sharedsketchandmap.SketchConstants;

/**
 * Tap on "there is a new position to show": drawing stops, so the map can move to the bounds that
 * the peer sent.
 */
class NewBoundsClickListener implements View.OnClickListener {
    final SharedMapFragment owner;

    NewBoundsClickListener(SharedMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.actionsLayout.setActionSelected(SketchConstants.ACTION_ID_2, false);
        owner.onSharedActionSelected(owner.actionsLayout.getAction(SketchConstants.ACTION_ID_2), false);
    }
}
