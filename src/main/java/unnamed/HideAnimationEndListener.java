package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Takes the photo once the quick share actions are hidden after a release outside the trash.
 */
class HideAnimationEndListener extends AnimatorListenerAdapter {

    final CameraShutterTouchListener owner;

    HideAnimationEndListener(CameraShutterTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.fragment.takePhoto();
    }
}
