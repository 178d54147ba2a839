package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Container class for a pair of Strings.
 */
public class ParcelableStringPair implements ContentDescriber, Parcelable
{
    /**
     * Either string may be null; writeString and readString carry null through the parcel.
     */
    private final String first;

    private final String second;

    /**
     * Constructor.
     *
     * @param first
     *            The first string.
     * @param second
     *            The second string.
     */
    public ParcelableStringPair(@androidx.annotation.NonNull String first, @androidx.annotation.Nullable String second)
    {
        this.first = first;
        this.second = second;
    }

    /**
     * Retrieves the first string.
     *
     * @return The first string.
     */
    @androidx.annotation.NonNull
    public String getFirst()
    {
        return first;
    }

    /**
     * Retrieves the second string.
     *
     * @return The second string.
     */
    @androidx.annotation.Nullable
    public String getSecond()
    {
        return second;
    }

    @Override
    public int describeContents()
    {
        // Zero: the parcel holds only strings, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Write order must match the read order in the Parcel constructor, first then second.
        dest.writeString(first);
        dest.writeString(second);
    }

    /**
     * Parcelable requires this static CREATOR field to rebuild instances from a parcel.
     */
    public static final Creator<ParcelableStringPair> CREATOR = new ParcelableStringPairCreator();

    protected ParcelableStringPair(Parcel in)
    {
        // Reads in the same order writeToParcel writes.
        first = in.readString();
        second = in.readString();
    }

    @Override
    public int getContentKind()
    {
        return 0;
    }
}
