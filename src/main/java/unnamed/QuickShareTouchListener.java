/*
 * Maps the touch stream of a recording quick share audio clip onto its fragment's fields and
 * actions. Moves over the trash select it, and up or cancel ends the gesture, dropping the clip or
 * stopping the recorder depending on whether the trash is selected at that moment.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.galsavik.join.R;

/**
 * Touch handling while a quick share audio clip records: dragging onto the trash marks the clip for
 * cancelling, releasing elsewhere stops the recorder, which then sends the clip (onRecordStopped).
 */
class QuickShareTouchListener implements View.OnTouchListener {

    final QuickShareFragment fragment;

    QuickShareTouchListener(QuickShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.touchingScreen = true;
                break;

            case MotionEvent.ACTION_MOVE:
                if (fragment.trashAction.containsPoint(event.getRawX(), event.getRawY())) {
                    fragment.selectTrash();
                    fragment.showInfoText(fragment.getString(R.string.quick_share_alert_label_release_to_cancel_audio));
                    fragment.setInfoIcon(com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.quickShareInfoToastIconTrash));
                } else if (fragment.trashSelected) {
                    fragment.selectTopAction();
                    fragment.setInfoIcon(com.calmetra.wmc.themes.ThemeAttributes.INSTANCE.getResourceId(R.attr.quickShareAudioNormal));
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                fragment.touchingScreen = false;
                // Detaching the listener ends this gesture's handling, so later touches on the
                // view are ignored until a listener is set again.
                fragment.touchView.setOnTouchListener(null);
                if (fragment.trashSelected) {
                    // The dismiss animation ends in terminateQuickShare, which drops the clip.
                    fragment.trashAction.setState(0);
                    fragment.hideWithAnimation();
                } else {
                    fragment.stopAudioRecorder();
                    fragment.trashAction.setVisibility(View.INVISIBLE);
                    fragment.quickShareAction.setVisibility(View.INVISIBLE);
                    fragment.quickShareAction.setState(0);
                }
                break;

            default:
                break;
        }
        // Every event is consumed, so the view keeps getting the rest of the gesture.
        return true;
    }
}
