/*
 * Holds the optional details attached to a call to one phone number: subject, image Uri,
 * coordinates and priority. It moves them between Android components as a Parcelable. Fields are
 * filled through setters after construction. writeToParcel writes the fields in a fixed order, and
 * the Parcel constructor reads them back in that same order, so the two must always change
 * together.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Only the phone number is required at construction; every other field stays null until its setter
 * is called, and null is preserved through parceling.
 */
public class CallComposerData implements Parcelable
{
	public enum Priority
	{
		NORMAL, HIGH
	}

	private String        phoneNumber;
	private String        subject;
	private Uri           imageUri;
	private Double        locationLatitude;
	private Double        locationLongitude;
	private Priority priority;

	public CallComposerData(String phoneNumber)
	{
		this.phoneNumber = phoneNumber;
	}

	// Setters
	public void setSubject(String subject)
	{
		this.subject = subject;
	}

	public void setImageUri(Uri imageUri)
	{
		this.imageUri = imageUri;
	}

	public void setLocationLatitude(Double locationLatitude)
	{
		this.locationLatitude = locationLatitude;
	}

	public void setLocationLongitude(Double locationLongitude)
	{
		this.locationLongitude = locationLongitude;
	}

	public void setPriority( Priority priority )
	{
		this.priority = priority;
	}

	@Override
	public String toString()
	{
		return "CallComposerData{" + "phoneNumber='" + phoneNumber + ", subject=" + subject + ", imageUri=" + imageUri + ", locationLatitude=" + locationLatitude + ", locationLongitude=" + locationLongitude + ", priority=" + priority + '}';
	}

	public static final Parcelable.Creator<CallComposerData> CREATOR
								 = new CallComposerDataCreator();

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString( phoneNumber );
		dest.writeString( subject );
		// A null Uri is written as an empty string, and the Parcel constructor turns an empty
		// string back into null.
		dest.writeString( imageUri != null ? imageUri.toString() : "" );
		// The coordinates are boxed Doubles written with writeSerializable, so a null latitude or
		// longitude survives the round trip as null.
		dest.writeSerializable( locationLatitude );
		dest.writeSerializable( locationLongitude );
		// The ordinal is written instead of the enum, so reordering Priority constants changes
		// what previously written parcels read back as.
		dest.writeInt( priority != null ? priority.ordinal() : -1 );
	}

	public CallComposerData(Parcel source)
	{
		phoneNumber = source.readString();
		subject = source.readString();
		// Checks if is there an Uri saved, if not sets it as a default value
		String savedUri = source.readString();
		imageUri = TextUtils.isEmpty( savedUri )
				? null
				: Uri.parse( savedUri );
		locationLatitude = (Double) source.readSerializable();
		locationLongitude = (Double) source.readSerializable();
		// Indexes values() by the written ordinal; a negative value means no priority was set,
		// any other value outside 0..1 throws.
		int savedPriority = source.readInt();
		priority = savedPriority < 0 ? null : Priority.values()[savedPriority];
	}
}
