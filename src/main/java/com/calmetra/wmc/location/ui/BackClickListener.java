/*
 * Closes the hosting activity through the location fragment, whichever view was clicked.
 */
package com.calmetra.wmc.location.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final LocationFragment fragment;

    BackClickListener(LocationFragment locationFragment) {
        this.fragment = locationFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.closeActivity();
    }
}
