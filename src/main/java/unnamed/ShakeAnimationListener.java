package unnamed;

import android.view.animation.Animation;

/**
 * When the error shake of the passcode indicators ends, unlocks input and clears the error state.
 */
class ShakeAnimationListener implements Animation.AnimationListener {

    final PasscodeFragment fragment;

    ShakeAnimationListener(PasscodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.resetInput();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
