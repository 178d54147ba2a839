/*
 * Click handler that opens the fragment's photo picker, filled with the items the same fragment
 * supplies from getPickerItems.
 */
package com.calmetra.wmc.presence.ui;

import android.view.View;

class ProfileClickListener implements View.OnClickListener {
    final BaseProfileFragment fragment;

    ProfileClickListener(BaseProfileFragment fragment2) {
        fragment = fragment2;
    }

    @Override
    public void onClick(View view) {
        BaseProfileFragment baseProfileFragment = fragment;
        baseProfileFragment.showPhotoPicker(baseProfileFragment.getPickerItems());
    }
}
