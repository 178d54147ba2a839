/*
 * When the animation ends, passes the share step to every non-null launcher registered on the
 * fragment. With an intent, each launcher launches the fragment's share target; without one, each
 * launcher is asked to dismiss.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

class ShareLocationAnimationListener extends AnimatorListenerAdapter {
    final QuickShareFragment owner;
    final Intent intent;

    ShareLocationAnimationListener(QuickShareFragment owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        for (ActivityLauncher listener : owner.listeners) {
            if (listener == null) {
                continue;
            }

            UiLog.debug(owner.logTag,"shareLocation | Send action up to: " + listener);

            if (intent != null) {
                listener.launch(owner.shareTarget, intent, 14);
            } else {
                listener.dismiss();
            }
        }
    }
}
