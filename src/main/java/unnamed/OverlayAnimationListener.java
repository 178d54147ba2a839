/*
 * Shows a view while a share status overlay animation runs and hides it when the animation stops.
 * The position names the animator's entry in FileTransferIncomingEntry's static
 * shareStatusAnimators.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import com.galsavik.join.R;

class OverlayAnimationListener implements Animator.AnimatorListener {
    final int position;
    final FileTransferIncomingEntry entry;
    final View view;

    OverlayAnimationListener(FileTransferIncomingEntry fileTransferIncomingEntry, View view, int position) {
        this.entry = fileTransferIncomingEntry;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The end also clears the view's tag and drops the animator stored for
        // this position.
        this.view.setVisibility(View.GONE);
        this.view.setTag(R.id.iv_file_transfer_social_share_status_overlay, null);
        // The position is boxed, so the entry is removed by value rather than by index.
        FileTransferIncomingEntry.shareStatusAnimators.remove(Integer.valueOf(this.position));
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Only hides the view here; Android's Animator calls onAnimationEnd after a cancel, so the
        // cleanup still happens.
        this.view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
