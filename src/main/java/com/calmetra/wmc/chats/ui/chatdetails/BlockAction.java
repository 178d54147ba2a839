/*
 * Popup row that toggles whether a chat peer's URI is blocked. Its label reads unblock or block
 * from the current blacklist state, and its title color comes from a theme attribute. While the
 * row is bound, one blacklist listener refreshes the host's settings. onBind registers that
 * listener and onDetach removes it, so the two calls must stay paired.
 */
package com.calmetra.wmc.chats.ui.chatdetails;

import unnamed.BlockedStateListener;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.themes.ThemeAttributes;

import unnamed.CustomPopupBuilder;
import unnamed.PreferenceItem;

final class BlockAction extends CustomPopupBuilder.PopupContent {
  final URI uri;
  /**
   * Null while the row is not bound; non-null means a listener is registered with the blacklist
   * manager.
   */
  BlockedStateListener blacklistListener;

  BlockAction(URI uri) {
    this.uri = uri;
  }

  @Override
  public CharSequence getDescription(Fragment fragment, PreferenceItem item) {
    if (BlackListManager.getInstance().isBlocked(uri)) {
      return WmcApplication.getInstance().getString(R.string.blacklist_unblock);
    } else {
      return WmcApplication.getInstance().getString(R.string.blacklist_block);
    }
  }

  @Override
  protected void populate(Fragment host, CustomPopupBuilder dialog) {
    // CapabilitiesListener only refreshes capabilities when the toggle result reports the peer as
    // blocked.
    BlackListUtils.toggleBlock(uri, new CapabilitiesListener(this));
  }

  @Override
  public void onDetach() {
    if (blacklistListener == null) return;

    BlackListManager.getInstance().removeListener(blacklistListener);
    blacklistListener = null;
  }

  @Override
  public int getSpanCount(Fragment fragment) {
    int colorResource =
            ThemeAttributes.INSTANCE.getResourceId(R.attr.chatDetailsNegativeTextColor);
    // Returns a resolved color value rather than a count; the settings adapter applies any value
    // other than -1 as the title text color.
    return ContextCompat.getColor(COMLibApp.getContext(), colorResource);
  }

  @Override
  public void onBind(Fragment host, RecyclerView.Adapter adapter) {
    // Keeps a repeated bind from registering a second listener.
    if (blacklistListener != null) return;

    blacklistListener = new BlacklistChangeListener(this, host);
    BlackListManager.getInstance().addNumberToListener(uri, blacklistListener);
  }
}
