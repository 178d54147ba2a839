/*
 * Drives the quick share location gesture on QuickShareFragment. A touch down marks the screen as
 * touched. Each move switches the selected target and the info text. Up or cancel removes the
 * touch handling, hides both actions, and then either discards or shares. The listener reads and
 * writes the fragment's fields touchingScreen, trashSelected and currentLocation, so it depends on
 * the fragment keeping them current.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.galsavik.join.R;

/**
 * Touch handling while the quick share location is acquired: dragging onto the trash cancels,
 * releasing elsewhere sends the current location (or only hides when none was found yet).
 */
class LocationShareTouchListener implements View.OnTouchListener {

    final QuickShareFragment fragment;

    LocationShareTouchListener(QuickShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.touchingScreen = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // The finger's raw screen coordinates are tested against the trash action.
                if (fragment.trashAction.containsPoint(event.getRawX(), event.getRawY())) {
                    fragment.selectTrash();
                    fragment.setInfoIcon(com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.quickShareInfoToastIconTrash));
                } else {
                    fragment.selectTopAction();
                    // The label depends on whether a location has arrived yet; with none, the
                    // fragment keeps showing that the location is being acquired.
                    if (fragment.currentLocation != null) {
                        fragment.showReleaseToSendLocation();
                    } else {
                        fragment.showAcquiringLocationLabel();
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                fragment.touchingScreen = false;
                // Detaching the listener ends the gesture, so later touches on the view are no
                // longer handled here.
                fragment.touchView.setOnTouchListener(null);
                fragment.trashAction.setVisibility(View.INVISIBLE);
                fragment.quickShareAction.setVisibility(View.INVISIBLE);
                fragment.quickShareAction.setState(0);
                // trashSelected decides the outcome: with the trash selected, it is reset and the
                // fragment hides with its animation; otherwise the current location is shared.
                if (fragment.trashSelected) {
                    fragment.trashAction.setState(0);
                    fragment.hideWithAnimation();
                } else {
                    fragment.shareCurrentLocation();
                }
                break;

            default:
                break;
        }
        // Returning true consumes every event, including the down, so the view keeps receiving the
        // rest of the gesture.
        return true;
    }
}
