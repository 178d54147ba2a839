/*
 * Listener that BlockAction registers while its row is bound; on every blacklist notification it
 * rebuilds the host fragment's chat detail settings, whatever URI is passed.
 */
package com.calmetra.wmc.chats.ui.chatdetails;

import unnamed.BlockedStateListener;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.URI;


class BlacklistChangeListener implements BlockedStateListener {
  final BlockAction owner;
  final Fragment host;

  BlacklistChangeListener(BlockAction owner, Fragment host) {
    this.owner = owner;
    this.host = host;
  }

  @Override
  public void onUri(URI uri) {
    ChatDetailsSettingsBuilder.refreshSettings(host);
  }
}
