package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.chats.ui.ChatInputFormFragment;

import unnamed.DialogManager;
import unnamed.UiLog;

class CustomMessageListener implements ChatInputFormFragment.SendListener {
    final SendButtonInitializer holder;

    CustomMessageListener(SendButtonInitializer holder) {
        this.holder = holder;
    }

    @Override
    public boolean isSendAllowed() {
        return true;
    }

    /**
     * Called when the user tries to send a message.
     *
     * @param message Message text.
     * @param type    Message type.
     */
    @Override
    public void onSendMessage(String message, int type) {
        // Remove the custom message dialog from DialogManager
        DialogManager.get().removeDialogById("dialog_custom_message");
        // Send rejection with message
        UiLog.d(holder.owner.logTag, "startCustomMessage | onFragmentReady | sendMessage | Rejecting with message=" + message);
        holder.owner.rejectCallWithMessage(holder.view, message, 1);
    }

}
