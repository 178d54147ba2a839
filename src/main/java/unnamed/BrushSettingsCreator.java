/*
 * Parcelable creator that rebuilds BrushSettings through its Parcel constructor and allocates
 * BrushSettings arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class BrushSettingsCreator implements Parcelable.Creator<BrushSettings> {
   @Override
   public BrushSettings createFromParcel(Parcel in) {
      return new BrushSettings(in);
   }

   @Override
   public BrushSettings[] newArray(int size) {
      return new BrushSettings[size];
   }
}
