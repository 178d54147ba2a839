package com.calmetra.wmc.calls.ui;

import android.view.View;
import android.view.ViewGroup;

import com.galsavik.join.R;
import com.calmetra.wmc.chats.ui.ChatInputFormFragment;

/**
 * Sets up the custom message input form once it is attached, so the typed message is used to
 * reject the call.
 */
class SendButtonInitializer implements ChatInputFormFragment.AttachListener {
    final IngoingCallActionsFragment owner;
    final View view;

    SendButtonInitializer(IngoingCallActionsFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    /**
     * Called when the chat input form {@link ChatInputFormFragment} has been attached to
     * {@code FragmentActivity}.
     *
     * @param chatInputFormFragment The attached {@link ChatInputFormFragment}
     */
    @Override
    public void onAttached(ChatInputFormFragment chatInputFormFragment) {
        if (!owner.isFragmentUsable()) {
            return;
        }

        View sendButton = chatInputFormFragment.getView().findViewById(R.id.iv_chat_send_button);
        // Change send button size to match the size of other action bar button
        ViewGroup.LayoutParams params = sendButton.getLayoutParams();
        params.height = owner.getResources().getDimensionPixelSize(R.dimen.action_bar_button_width);
        params.width = owner.getResources().getDimensionPixelSize(R.dimen.action_bar_button_width);
        sendButton.setLayoutParams(params);

        // To display the keyboard
        chatInputFormFragment.getInputField().requestFocus();

        // Reject the call with the message that is sent
        chatInputFormFragment.setSendListener(new CustomMessageListener(this));
    }
}
