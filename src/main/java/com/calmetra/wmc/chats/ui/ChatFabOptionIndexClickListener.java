/*
 * Click handler bound to one option index when it is constructed. A click applies that index to
 * the menu fragment and then dismisses the FAB menu.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

import com.calmetra.wmc.components.fab.OnFabClickListener;

class ChatFabOptionIndexClickListener implements OnFabClickListener {
    final SimCardFabOptionsFragment menu;
    final int index;

    ChatFabOptionIndexClickListener(SimCardFabOptionsFragment menu, int index) {

        this.menu = menu;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Apply chosen option
        menu.applyOption(index);
        menu.dismissFabMenu();
    }
}
