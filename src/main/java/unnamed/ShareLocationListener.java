/*
 * Waits for an animation to finish, then passes a share intent to every listener registered on the
 * owning fragment. If there is no intent, each listener is told to dismiss instead.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

class ShareLocationListener extends AnimatorListenerAdapter {
    final QuickShareFragment owner;
    final Intent intent;
    final int requestCode;

    ShareLocationListener(QuickShareFragment owner, Intent intent, int requestCode){
        this.owner = owner;
        this.intent = intent;
        this.requestCode = requestCode;
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        // Null entries in the listener collection are skipped. Each non-null listener receives the
        // same share target, intent and request code.
        for (ActivityLauncher listener : owner.listeners) {
            if (listener != null) {
                UiLog.debug(owner.logTag, "shareLocation | Send action up to: " + listener);
                if (intent != null) {
                    listener.launch(owner.shareTarget, intent, requestCode);
                } else {
                    listener.dismiss();
                }
            }
        }
    }
}
