/*
 * Row action that opens a settings submenu screen built from the peer URI; the host fragment must
 * be attached to supply a context.
 */
package com.calmetra.wmc.chats.ui.chatdetails;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.CustomPopupBuilder;

final class OpenUriAction extends CustomPopupBuilder.PopupContent {

    final URI uri;

    OpenUriAction(URI uri) {
        this.uri = uri;
    }

    @Override
    protected void populate(Fragment host, CustomPopupBuilder dialog) {
        host.startActivity(IntentCreator.SettingsIntents.submenuScreen(host.getContext(), uri));
    }
}
