package com.calmetra.wmc.chats.ui.chatdetails;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.peers.PeerSettingsManager;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ClickableOption;

/**
 * Per-peer typing notification switch, stored under the same key as the global preference.
 */
final class TypingNotificationToggle extends ClickableOption.Handler2 {
  final URI uri;

  TypingNotificationToggle(URI uri) {
    this.uri = uri;
  }

  @Override
  protected void onBind(BaseFragment fragment, RecyclerView.Adapter adapter, boolean value) {
    // Enable/disable the typing notifications for the peer uri
    PeerSettingsManager.getInstance().setSetting(uri, "is_typing_notifications_enabled", Boolean.valueOf(value));
  }

  /**
   * Lookup order: the peer's own value, then the global preference, then true.
   */
  @Override
  public boolean isChecked() {
    // The default state of the typing notifications is enabled.
    boolean defaultValue = PreferencesProvider.getDefaultPreferences()
        .getBoolean(COMLibApp.getContext(), "is_typing_notifications_enabled", true);
    // Get the typing notifications setting from the PeerSettingsManager, otherwise use the
    // default value.
    return PeerSettingsManager.getInstance()
        .getSetting(uri, "is_typing_notifications_enabled", defaultValue);
  }
}
