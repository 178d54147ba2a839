package com.galsavik.join.enrichedcall.library;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Callcomposer data.
 * Used by the App to specify what a user wants to send.
 */
public class CallComposerData implements Parcelable {
	
	/**
	 * All fields start as null; only phoneNumber is set by the public constructor, so the others
	 * stay null until their setters run.
	 */
	private String phoneNumber=null;
	private String subject=null;
	private Uri imageUri=null;
	private Double locationLatitude=null;
	private Double locationLongitude=null;
	private PRIORITY priority=null;
	
	
	/**
	 * image uri setter
	 */
	public void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}
	
	/**
	 * phone number setter
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	
	/**
	 * subject setter
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	
	/**
	 * image uri getter
	 * @return
	 */
	public Uri getImageUri() {
		return imageUri;
	}
	
	/**
	 * location latitude getter
	 * @return latitude value
	 */
	public Double getLocationLatitude() {
		return locationLatitude;
	}
	
	/**
	 * @return longitude value
	 */
	public Double getLocationLongitude() {
		return locationLongitude;
	}
	
	/**
	 * @return string value
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}
	
	/**
	 * @return priority
	 */
	public PRIORITY getPriority() {
		return priority;
	}
	
	/**
	 * @return string value
	 */
	public String getSubject() {
		return subject;
	}
	
	public String toString() {
		return "CallComposerData{phoneNumber='"+phoneNumber+", subject="+subject+", imageUri="+imageUri+
				", locationLatitude="+locationLatitude+", locationLongitude="+locationLongitude+", priority="+priority+"}";
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<CallComposerData> CREATOR = new CallComposerDataCreator();
	
	/**
	 * Only the number is set here, so priority must be given through setPriority before the object
	 * is written to a Parcel.
	 */
	public CallComposerData(String number) {
		phoneNumber = number;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here must match the order read in CallComposerData(Parcel); changing one
		// side alone shifts every later value.
		dest.writeString(phoneNumber);
		dest.writeString(subject);
		// An empty string stands for "no image"; the reading constructor turns it back into a null
		// imageUri.
		dest.writeString(imageUri!=null?imageUri.toString():"");
		// writeSerializable keeps the boxed Double, so an unset coordinate round-trips as null
		// rather than 0.0.
		dest.writeSerializable(locationLatitude);
		dest.writeSerializable(locationLongitude);
		// Priority is sent by ordinal, so reordering PRIORITY constants changes how parcels
		// written earlier read back.
		dest.writeInt(priority.ordinal());
	}

	/**
	 * @param locationLatitude to set
	 */
	public void setLocationLatitude(Double locationLatitude) {
		this.locationLatitude = locationLatitude;
	}

	/**
	 * @param locationLongitude to set
	 */
	public void setLocationLongitude(Double locationLongitude) {
		this.locationLongitude = locationLongitude;
	}

	public CallComposerData(Parcel in) {
		this.phoneNumber = in.readString();
		this.subject = in.readString();
		String iuri = in.readString();
		// The image string is parsed back into a full Uri.
		this.imageUri = TextUtils.isEmpty(iuri)?null:Uri.parse(iuri);

		this.locationLatitude = (Double) in.readSerializable();
		this.locationLongitude = (Double) in.readSerializable();
		// An ordinal outside PRIORITY's range throws ArrayIndexOutOfBoundsException.
		this.priority = PRIORITY.values()[in.readInt()];
	}
	
	/**
	 * Call priority
 	 */
	public static enum PRIORITY {
		/**
		 * The declared order gives NORMAL ordinal 0 and HIGH ordinal 1, which is what goes through
		 * the Parcel.
		 */
		NORMAL,
		HIGH
	}

	/**
	 * setPriority
	 * @param priority to set
	 */
	public void setPriority(PRIORITY priority) {
		this.priority = priority;
	}
}
