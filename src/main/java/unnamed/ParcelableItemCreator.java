package unnamed;

import android.os.Parcel;

final class ParcelableItemCreator
  implements android.os.Parcelable.Creator<ParcelCallbackMethodBase> {
  @Override
  public ParcelCallbackMethodBase createFromParcel(Parcel input) {
    // Rebuilds the object through its Parcel constructor.
    return new ParcelCallbackMethodBase(input);
  }

  @Override
  public ParcelCallbackMethodBase[] newArray(int dest) {
    // Returns an array of nulls of the requested size, as the Creator contract requires.
    return new ParcelCallbackMethodBase[dest];
  }
}
