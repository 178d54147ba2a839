/*
 * Listens for chat mute results and, when one concerns the owning action's chat, has the host
 * fragment refresh its "mute_notification" setting.
 */
package com.calmetra.wmc.chats.ui.chatdetails;

import unnamed.ChatMuteListener;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.URI;


class MuteResultListener implements ChatMuteListener {
  final MuteSettingAction owner;
  final Fragment host;

  MuteResultListener(MuteSettingAction owner, Fragment host) {
    this.owner = owner;
    this.host = host;
  }

  @Override
  public void onResult(URI uri, boolean value) {
    // Ignores results for any chat other than the owner's.
    if (!owner.uri.equals(uri)) return;

    ChatDetailsSettingsBuilder.notifyFragmentChangedTo(host, "mute_notification");
  }
}
