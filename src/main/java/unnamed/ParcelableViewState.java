/*
 * Base for saved view state that wraps a parent Parcelable. A shared EMPTY_STATE sentinel makes a
 * missing parent get written as null and read back as the sentinel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelableViewState implements Parcelable {
    public static final ParcelableViewState EMPTY_STATE;

    public static final Creator<ParcelableViewState> CREATOR;
    private final Parcelable superState;

    @androidx.annotation.Nullable
    public final Parcelable getSuperState() {
        return this.superState;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.superState, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves superState null. This is the form used by the sentinel built in the static block.
     */
    ParcelableViewState() {
        this.superState = null;
    }

    protected ParcelableViewState(@androidx.annotation.NonNull Parcelable superState) {
        if (superState == null) {
            throw new IllegalArgumentException("superState must not be null");
        } else {
            // Passing EMPTY_STATE stores null, so writeToParcel writes a null parcelable for it.
            this.superState = superState != EMPTY_STATE ? superState : null;
        }
    }

    protected ParcelableViewState(@androidx.annotation.NonNull Parcel in, @androidx.annotation.Nullable ClassLoader loader) {
        Parcelable readState = in.readParcelable(loader);
        // A null read becomes EMPTY_STATE. A restored state therefore returns the sentinel from
        // getSuperState where a freshly built empty one returns null.
        this.superState = readState == null ? (Parcelable)EMPTY_STATE : readState;
    }

    static {
        // The sentinel and CREATOR are created once, when the class is loaded.
        ParcelableViewState emptyState = new EmptyViewState();
        EMPTY_STATE = emptyState;
        Creator<ParcelableViewState> creator = new ParcelableViewStateCreator();
        CREATOR = creator;
    }
}
