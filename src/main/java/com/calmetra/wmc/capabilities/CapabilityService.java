/*
 * Describes one capability service, identified by an integer type, together with the feature names
 * that signal it, online and offline texts and icon ids, online and offline media descriptors and
 * a sort position. Setters fill these in, several returning the same object so calls can be
 * chained, and getters take a boolean that picks the online or offline side. Equality and hashing
 * look at the type alone, so two instances with the same type count as equal whatever their texts.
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
   * Sole identity of the service: equals, hashCode, toString and setOrder all read it, and it
   * never changes after construction.
   */
  private final int type;
  /**
   * Plain int set by setStateFlags and read back directly or through getIconAttr; nothing else
   * here changes it.
   */
  @androidx.annotation.AttrRes
  private int stateFlags;
  /**
   * Starts empty; PeerCapabilities.hasAnyFeature loops over these names, so a service left empty
   * never counts as present there.
   */
  @NonNull
  private String[] featureNames = new String[0];
  /**
   * Online and offline texts and icon ids live in these two holders; each setter below writes
   * both, and each getter picks one by its boolean.
   */
  private final StateData onlineConfig = new StateData(0, 0, 0, 7, null);
  private final StateData offlineConfig = new StateData(0, 0, 0, 7, null);
  /**
   * getDetails returns these objects as they are, so changes a caller makes to one change this
   * service; setOnlineMedia and setOfflineMedia overwrite its available flag and mimetype.
   */
  private ServiceMimetype onlineMedia = new ServiceMimetype(true, false, null, 6, null);
  private ServiceMimetype offlineMedia = new ServiceMimetype(false, false, null, 6, null);
  /**
   * Stays -1 until setOrder runs.
   */
  private int orderIndex = -1;

  public CapabilityService(int i) {
    this.type = i;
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
   * Fills in a default second argument from a bit mask: when bit 2 of the third argument is set
   * the offline id becomes 0, e.g. (s, 5, 9, 2, null) calls setSummaryIcons(5, 0); the last
   * argument is not read.
   */
  public static void setSummaryIconsDefault(CapabilityService capabilityService, int i, int i2, int i3, Object obj) {
    if ((i3 & 2) != 0) {
      i2 = 0;
    }
    capabilityService.setSummaryIcons(i, i2);
  }

  public final void setStateFlags(int i) {
    this.stateFlags = i;
  }

  /**
   * Writes the summary text ids of the two holders, online first and offline second.
   */
  public final void setSummaryIcons(int i, int i2) {
    this.onlineConfig.setSummaryTextId(i);
    this.offlineConfig.setSummaryTextId(i2);
  }

  @NonNull
  public final String getSummaryText(boolean z) {
    return (z ? this.onlineConfig : this.offlineConfig).getSummary();
  }

  /**
   * Stores a fresh copy of the array, so later writes to the caller's array do not reach this
   * service; returns this for chaining.
   */
  @NonNull
  public final CapabilityService setFeatureNames(@NonNull String... strArr) {
    Intrinsics.checkNotNullParameter(strArr, "featureNames");
    String[] strArr2 = new String[strArr.length];
    System.arraycopy(strArr, 0, strArr2, 0, strArr.length);
    this.featureNames = strArr2;
    return this;
  }

  public final void setSummaryTexts(@NonNull String str, @NonNull String str2) {
    Intrinsics.checkNotNullParameter(str, "onlineSummaryText");
    Intrinsics.checkNotNullParameter(str2, "offlineSummaryText");
    this.onlineConfig.setSummary(str);
    this.offlineConfig.setSummary(str2);
  }

  /**
   * Same default-argument mask as setSummaryIconsDefault, routed to setDetailIcons.
   */
  public static void setDetailIconsDefault(CapabilityService capabilityService, int i, int i2, int i3, Object obj) {
    if ((i3 & 2) != 0) {
      i2 = 0;
    }
    capabilityService.setDetailIcons(i, i2);
  }

  @NonNull
  public final ServiceMimetype getDetails(boolean z) {
    return z ? this.onlineMedia : this.offlineMedia;
  }

  /**
   * Writes the details text ids of the online and offline holders.
   */
  public final void setDetailIcons(int i, int i2) {
    this.onlineConfig.setDetailsTextId(i);
    this.offlineConfig.setDetailsTextId(i2);
  }

  /**
   * Example: a summary of "Chat" with extra "3" gives "Chat (3)"; getDetailTextWithExtra builds
   * the same shape from the details text.
   */
  @NonNull
  public final String getSummaryWithExtra(boolean z, @NonNull String str) {
    Intrinsics.checkNotNullParameter(str, "extra");
    StringBuilder sb = new StringBuilder();
    sb.append(getSummaryText(z));
    sb.append(" (");
    sb.append(str);
    sb.append(')');
    return sb.toString();
  }

  @NonNull
  public final CapabilityService setOnlineMedia(@NonNull String str, boolean z) {
    Intrinsics.checkNotNullParameter(str, "mimetype");
    this.onlineMedia.setAvailable(z);
    this.onlineMedia.setMimetype(str);
    return this;
  }

  public final void setDetailTexts(@NonNull String str, @NonNull String str2) {
    Intrinsics.checkNotNullParameter(str, "onlineDetailsText");
    Intrinsics.checkNotNullParameter(str2, "offlineDetailsText");
    this.onlineConfig.setDetails(str);
    this.offlineConfig.setDetails(str2);
  }

  /**
   * Writes the icon ids, the values getDetailIcon and getDialogIcon return, and returns this.
   */
  @NonNull
  public final CapabilityService setSummaryStringIds(int i, int i2) {
    this.onlineConfig.setIconId(i);
    this.offlineConfig.setIconId(i2);
    return this;
  }

  @NonNull
  public final String getDetailText(boolean z) {
    return (z ? this.onlineConfig : this.offlineConfig).getDetails();
  }

  @NonNull
  public final String getDetailTextWithExtra(boolean z, @NonNull String str) {
    Intrinsics.checkNotNullParameter(str, "extra");
    StringBuilder sb = new StringBuilder();
    sb.append(getDetailText(z));
    sb.append(" (");
    sb.append(str);
    sb.append(')');
    return sb.toString();
  }

  @androidx.annotation.AttrRes
  public final int getDetailIcon(boolean z) {
    return (z ? this.onlineConfig : this.offlineConfig).getIconId();
  }

  @NonNull
  public final CapabilityService setOfflineMedia(@NonNull String str, boolean z) {
    Intrinsics.checkNotNullParameter(str, "mimetype");
    this.offlineMedia.setAvailable(z);
    this.offlineMedia.setMimetype(str);
    return this;
  }

  /**
   * Records where this service's type sits in the given order array, found with
   * ArrayUtilsKt.indexOf, so services can be ranked by it.
   */
  @NonNull
  public final CapabilityService setOrder(@NonNull Integer[] numArr) {
    Intrinsics.checkNotNullParameter(numArr, "orderArray");
    this.orderIndex = ArrayUtilsKt.indexOf(numArr, Integer.valueOf(this.type));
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
    return getStateFlags();
  }

  /**
   * Instances with the same type are equal even when their texts, icons or media differ.
   */
  @Override
  public boolean equals(@Nullable Object obj) {
    if (this != obj) {
      return (obj instanceof CapabilityService) && this.type == ((CapabilityService) obj).type;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return this.type;
  }

  @Override
  @NonNull
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("CapabilityService(type=");
    sb.append(this.type);
    sb.append(')');
    return sb.toString();
  }
}
