/*
 * Parcelable holder of a name and an optional ViewWrapper location, which is flattened into the
 * view enum's ordinal and its estimated size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

public class StorageItem implements Parcelable {
  public static final Parcelable.Creator<StorageItem> CREATOR = new StorageItemCreator();

  public String getName() {
    return name;
  }

  public FileTransferController.ViewWrapper getLocation() {
    return location;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    // A null location is written as ordinal -1 and size -1, and both values are always written so
    // the reader stays aligned.
    dest.writeInt(location == null ? -1 : location.view.ordinal());
    dest.writeLong(location == null ? -1 : location.estimatedSize);
  }

  public StorageItem(String name, FileTransferController.ViewWrapper location) {
    this.name = name;
    this.location = location;
  }

  StorageItem(Parcel parcel) {
    this.name = parcel.readString();
    // The ordinal is turned back into a View through values(), so reordering the enum constants
    // changes what existing parcels decode to; ordinal 2 becomes whichever constant is third.
    int locationIndex = parcel.readInt();
    long locationSize = parcel.readLong();
    // -1 marks a missing location
    this.location = locationIndex < 0 ? null
        : new FileTransferController.ViewWrapper(FileStorePath.View.values()[locationIndex], locationSize);
  }

  private String name;

  private FileTransferController.ViewWrapper location;
}
