/*
 * Toolbar navigation handler for the image picker. It finishes the hosting activity without
 * setting a result.
 */
package com.calmetra.wmc.social;

import android.view.View;

class ToolbarBackListener implements View.OnClickListener {

    final GoogleImagesPickerFragment fragment;

    ToolbarBackListener(GoogleImagesPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }

}
