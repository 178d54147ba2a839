/*
 * Click handler for a FAB option. It applies the fixed option -3 to the menu fragment and then
 * dismisses the FAB menu, ignoring the clicked view.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

import com.calmetra.wmc.components.fab.OnFabClickListener;

class ChatFabOptionClickListener implements OnFabClickListener {
    final SimCardFabOptionsFragment menu;

    ChatFabOptionClickListener(SimCardFabOptionsFragment menu) {

        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.applyOption(-3);
        menu.dismissFabMenu();
    }
}
