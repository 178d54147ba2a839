/*
 * Ends the quick share flow when an animation finishes, by calling terminateQuickShare on the
 * fragment given at construction.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimatorEndListener extends AnimatorListenerAdapter {
	final QuickShareFragment fragment;

	AnimatorEndListener(QuickShareFragment f) {
		this.fragment = f;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		this.fragment.terminateQuickShare();
	}
}
