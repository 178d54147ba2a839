/*
 * Media item of kind 6 that carries one text string; writeToParcel writes the base fields then the
 * text, and the Parcel constructor reads them in that same order, which must stay matched.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class PlainTextParcel extends BaseMediaItem{

	public static final Parcelable.Creator<PlainTextParcel> CREATOR = new PlainTextParcelCreator();

	private String text;

	public PlainTextParcel(String itemID, String originatorID, String text) {
		super(itemID, originatorID, 6);
		this.text=text;
	}

	public String getText() {
		return text;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(text);
	}

	protected PlainTextParcel(Parcel in) {
		super(in);
		text = in.readString();
	}
}
