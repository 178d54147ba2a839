/*
 * Fills the current-location text view with a place name and then re-checks the done button; as a
 * FragmentSafeRunnable, it does this work in runOnFragment.
 */
package com.calmetra.wmc.presence.ui;

import android.text.TextUtils;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class LocationTextUpdateTask extends FragmentSafeRunnable {
    final LocationChangeListener outer;
    final String text;

    LocationTextUpdateTask(LocationChangeListener outer, BaseFragment fragment, String text) {
        super(fragment);
        this.outer = outer;
        this.text = text;
    }

    @Override
    public void runOnFragment() {
        TextView viewById = (TextView) outer.fragment.getView().findViewById(R.id.tv_current_location);
        // TextUtils.isEmpty is true for null as well as for "", so both cases show the "none"
        // string instead of a blank line.
        if (!TextUtils.isEmpty(text)) {
            viewById.setText(text);
        } else {
            viewById.setText(outer.fragment.getString(R.string.my_profile_location_none));
        }
        // Runs after the text is set, so the button check sees the new location.
        outer.fragment.updateDoneButton();
    }
}
