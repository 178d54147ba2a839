/*
 * Row action that passes the stored string as a one-element array to the email compose intent
 * builder, leaves the two middle arguments null, and starts the resulting intent from the host.
 */
package com.calmetra.wmc.chats.ui.chatdetails;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.utils.IntentCreator;

import unnamed.CustomPopupBuilder;

final class OpenLinkAction extends CustomPopupBuilder.PopupContent {

    final String url;

    OpenLinkAction(String url) {
        this.url = url;
    }

    @Override
    protected void populate(Fragment host, CustomPopupBuilder dialog) {
        Intent email = IntentCreator.ComposeIntents.composeEmail(
                host.getContext(), null, null, new String[]{url});

        host.startActivity(email);
    }
}
