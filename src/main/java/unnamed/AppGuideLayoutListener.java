/*
 * Waits for a layout pass in which the owner's view height changes, then resumes the app guide
 * with the pending items. On each global layout callback it first checks the owner: if the view or
 * callback is gone, it unregisters and stops. While the height still equals expectedHeight, it
 * stays registered and waits for the next pass. Otherwise it unregisters and calls
 * showAppGuide(pendingItems).
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.calmetra.wmc.utils.CompatibilityUtils;

import java.util.List;

class AppGuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AppGuideController owner;
    final ViewTreeObserver observer;
    final int expectedHeight;
    final List pendingItems;

    AppGuideLayoutListener(AppGuideController owner, ViewTreeObserver observer, int expectedHeight, List pendingItems) {
        this.owner = owner;
        this.observer = observer;
        this.expectedHeight = expectedHeight;
        this.pendingItems = pendingItems;
    }

    @Override
    public void onGlobalLayout() {
        UiLog.debug("AppGuideController",
                "resumeWithDelay | onGlobalLayout | mView=" + owner.view + " | mCallback=" + owner.callback
                + " | mAppGuideDialog=" + owner.dialog);
        // Check if objects still exist
        if (owner.isViewOrCallbackNull()) {
            CompatibilityUtils.removeGlobalLayoutListener(observer, this);
            return;
        }

        // Wait until layout size is updated
        if (owner.view.getHeight() == expectedHeight) {
            return;
        }
        // Unregistering before showAppGuide keeps a later layout pass from resuming the guide a
        // second time.
        CompatibilityUtils.removeGlobalLayoutListener(observer, this);

        // Resume guide
        owner.showAppGuide(pendingItems);
    }
}
