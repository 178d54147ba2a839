/*
 * Row action that opens the stored URL in the app's web view screen and passes the same URL as the
 * page title.
 */
package com.calmetra.wmc.chats.ui.chatdetails;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.utils.IntentCreator;

import unnamed.CustomPopupBuilder;

final class OpenPageAction extends CustomPopupBuilder.PopupContent {

    final String url;

    OpenPageAction(String url) {
        this.url = url;
    }

    @Override
    protected void populate(Fragment host, CustomPopupBuilder dialog) {
        host.startActivity(IntentCreator.HomeIntents.webView(
                host.getContext(), url, url, true));
    }
}
