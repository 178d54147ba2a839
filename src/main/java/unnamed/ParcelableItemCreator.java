/*
 * Parcelable creator for ParcelableItem. It rebuilds an item through its Parcel constructor and
 * allocates typed arrays of the requested length.
 */
package unnamed;

import unnamed.ParcelableItem;
import android.os.Parcel;

final class ParcelableItemCreator
  implements android.os.Parcelable.Creator<ParcelableItem> {
  @Override
  public ParcelableItem createFromParcel(Parcel input) {
    return new ParcelableItem(input);
  }

  @Override
  public ParcelableItem[] newArray(int dest) {
    return new ParcelableItem[dest];
  }
}
