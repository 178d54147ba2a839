/*
 * Dismisses the quick share UI on click by clearing the controller's pending action, hiding the
 * cancel button with the frame and views captured at construction, hiding the quick share
 * fragment, and cancelling the countdown timer.
 */
package unnamed;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;

class ViewHideClickListener implements View.OnClickListener {

    final QuickShareController owner;

    final FrameLayout frame;

    final View holder;

    final View contentView;

    final CountDownTimer timer;

    ViewHideClickListener(QuickShareController controller, FrameLayout frameLayout, View firstView, View secondView, CountDownTimer countDownTimer) {
        owner = controller;
        frame = frameLayout;
        holder = firstView;
        contentView = secondView;
        timer = countDownTimer;
    }

    @Override
    public void onClick(View view) {
        // Cleared first, so no action remains pending on the controller once the share UI closes.
        owner.pendingAction = null;
        // The views keep the constructor's order: holder holds firstView and contentView holds
        // secondView.
        owner.hideCancelButton(frame, holder, contentView);
        owner.hideQuickShareFragment();
        timer.cancel();
    }
}
