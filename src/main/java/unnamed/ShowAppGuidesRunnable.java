package unnamed;

import java.util.List;

/**
 * Shows the given app guides once posted to the view's thread.
 */
class ShowAppGuidesRunnable implements Runnable {
    final AppGuideController owner;
    final List<AppGuide> appGuides;

    ShowAppGuidesRunnable(AppGuideController owner, List<AppGuide> appGuides) {
        this.owner = owner;
        this.appGuides = appGuides;
    }

    @Override
    public void run() {
        // The controller may have been destroyed before the post ran.
        if (owner.isViewOrCallbackNull()) {
            return;
        }
        owner.showAppGuide(appGuides);
    }
}
