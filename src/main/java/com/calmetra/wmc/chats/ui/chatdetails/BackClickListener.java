package com.calmetra.wmc.chats.ui.chatdetails;

import android.view.View;

/**
 * Handles the click on back button.
 */
class BackClickListener implements View.OnClickListener {

    private final ChatDetailsBaseFragment owner;

    /**
     * Constructor.
     *
     * @param owner fragment that will handle the event
     */
    BackClickListener(ChatDetailsBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // getActivity() must be non-null when the click arrives.
        owner.getActivity().finish();
    }
}
