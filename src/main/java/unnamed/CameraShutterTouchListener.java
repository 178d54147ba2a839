/*
 * Drives the press-and-drag gesture on a QuickShareFragment's camera shutter, reading and writing
 * the fragment's touch flags, action views and main handler directly. A press sets touchingScreen.
 * Dragging over the trash, secondary or quick share action selects it, and entering the secondary
 * or quick share action while it is not yet selected restarts a 300 ms delayed task. Releasing or
 * cancelling resets and hides every action and removes this listener from the touch view, so a new
 * listener has to be set for the next gesture.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for the shutter button.
 */
class CameraShutterTouchListener implements View.OnTouchListener {

    final QuickShareFragment fragment;

    CameraShutterTouchListener(QuickShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        UiLog.debug(fragment.logTag, "getTakePhotoTouchListener | onTouch | mCameraState="
                + fragment.cameraState
                + " event=" + event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.touchingScreen = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // If we're hitting the trash, click it.
                if (fragment.trashAction.containsPoint(event.getRawX(), event.getRawY())) {
                    fragment.selectTrash();
                    fragment.showReleaseToCancelPhoto();
                }
                // If we're hitting the secondary action, click it.
                else if (fragment.secondaryAction.containsPoint(event.getRawX(), event.getRawY())) {
                    // Restart the delayed task.
                    if (!fragment.secondarySelected) {
                        // removeCallbacksAndMessages(null) drops everything pending on the
                        // fragment's main handler, not just an earlier delayed task, before the
                        // new task is posted.
                        fragment.mainHandler.removeCallbacksAndMessages(null);
                        fragment.mainHandler.postDelayed(new SecondaryActionDelayedTask(this), 300);
                    }
                    fragment.selectSecondaryAction();
                    fragment.showReleaseToSendPhoto();
                }
                // If we're hitting the quick share action, click it.
                else if (fragment.quickShareAction.containsPoint(event.getRawX(), event.getRawY())) {
                    if (!fragment.topActionSelected) {
                        fragment.mainHandler.removeCallbacksAndMessages(null);
                        fragment.mainHandler.postDelayed(new TopActionDelayedTask(this), 300);
                    }
                    fragment.selectTopAction();
                    fragment.showReleaseToSendPhoto();
                }
                // Not hitting it, recall click.
                else if (fragment.topActionSelected) {
                    // Reached only when the pointer is outside all three actions; top is checked
                    // before secondary, so the last chosen action is selected again.
                    fragment.selectTopAction();
                    fragment.showReleaseToSendPhoto();

                } else if (fragment.secondarySelected) {
                    fragment.selectSecondaryAction();
                    fragment.showReleaseToSendPhoto();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                fragment.touchingScreen = false;

                // Check if hitting the trash, if not, animate it out.
                if (fragment.trashAction.getVisibility() == View.VISIBLE
                        && !fragment.trashAction.containsPoint(event.getRawX(), event.getRawY())) {
                    // Releasing away from a visible trash hides through HideAnimationEndListener;
                    // releasing on the trash, or with it not visible, takes the plain animated
                    // hide.
                    fragment.trashAction.setState(0);
                    fragment.hideWithListener(new HideAnimationEndListener(this));
                } else {
                    fragment.trashAction.setState(0);
                    fragment.hideWithAnimation();
                }

                // Hide actions.
                fragment.trashAction.setVisibility(View.INVISIBLE);
                // Every action ends invisible with state 0 whichever branch ran.
                fragment.quickShareAction.setVisibility(View.INVISIBLE);
                fragment.quickShareAction.setState(0);
                fragment.secondaryAction.setVisibility(View.INVISIBLE);
                fragment.secondaryAction.setState(0);

                // Disable touch listener.
                fragment.touchView.setOnTouchListener(null);

                break;
        }

        // Returning true consumes each event, which keeps the move and up events of the gesture
        // coming to this listener.
        return true;
    }
}
