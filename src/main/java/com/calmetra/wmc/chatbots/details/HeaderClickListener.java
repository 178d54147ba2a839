package com.calmetra.wmc.chatbots.details;

import unnamed.ClickAction;

class HeaderClickListener implements ClickAction {

    final ChatbotDetailsFragment screen;

    HeaderClickListener(ChatbotDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick() {
        // A header click carries no data and only opens the background picker.
        this.screen.showBackgroundPicker();
    }
}
