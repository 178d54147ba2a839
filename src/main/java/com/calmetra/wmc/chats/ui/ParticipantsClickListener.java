/*
 * A click listener that opens the SMS broadcast fragment's contactUri through
 * ActivityLauncher.openGroupUri, reading the URI at click time.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

import com.calmetra.wmc.utils.ActivityLauncher;

class ParticipantsClickListener implements View.OnClickListener {

    final SmsBroadcastFragment fragment;

    ParticipantsClickListener(SmsBroadcastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ActivityLauncher.openGroupUri(fragment, fragment.contactUri);
    }
}
