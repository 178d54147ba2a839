/*
 * Toolbar navigation handler that finishes the viewer activity, setting no result, unlike the done
 * action.
 */
package com.calmetra.wmc.social.preview;

import android.view.View;

/** Listener that finishes the google images activity */
class ToolbarBackListener implements View.OnClickListener {
    final GoogleImagesPagerFragment fragment;

    ToolbarBackListener(GoogleImagesPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
