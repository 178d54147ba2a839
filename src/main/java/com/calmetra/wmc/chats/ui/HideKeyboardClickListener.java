/*
 * A click listener that finishes the activity hosting the given single chat fragment, through
 * ActivityUtils.finishActivity.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

import com.calmetra.wmc.utils.ActivityUtils;

class HideKeyboardClickListener implements View.OnClickListener {

    final SingleChatFragment fragment;

    HideKeyboardClickListener(SingleChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.finishActivity(fragment.getActivity());
    }
}
