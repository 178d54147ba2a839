/*
 * Row action that opens the stored terms URL in the web view screen. Its title is the localized
 * terms and conditions string, read from the host fragment's resources at tap time.
 */
package com.calmetra.wmc.chats.ui.chatdetails;

import androidx.fragment.app.Fragment;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.CustomPopupBuilder;

final class OpenTermsAction extends CustomPopupBuilder.PopupContent {

    final String termsUrl;

    OpenTermsAction(String url) {
        termsUrl = url;
    }

    @Override
    protected void populate(Fragment host, CustomPopupBuilder dialog) {

        String title = host.getString(R.string.chatbot_terms_and_conditions_title);
        host.startActivity(IntentCreator.HomeIntents.webView(host.getContext(), termsUrl, title, true));

    }

}
