/*
 * Counts down a quick-share confirmation on a ProgressWheel and, when time runs out, shares the
 * stored Intent through the owning QuickShareController. On each tick it reports the remaining
 * milliseconds to the controller against a fixed total of 4000, while the real duration comes from
 * the constructor. onFinish clears the controller's pendingAction before it fills the wheel, hides
 * the cancel button and sends, in that order.
 */
package unnamed;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;

import com.calmetra.wmc.components.ProgressWheel;

/**
 * Timer of the quick share action; when it finishes, the content is shared.
 *
 */
class QuickShareTimer extends CountDownTimer {

    final QuickShareController owner;

    final ProgressWheel progressWheel;

    final FrameLayout layout;

    final View contentView;

    final View actionView;

    final Intent intent;

    final int requestCode;

    QuickShareTimer(QuickShareController quickShareController, long time , long interval, ProgressWheel progressWheel, FrameLayout layout, View contentView, View actionView, Intent intent, int requestCode) {
        super(time, interval);
        this.owner = quickShareController;
        this.progressWheel = progressWheel;
        this.layout = layout;
        this.contentView = contentView;
        this.actionView = actionView;
        this.intent = intent;
        this.requestCode = requestCode;
    }

    @Override // android.os.CountDownTimer
    public void onFinish() {
        // Cleared first so that the controller no longer holds a pending action once sending
        // begins.
        this.owner.pendingAction = null;
        // Forced to full (0 of 4000 remaining) because the last tick is not guaranteed to report 0
        // remaining.
        this.owner.updateProgressBar(this.progressWheel, 4000, 0);
        this.owner.hideCancelButton(this.layout, this.contentView, this.actionView);
        this.owner.sendQuickShare(this.intent, this.requestCode);
    }

    @Override // android.os.CountDownTimer
    public void onTick(long millisUntilFinished) {
        UiLog.debug("QuickShareController", "quickShareActionTimerConfirmation | millisUntilFinished=" + millisUntilFinished);
        // Progress is scaled against 4000 whatever duration was passed to the constructor.
        this.owner.updateProgressBar(this.progressWheel, 4000, millisUntilFinished);
    }
}
