/*
 * Recreates CanvasDrawable objects from a Parcel. It reads a fully qualified class name first,
 * then hands the rest of the parcel to the matching subclass constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelItemCreator implements Parcelable.Creator<CanvasDrawable> {
    @Override
    public CanvasDrawable createFromParcel(Parcel parcel) {
        String objectType = parcel.readString();
        if (objectType.equals(InkStroke.class.getName())) {
            return new InkStroke(parcel);
        }
        if (objectType.equals(PointShape.class.getName())) {
            return new PointShape(parcel);
        }
        if (objectType.equals(BitmapOverlay.class.getName())) {
            return new BitmapOverlay(parcel);
        }
        if (objectType.equals(TextOverlay.class.getName())) {
            return new TextOverlay(parcel);
        }
        // A class name that matches none of the four subclasses yields null rather than an
        // exception.
        return null;
    }

    @Override
    public CanvasDrawable[] newArray(int size) {
        return new CanvasDrawable[size];
    }
}
