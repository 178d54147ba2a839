/*
 * Runnable that, when run, passes the stored chat id to the input form's setText with the flag
 * true.
 */
package com.calmetra.wmc.chats.ui;

class ChatOpenTask implements Runnable {

    final ChatInputFormFragment chatView;
    final String chatId;

    ChatOpenTask(ChatInputFormFragment chatView, String chatId) {
        this.chatView = chatView;
        this.chatId = chatId;
    }

    @Override
    public void run() {
        chatView.setText(chatId, true);
    }
}
