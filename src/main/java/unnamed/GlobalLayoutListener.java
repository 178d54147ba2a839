/*
 * Runs on every global layout pass of a view tree and hands the captured pendingItems list to the
 * owner's dialog when one exists. Once the owner reports its view or callback gone, it unregisters
 * itself from the observer it was created with and does nothing more.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.calmetra.wmc.utils.CompatibilityUtils;

import java.util.ArrayList;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AppGuideController owner;
    final ViewTreeObserver observer;
    final ArrayList pendingItems;

    GlobalLayoutListener(AppGuideController owner, ViewTreeObserver observer, ArrayList pendingItems) {
        super();
        this.owner = owner;
        this.observer = observer;
        this.pendingItems = pendingItems;
    }

    @Override
    public void onGlobalLayout() {
        if (this.owner.isViewOrCallbackNull()) {
            CompatibilityUtils.removeGlobalLayoutListener(this.observer, this);
            return;
        }

        if (this.owner.dialog != null) {
            this.owner.dialog.updateAppGuides(this.pendingItems);
        }
    }
}
