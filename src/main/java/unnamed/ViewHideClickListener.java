/*
 * A click clears the controller's pending action, hides the cancel button and the quick share
 * fragment, and then cancels the countdown timer.
 */
package unnamed;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;

class ViewHideClickListener implements View.OnClickListener {

    final QuickShareController owner;

    final FrameLayout frame;

    final View view2;

    final View view1;

    final CountDownTimer timer;

    ViewHideClickListener(QuickShareController controller, FrameLayout frameLayout, View firstView, View secondView, CountDownTimer countDownTimer) {
        owner = controller;
        frame = frameLayout;
        // The constructor stores firstView in view2 and secondView in view1, so hideCancelButton
        // receives the views in their original order.
        view2 = firstView;
        view1 = secondView;
        timer = countDownTimer;
    }

    @Override
    public void onClick(View view) {
        owner.pendingAction = null;
        owner.hideCancelButton(frame, view2, view1);
        owner.hideQuickShareFragment();
        timer.cancel();
    }
}
