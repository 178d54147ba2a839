/*
 * On click, opens the group through the activity launcher, using the fragment's contact URI as
 * read at click time.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

import com.calmetra.wmc.utils.ActivityLauncher;

class TitleClickListener implements View.OnClickListener {

    final GroupChatFragment fragment;

    TitleClickListener(GroupChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ActivityLauncher.openGroupUri(fragment, fragment.contactUri);
    }
}
