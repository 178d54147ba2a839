/*
 * Toolbar navigation handler for the about screen. A click finishes the activity that hosts the
 * fragment given at construction.
 */
package com.calmetra.wmc.settings.ui;

import android.view.View;

import com.calmetra.wmc.utils.ActivityUtils;

class AboutBackClickListener implements View.OnClickListener {
    final AboutFragment fragment;

    AboutBackClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.finishActivity(this.fragment.getActivity());
    }
}
