package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Stops the video recording of the drag owner when the animation ends, including when it is cancelled.
 */
class AnimationEndListener extends AnimatorListenerAdapter {

    final DragTouchListener owner;

    AnimationEndListener(DragTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.owner.stopRecordVideo();
    }
}
