/*
 * Supplies the system share sheet with direct-share targets drawn from the recent chat list.
 * onGetChooserTargets returns an empty list when config or the history API is unavailable.
 * Otherwise it asks for up to eight chats and blocks on lock until a ChooserTargetCallback, built
 * with this service and the shared list, notifies it. Package-private helpers build a target's
 * title and avatar icon from a chat entry and its URI.
 */
package com.calmetra.wmc.components;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.service.chooser.ChooserTarget;
import android.service.chooser.ChooserTargetService;
import android.text.TextUtils;

import com.galsavik.join.R;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.chats.GroupChatInfoCache;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.CapabilityFlags;
import com.calmetra.wmc.utils.ConfigUtils;
import com.calmetra.wmc.utils.CoreApiProvider;
import com.calmetra.wmc.utils.ImageSize;

import java.util.ArrayList;
import java.util.List;

import unnamed.AvatarControllerParams;
import unnamed.AvatarDefaults;
import unnamed.AvatarShape;
import unnamed.CallerNameFormatter;
import unnamed.ProtocolSelector;
import unnamed.UiLog;

public class DirectShareService extends ChooserTargetService {

  /**
   * Monitor that onGetChooserTargets waits on. It is package-private, so it can be reached through
   * the service instance handed to the callback.
   */
  final Object lock = new Object();

  @Override
  public List<ChooserTarget> onGetChooserTargets(ComponentName targetActivityName,
                                                 final IntentFilter intentFilter) {
    UiLog.debug("DirectShareService", "onGetChooserTargets | starting");
    // The callback fills this list while this thread waits, and the list is then returned as is.
    final List<ChooserTarget> targets = new ArrayList<>();

    if (!ConfigUtils.loadConfig(true)) {
      UiLog.debug("DirectShareService", "onGetChooserTargets | Config not available, unable to create targets");
      return targets;
    }

    HistoryAPI historyAPI = CoreApiProvider.getHistoryApi();
    if (historyAPI == null) {
      UiLog.debug("DirectShareService", "onGetChooserTargets | HistoryAPI not available");
      return targets;
    }
    HistoryFilter filter = new HistoryFilter();
    // Bitwise OR: the filter accepts the union of the feature and variant type flags.
    filter.setTypes(CapabilityFlags.getFeatureFlags() | CapabilityFlags.getVariantFlags());
    filter.addFlag(HistoryFilter.FLAG_IGNORE_BROADCAST_AND_MMS_GC | HistoryFilter.FLAG_IGNORE_CLOSED_GC);
    filter.setCount(8);
    // Block until the chat list callback has filled the targets and notifies the lock; the load
    // is asked under the lock, so its answer can't notify before the wait
    synchronized (lock) {
      historyAPI.loadChatList(new ChooserTargetCallback(this, targets), filter);
      try {
        // There is no timeout, so the thread stays blocked until something calls notify on lock.
        lock.wait();
      } catch (InterruptedException e) {
        UiLog.errorMessage("DirectShareService", "InterruptedException=" + e.getMessage());
        // An interrupt yields a new empty list rather than whatever the callback had added so far.
        return new ArrayList<>();
      }
    }

    UiLog.debug("DirectShareService", "onGetChooserTargets | notify received, number of targets created: " + targets.size());
    return targets;
  }

  String buildTargetTitle(HistoryChatListEntry historyChatListEntry, URI uri) {
    // Group chats use the cached subject when it is non-empty, or else a generic group label.
    // Other chats use the name formatted from the URI.
    if (historyChatListEntry.isGC()) {
      GroupChatInfo info = GroupChatInfoCache.getInstance().getGroupChatInfo(uri);

      if (info != null && !TextUtils.isEmpty(info.getSubject())) {
        return info.getSubject();
      }

      return getString(R.string.recent_start_group_chat);
    }

    CallerNameFormatter.Builder callerNameFormatterBuilder = new CallerNameFormatter.Builder();
    callerNameFormatterBuilder.setUri(uri);

    return CallerNameFormatter.format(callerNameFormatterBuilder).toString();
  }

  /**
   * Return an {@link Icon} with the bitmap of a contact avatar.
   *
   * @param uri {@link URI} of the contact the avatar corresponds.
   * @return {@link Icon} bitmap of the contact avatar.
   */
  final Icon buildAvatarIcon(URI uri) {
    ImageSize avatarSize = new ImageSize(
        getResources().getDimensionPixelSize(R.dimen.chat_list_avatar_height),
        getResources().getDimensionPixelSize(R.dimen.chat_list_avatar_width)
    );
    AvatarControllerParams.Builder avatarBuilder = new AvatarControllerParams.Builder();
    avatarBuilder.setAvatarSize(avatarSize);
    // Shape and default style both come from the same chat_avatar_style theme attribute.
    avatarBuilder.setShape(AvatarShape.fromAttr(R.attr.chat_avatar_style));
    avatarBuilder.setType(AvatarDefaults.fromAttr(R.attr.chat_avatar_style));
    avatarBuilder.addContact(uri);
    avatarBuilder.setBorderless(true);
    Drawable drawable = ProtocolSelector.getProtocol().getPlaceholder(avatarBuilder.build());

    // The placeholder drawable is rasterised at the chat list avatar size taken from the dimens
    // above.
    return Icon.createWithBitmap(BitmapUtils.drawableToBitmap(drawable, avatarSize));
  }

  /**
   * Returns result of value - 1/arrayLength, ensuring it doesn't return negative values
   *
   * @param value {@link Float} to be decremented.
   */
  float decayValue(float value, int arrayLength) {
    // Float division is needed, since with ints 1 / 4 would be 0. For example, 0.5 with length 4
    // gives 0.25, and 0.1 gives -0.15, which is returned as 0. Length 0 gives infinity, so the
    // result is 0.
    value = value - 1 / (float) arrayLength;
    return value < 0 ? 0 : value;
  }
}
