package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a {@link PersistableMatrix} from a Parcel.
 */
final class PersistableMatrixCreator implements Parcelable.Creator<PersistableMatrix> {

    @Override
    public PersistableMatrix createFromParcel(Parcel in) {
        return new PersistableMatrix(in);
    }

    @Override
    public PersistableMatrix[] newArray(int size) {
        return new PersistableMatrix[size];
    }
}
