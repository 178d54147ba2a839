/*
 * Lets a click anywhere on a row flip its switch. The listener finds the cached toggle view inside
 * the clicked view and sets it to the opposite checked state.
 */
package com.calmetra.wmc.settings.ui;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.ViewCache;

class SwitchToggleListener implements View.OnClickListener {

    final SettingsListAdapter adapter;

    SwitchToggleListener(SettingsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        SwitchCompat switchCompat = (SwitchCompat) ViewCache.findCachedView(
                v,
                R.id.cb_toggle);

        // Setting the checked state fires the switch's checked-change listener, if one is set,
        // such as ItemCheckedListener.
        switchCompat.setChecked(!switchCompat.isChecked());
    }
}
