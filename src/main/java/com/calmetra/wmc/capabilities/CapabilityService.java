/*
 * Describes one capability service as a mutable record keyed by an int type. It holds the feature
 * names that mark the service, a pair of StateData holders for online and offline texts and icon
 * ids, a pair of ServiceMimetype holders for online and offline media, a state flags value and a
 * position in an ordering. Setters that return this can be chained while a service is configured.
 * Each getter that takes a boolean picks the online holder when it is true and the offline one
 * otherwise. Equality and hashing look only at type, so two instances with the same type behave as
 * one key in sets and maps, whatever their texts or icons.
 */
package com.calmetra.wmc.capabilities;

import unnamed.ArrayUtilsKt;
import kotlin.jvm.internal.Intrinsics;
import androidx.annotation.NonNull;
import org.jetbrains.annotations.Nullable;

public final class CapabilityService {
  // The services that screens name directly; CapabilityServicesManager registers these same instances.
  public static final CapabilityService JOYN_OFFLINE = new CapabilityService(0);
  public static final CapabilityService RCSE_ENABLED = new CapabilityService(1);
  public static final CapabilityService IM = new CapabilityService(2);
  public static final CapabilityService IP_VOICE_CALL = new CapabilityService(3);
  public static final CapabilityService IP_VIDEO_CALL = new CapabilityService(4);
  public static final CapabilityService FILE_TRANSFER = new CapabilityService(7);
  public static final CapabilityService GEOLOCATION_PUSH = new CapabilityService(8);
  public static final CapabilityService IMAGE_SHARE = new CapabilityService(9);
  public static final CapabilityService VIDEO_SHARE = new CapabilityService(10);
  public static final CapabilityService ENRICHED_CALL = new CapabilityService(11);
  public static final CapabilityService POST_CALL = new CapabilityService(13);
  public static final CapabilityService SHARED_MAP = new CapabilityService(14);
  public static final CapabilityService SHARED_SKETCH = new CapabilityService(15);
  public static final CapabilityService IS_BOT = new CapabilityService(16);
  public static final CapabilityService IS_BOT_SUBSCRIBED = new CapabilityService(17);
  public static final CapabilityService CALL_A_BOT = new CapabilityService(18);
  public static final CapabilityService IP_VOICE_CALL_BREAKOUT = new CapabilityService(22);
  public static final CapabilityService CS_CALL = new CapabilityService(26);
  public static final CapabilityService SMS = new CapabilityService(27);
  public static final CapabilityService EMAIL = new CapabilityService(28);

  /**
   * The only value fixed at construction; every other field, or the holder it points to, can
   * change later.
   */
  private final int type;
  @androidx.annotation.AttrRes
  private int stateFlags;
  @NonNull
  private String[] featureNames = new String[0];
  /**
   * Online and offline holders are separate objects built from the same arguments, and the setters
   * below change them in place.
   */
  private final StateData onlineConfig = new StateData(0, 0, 0, 7, null);
  private final StateData offlineConfig = new StateData(0, 0, 0, 7, null);
  /**
   * setOnlineMedia and setOfflineMedia update these holders in place, and getDetails returns the
   * holders themselves.
   */
  private ServiceMimetype onlineMedia = new ServiceMimetype(true, false, null, 6, null);
  private ServiceMimetype offlineMedia = new ServiceMimetype(false, false, null, 6, null);
  /**
   * Stays -1 until setOrder runs.
   */
  private int orderIndex = -1;

  public CapabilityService(int type) {
    this.type = type;
  }

  @NonNull
  public final String[] getFeatureNames() {
    return this.featureNames;
  }

  public final int getOrderIndex() {
    return this.orderIndex;
  }

  public final int getStateFlags() {
    return this.stateFlags;
  }

  public final int getType() {
    return this.type;
  }

  /**
   * When bit 2 of mask is set, offlineId is replaced with 0; other bits and marker are ignored.
   * Example: (s, 5, 9, 2, null) calls setSummaryIcons(5, 0), while mask 1 passes 9 through.
   */
  public static void setSummaryIconsDefault(CapabilityService capabilityService, int onlineId, int offlineId, int mask, Object marker) {
    if ((mask & 2) != 0) {
      offlineId = 0;
    }
    capabilityService.setSummaryIcons(onlineId, offlineId);
  }

  public final void setStateFlags(int stateFlags) {
    this.stateFlags = stateFlags;
  }

  public final void setSummaryIcons(int onlineId, int offlineId) {
    // The ids are stored as summary text ids in the two holders; icon ids are written by
    // setSummaryStringIds.
    this.onlineConfig.setSummaryTextId(onlineId);
    this.offlineConfig.setSummaryTextId(offlineId);
  }

  @NonNull
  public final String getSummaryText(boolean online) {
    return (online ? this.onlineConfig : this.offlineConfig).getSummary();
  }

  @NonNull
  public final CapabilityService setFeatureNames(@NonNull String... featureNames) {
    Intrinsics.checkNotNullParameter(featureNames, "featureNames");
    // Copying means that later writes to an array the caller passed in do not change this
    // service's feature names.
    String[] featureNamesCopy = new String[featureNames.length];
    System.arraycopy(featureNames, 0, featureNamesCopy, 0, featureNames.length);
    this.featureNames = featureNamesCopy;
    return this;
  }

  public final void setSummaryTexts(@NonNull String onlineSummaryText, @NonNull String offlineSummaryText) {
    Intrinsics.checkNotNullParameter(onlineSummaryText, "onlineSummaryText");
    Intrinsics.checkNotNullParameter(offlineSummaryText, "offlineSummaryText");
    this.onlineConfig.setSummary(onlineSummaryText);
    this.offlineConfig.setSummary(offlineSummaryText);
  }

  /**
   * Same default as setSummaryIconsDefault: bit 2 of mask zeroes offlineId before setDetailIcons,
   * so (s, 5, 9, 3, null) calls setDetailIcons(5, 0).
   */
  public static void setDetailIconsDefault(CapabilityService capabilityService, int onlineId, int offlineId, int mask, Object marker) {
    if ((mask & 2) != 0) {
      offlineId = 0;
    }
    capabilityService.setDetailIcons(onlineId, offlineId);
  }

  @NonNull
  public final ServiceMimetype getDetails(boolean online) {
    // Returns the holder itself, so changes a caller makes to it show in later calls.
    return online ? this.onlineMedia : this.offlineMedia;
  }

  public final void setDetailIcons(int onlineId, int offlineId) {
    this.onlineConfig.setDetailsTextId(onlineId);
    this.offlineConfig.setDetailsTextId(offlineId);
  }

  @NonNull
  public final String getSummaryWithExtra(boolean online, @NonNull String extra) {
    Intrinsics.checkNotNullParameter(extra, "extra");
    // Example: summary "Chat" with extra "offline" gives "Chat (offline)".
    StringBuilder sb = new StringBuilder();
    sb.append(getSummaryText(online));
    sb.append(" (");
    sb.append(extra);
    sb.append(')');
    return sb.toString();
  }

  @NonNull
  public final CapabilityService setOnlineMedia(@NonNull String mimetype, boolean available) {
    Intrinsics.checkNotNullParameter(mimetype, "mimetype");
    this.onlineMedia.setAvailable(available);
    this.onlineMedia.setMimetype(mimetype);
    return this;
  }

  public final void setDetailTexts(@NonNull String onlineDetailsText, @NonNull String offlineDetailsText) {
    Intrinsics.checkNotNullParameter(onlineDetailsText, "onlineDetailsText");
    Intrinsics.checkNotNullParameter(offlineDetailsText, "offlineDetailsText");
    this.onlineConfig.setDetails(onlineDetailsText);
    this.offlineConfig.setDetails(offlineDetailsText);
  }

  @NonNull
  public final CapabilityService setSummaryStringIds(int onlineId, int offlineId) {
    // These ids go to the icon slot that getDetailIcon and getDialogIcon read back.
    this.onlineConfig.setIconId(onlineId);
    this.offlineConfig.setIconId(offlineId);
    return this;
  }

  @NonNull
  public final String getDetailText(boolean online) {
    return (online ? this.onlineConfig : this.offlineConfig).getDetails();
  }

  @NonNull
  public final String getDetailTextWithExtra(boolean online, @NonNull String extra) {
    Intrinsics.checkNotNullParameter(extra, "extra");
    // Same format as getSummaryWithExtra but built on the detail text: "Calls" with "video" gives
    // "Calls (video)".
    StringBuilder sb = new StringBuilder();
    sb.append(getDetailText(online));
    sb.append(" (");
    sb.append(extra);
    sb.append(')');
    return sb.toString();
  }

  @androidx.annotation.AttrRes
  public final int getDetailIcon(boolean online) {
    // Reads the icon id stored by setSummaryStringIds.
    return (online ? this.onlineConfig : this.offlineConfig).getIconId();
  }

  @NonNull
  public final CapabilityService setOfflineMedia(@NonNull String mimetype, boolean available) {
    Intrinsics.checkNotNullParameter(mimetype, "mimetype");
    this.offlineMedia.setAvailable(available);
    this.offlineMedia.setMimetype(mimetype);
    return this;
  }

  @NonNull
  public final CapabilityService setOrder(@NonNull Integer[] orderArray) {
    Intrinsics.checkNotNullParameter(orderArray, "orderArray");
    // Stores the position of this type in orderArray; for example, type 7 with {2, 0, 7} gives 2.
    this.orderIndex = ArrayUtilsKt.indexOf(orderArray, Integer.valueOf(this.type));
    return this;
  }

  // The same texts and icons under the names other screens read them by.

  @NonNull
  public final String getServiceName(boolean online) {
    return getSummaryText(online);
  }

  @NonNull
  public final String getDescription(boolean online) {
    return getDetailText(online);
  }

  @androidx.annotation.AttrRes
  public final int getDialogIcon(boolean online) {
    return getDetailIcon(online);
  }

  @androidx.annotation.AttrRes
  public final int getIconAttr() {
    // Returns the state flags value, not an icon id from the online or offline holders.
    return getStateFlags();
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this != obj) {
      // The same object gives true at once; otherwise only type is compared, so new
      // CapabilityService(2) equals IM even with no feature names set.
      return (obj instanceof CapabilityService) && this.type == ((CapabilityService) obj).type;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // The type itself is the hash, which matches equals comparing only type.
    return this.type;
  }

  @Override
  @NonNull
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Shows only type, not texts or feature names.
    sb.append("CapabilityService(type=");
    sb.append(this.type);
    sb.append(')');
    return sb.toString();
  }
}
