/*
 * Click handler for the status row that opens a list dialog offering "available" and "busy", each
 * with a themed icon resolved through ThemeAttributes.
 */
package com.calmetra.wmc.presence.ui;

import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.themes.ThemeAttributes;

import unnamed.DialogManager;
import unnamed.ListItemConfig;

class StatusClickListener implements View.OnClickListener {
    final BaseProfileFragment fragment;

    StatusClickListener(BaseProfileFragment baseProfileFragment) {
        fragment = baseProfileFragment;
    }

    @Override
    public void onClick(View view) {
        ListItemConfig.Builder builder = new ListItemConfig.Builder(1, 0);
        builder.setTitle("My profile change status");
        builder.setSubject(fragment.getString(R.string.my_profile_status));
        // Both callbacks capture the clicked view, so the chosen status is drawn into that view;
        // they reach the fragment through this listener.
        builder.addEntry(fragment.getString(R.string.my_profile_available), ThemeAttributes.INSTANCE.getResourceId(R.attr.myProfileStateAvailable), new AvailableStatusCallback(this, view));
        builder.addEntry(fragment.getString(R.string.my_profile_busy), ThemeAttributes.INSTANCE.getResourceId(R.attr.myProfileStateBusy), new BusyStatusCallback(this, view));
        DialogManager.get().createDialogFromRequest(builder.build());
    }
}
