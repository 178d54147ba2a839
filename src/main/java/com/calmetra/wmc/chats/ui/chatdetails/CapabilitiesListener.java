/*
 * Receives the result of a block toggle and asks the capabilities manager to refresh the peer's
 * capabilities only when the peer ended up blocked.
 */
package com.calmetra.wmc.chats.ui.chatdetails;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.capabilities.CapabilitiesManager;

import unnamed.PeerResultListener;

class CapabilitiesListener implements PeerResultListener {
  final BlockAction owner;

  CapabilitiesListener(BlockAction owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(URI uri, boolean blocked) {
    if (!blocked) return;

    CapabilitiesManager.getDefault().refreshCapabilities(uri);
  }
}
