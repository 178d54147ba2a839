package com.calmetra.wmc.capabilities;

import unnamed.ArrayUtilsKt;
import kotlin.jvm.internal.Intrinsics;
import androidx.annotation.NonNull;
import org.jetbrains.annotations.Nullable;

/**
 * Equality and hashCode depend only on type, so two services of the same type are equal even with
 * different features or texts.
 */
public final class CapabilityService {
  private final int type;
  @androidx.annotation.AttrRes
  private int stateFlags;
  @NonNull
  private String[] featureNames = new String[0];
  private final StateData onlineConfig = new StateData(0, 0, 0, 7, null);
  private final StateData offlineConfig = new StateData(0, 0, 0, 7, null);
  private ServiceMimetype onlineMedia = new ServiceMimetype(true, false, null, 6, null);
  private ServiceMimetype offlineMedia = new ServiceMimetype(false, false, null, 6, null);
  /**
   * Stays -1 until setOrder is called.
   */
  private int orderIndex = -1;

  public CapabilityService(int i) {
    this.type = i;
  }

  @NonNull
  public final String[] getFeatureNames() {
    // Returns the stored array itself, so writes to it change this service.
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
   * Bit 2 of the mask forces the offline id to 0. The last argument is ignored.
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

  public final void setSummaryIcons(int i, int i2) {
    this.onlineConfig.setSummaryTextId(i);
    this.offlineConfig.setSummaryTextId(i2);
  }

  @NonNull
  public final String getSummaryText(boolean z) {
    // true selects the online config and false the offline one.
    return (z ? this.onlineConfig : this.offlineConfig).getSummary();
  }

  @NonNull
  public final CapabilityService setFeatureNames(@NonNull String... strArr) {
    Intrinsics.checkNotNullParameter(strArr, "featureNames");
    String[] strArr2 = new String[strArr.length];
    // Copies the caller's array, so later changes to it do not alter this service.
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
   * Bit 2 of the mask forces the offline id to 0. The last argument is ignored.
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

  public final void setDetailIcons(int i, int i2) {
    this.onlineConfig.setDetailsTextId(i);
    this.offlineConfig.setDetailsTextId(i2);
  }

  @NonNull
  public final String getSummaryWithExtra(boolean z, @NonNull String str) {
    Intrinsics.checkNotNullParameter(str, "extra");
    // Builds "summary (extra)". For example, summary "Online" and extra "2" give "Online (2)".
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

  @NonNull
  public final CapabilityService setOrder(@NonNull Integer[] numArr) {
    Intrinsics.checkNotNullParameter(numArr, "orderArray");
    // Stores the position of this service's type in the array. For example, order {3, 7, 1} with
    // type 7 gives 1.
    this.orderIndex = ArrayUtilsKt.indexOf(numArr, Integer.valueOf(this.type));
    return this;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this != obj) {
      // Feature names, texts and media are not compared, only type.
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
