/*
 * On any pair event it ignores the number and alias, restarts the screen's compose session and
 * then refreshes its call buttons.
 */
package com.calmetra.wmc.calls.enriched.ui;

import unnamed.PairCallback;

class ContactChangeListener implements PairCallback {

    final EnrichedCallFragment screen;

    ContactChangeListener(EnrichedCallFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onPair(String msisdn, String alias) {
        screen.startComposeSession();
        screen.updateCallButtonsState();
    }
}
