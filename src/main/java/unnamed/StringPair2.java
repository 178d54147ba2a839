/*
 * Carries two strings through a Parcel. writeToParcel writes first and then second, and the Parcel
 * constructor reads them back in that same order, so the two must change together.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Contains a key/value pair of two strings
 */
public class StringPair2 implements Parcelable {

    /**
     * ParcelCreator6 is the creator Android calls to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<StringPair2> CREATOR = new ParcelCreator6();
    private String first;
    private String second;

    public StringPair2(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.first);
        dest.writeString(this.second);
    }

    protected StringPair2(Parcel in) {
        this.first = in.readString();
        this.second = in.readString();
    }

}
