/*
 * A pair of floats that travels through a Parcel as x then y; toString prints both to four
 * decimals.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class FloatPoint2 implements Parcelable {
	private float x, y;

	public FloatPoint2() {}

	public FloatPoint2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public String toString() {
		return String.format("(%.4f, %.4f)", x, y);
	}

	/**
	 * Reads in the same x-then-y order that writeToParcel writes, so the two must change together.
	 */
	FloatPoint2(Parcel in) {
		x = in.readFloat();
		y = in.readFloat();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(x);
		dest.writeFloat(y);
	}

	public static final Parcelable.Creator<FloatPoint2> CREATOR = new ParcelCreator7();
}
