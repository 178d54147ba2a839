/*
 * Toolbar navigation handler for the legal notice screen. A click finishes the activity that hosts
 * the fragment given at construction.
 */
package com.calmetra.wmc.settings.ui;

import android.view.View;

import com.calmetra.wmc.utils.ActivityUtils;

class LegalBackClickListener implements View.OnClickListener {

    final LegalNoticeFragment fragment;

    LegalBackClickListener(final LegalNoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.finishActivity(this.fragment.getActivity());
    }
}
