/*
 * Handles the press-and-drag gesture on a QuickShareFragment, reading and writing the fragment's
 * fields directly. A move highlights whichever action target lies under the raw pointer position.
 * Up or cancel resets and hides all three targets, detaches this listener, clears pending video
 * timer callbacks and hides the fragment.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener {
  final QuickShareFragment owner;

  DragTouchListener(QuickShareFragment owner) {
    this.owner = owner;
  }

  @Override
  public boolean onTouch(View v, MotionEvent motion) {
    switch (motion.getAction()) {
      case MotionEvent.ACTION_DOWN:
        owner.touchingScreen = true;
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        owner.touchingScreen = false;
        owner.trashAction.setVisibility(View.INVISIBLE);
        owner.quickShareAction.setVisibility(View.INVISIBLE);
        owner.quickShareAction.setState(0);
        owner.secondaryAction.setVisibility(View.INVISIBLE);
        owner.secondaryAction.setState(0);
        owner.touchView.setOnTouchListener(null);
        owner.videoTimerHandler.removeCallbacksAndMessages(null);
        // Releasing outside the trash while recording video hides through a listener run on
        // animation end. Any other release hides with the plain animation.
        if (owner.videoRecording && !owner.trashAction.containsPoint(motion.getRawX(), motion.getRawY())) {
          owner.trashAction.setState(0);
          owner.hideWithListener(new AnimationEndListener(this));
        } else {
          owner.trashAction.setState(0);
          owner.hideWithAnimation();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (owner.trashAction.containsPoint(motion.getRawX(), motion.getRawY())) {
          owner.selectTrash();
          owner.showReleaseToCancelPhoto();
        } else if (!owner.videoRecording
            && owner.secondaryAction.containsPoint(motion.getRawX(), motion.getRawY())) {
          // The 300 ms runnable is posted only when this target was not already selected, after
          // clearing the main handler's pending messages.
          if (!owner.secondarySelected) {
            owner.mainHandler.removeCallbacksAndMessages(null);
            owner.mainHandler.postDelayed(new ChatRefreshRunnable(this), 300L);
          }
          owner.selectSecondaryAction();
        } else if (!owner.videoRecording
            && owner.quickShareAction.containsPoint(motion.getRawX(), motion.getRawY())) {
          if (!owner.topActionSelected) {
            owner.mainHandler.removeCallbacksAndMessages(null);
            owner.mainHandler.postDelayed(new RefreshRunnable(this), 300L);
          }
          owner.selectTopAction();
        } else if (owner.topActionSelected) {
          owner.selectTopAction();
        } else if (owner.secondarySelected) {
          owner.selectSecondaryAction();
        }
        break;
      default:
        break;
    }
    // Returning true consumes every event, so this view keeps receiving the rest of the gesture
    // after the down event.
    return true;
  }
}
