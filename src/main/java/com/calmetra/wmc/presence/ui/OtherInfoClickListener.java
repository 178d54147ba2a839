/*
 * Opens the settings screen through ActivityLauncher when the profile's other-information row is
 * tapped.
 */
package com.calmetra.wmc.presence.ui;

import android.view.View;

import com.calmetra.wmc.utils.ActivityLauncher;

class OtherInfoClickListener implements View.OnClickListener {

    final MyProfileFragment fragment;

    OtherInfoClickListener(MyProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ActivityLauncher.openSettings(fragment);
    }

}
