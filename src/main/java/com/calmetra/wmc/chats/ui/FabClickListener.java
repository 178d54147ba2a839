/*
 * Click handler for the send button that either opens SIM choice options or sends the message
 * directly, depending on how many usable SIM slots exist.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

import com.calmetra.wmc.utils.SimCardUtils;

class FabClickListener implements View.OnClickListener {

    final ChatInputFormFragment chatView;

    FabClickListener(ChatInputFormFragment chatInputFormFragment) {
        chatView = chatInputFormFragment;
    }

    @Override
    public void onClick(final View view) {
        // Counts ready SIM slots, plus one when a mobile data SIM is selected. For example, one
        // ready slot with mobile data selected gives 2, which is enough to offer a choice.
        final int slots = SimCardUtils.countReadySimSlots() + (SimCardUtils.isMobileDataSimSelected() ? 1 : 0);
        if (chatView.sendButton != null
                && !chatView.sendButton.isSelected()
                && slots > 1
                && chatView.hasSimOptions) {
            chatView.showSimCardFabOptions();
        } else {
            chatView.sendMessage(-2);
        }
    }
}
