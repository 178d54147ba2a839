package com.calmetra.wmc.application.ui;

/**
 * Abstract class that specifies basic behavior of a Fragment that needs to perform
 * additional operations when pre-fetched, fetched or selected in a ViewPager
 * context.
 */
public abstract class LazyFragment extends BaseFragment {

    /**
     * Run the given runnable instance if it is not null.
     *
     * @param runnable Runnable to be executed.
     */
    public void runSafely(Runnable runnable) {
        // A null runnable is skipped, so callers can pass an optional action, such as a tab
        // selection callback, directly.
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Notifies fragment that the toolbar is ready.
     */
    public void onToolbarReady() {}

    /**
     * Notifies a fragment tab that it is selected.
     */
    public void onTabSelected() {}

    /**
     * Notifies a fragment tab that it is no longer selected, then runs the given runnable.
     */
    public void onTabDeselected(Runnable runnable) {
        runSafely(runnable);
    }

    /**
     * Notifies fragment that it is guaranteed to be settled in the center position.
     */
    public void onPageSettled() {}
}
