/*
 * Click listener for the terms of service toolbar that finishes the activity hosting the given
 * fragment.
 */
package com.calmetra.wmc.settings.ui;

import android.view.View;

import com.calmetra.wmc.utils.ActivityUtils;

class ToolbarBackListener implements View.OnClickListener {

    final TermsOfServiceFragment fragment;

    ToolbarBackListener(TermsOfServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.finishActivity(fragment.getActivity());
    }
}
