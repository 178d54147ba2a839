package com.calmetra.wmc.utils;

import androidx.fragment.app.Fragment;

/**
 * Fragment state checks.
 */
public final class FragmentUtils {
    private FragmentUtils() {
    }

    /**
     * True when the fragment can no longer show anything: gone, not added, being removed or
     * without an activity.
     */
    public static boolean isFragmentInvalid(Fragment fragment) {
        return fragment == null || !fragment.isAdded() || fragment.isRemoving() || fragment.getActivity() == null
                || fragment.getActivity().isFinishing();
    }
}
