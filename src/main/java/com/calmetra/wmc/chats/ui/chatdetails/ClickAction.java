/*
 * Popup row action that hands each tap to a supplied callback, so callers can attach behavior
 * without a dedicated subclass.
 */
package com.calmetra.wmc.chats.ui.chatdetails;

import androidx.fragment.app.Fragment;

import unnamed.CustomPopupBuilder;

final class ClickAction extends CustomPopupBuilder.PopupContent {

    final unnamed.ClickAction listener;

    ClickAction(unnamed.ClickAction callback) {
        listener = callback;
    }

    @Override
    protected void populate(Fragment host, CustomPopupBuilder dialog) {
        listener.onClick();
    }
}
