/*
 * Row action that starts the media exchange screen for the peer URI; the host fragment must be
 * attached so it can supply a context and start the activity.
 */
package com.calmetra.wmc.chats.ui.chatdetails;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.CustomPopupBuilder;

final class OpenContactAction extends CustomPopupBuilder.PopupContent {
  final URI uri;

  OpenContactAction(URI uri) {
    this.uri = uri;
  }

  @Override
  protected void populate(Fragment host, CustomPopupBuilder dialog) {
    host.startActivity(IntentCreator.MediaIntents.mediaExchange(host.getContext(), uri));
  }
}
