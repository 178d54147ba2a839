package com.calmetra.wmc.chats.ui;

/**
 * Runs after the input field laid out a bot mode change: in bot mode the input takes the focus so
 * the bot request can be typed at once.
 */
class BotModeRunnable implements Runnable {

    final ChatInputFormFragment fragment;

    BotModeRunnable(ChatInputFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.botModeActive && fragment.getView() != null) {
            fragment.focusInput();
        }
    }
}
