/*
 * Posted to the EditText by ChatbotSearchListener, so requestChipImage, marked @UiThread, runs on
 * the UI thread with the found chatbot.
 */
package com.calmetra.wmc.chatbots.components;

import unnamed.Chatbot;

class LoadChipRunnable implements Runnable {

    final ChatbotSearchListener outer;

    final Chatbot chatbot;

    LoadChipRunnable(ChatbotSearchListener outer, Chatbot chatbot) {
        this.outer = outer;
        this.chatbot = chatbot;
    }

    @Override
    public void run() {
        this.outer.watcher.requestChipImage(chatbot);
    }
}
