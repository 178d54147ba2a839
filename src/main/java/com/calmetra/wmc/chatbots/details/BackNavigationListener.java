/*
 * When the completion callback fires, it has the details fragment's settings adapter redraw its
 * rows via safeNotifyDataSetChanged.
 */
package com.calmetra.wmc.chatbots.details;

import unnamed.CompletionCallback;

class BackNavigationListener implements CompletionCallback {

    final ChatbotDetailsFragment screen;

    BackNavigationListener(ChatbotDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onComplete() {
        screen.settingsAdapter.safeNotifyDataSetChanged();
    }
}
