/*
 * Represents the user's own account as a local Contact with the fixed id UNKNOWN_ID. It adds an
 * avatar bitmap, which is written to Parcels after the base fields.
 */
package com.calmetra.wmc.contacts.entities;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local {@link Contact} that holds the information of your own account.
 */
public class MyContact extends Contact {

	public static final Creator<MyContact> CREATOR = new MyContactCreator();

	private Bitmap avatar;

	public void setAvatar( Bitmap avatar ) {
	    this.avatar = avatar;
	}

	/**
	 * Constructor
	 */
	public MyContact() {
        super(UNKNOWN_ID);
        // Set after super, because the base constructor leaves local false.
        local = true;
	}

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Appended after the base fields, so the Parcel constructor reads it last.
        out.writeParcelable( avatar, flags );
    }

    MyContact(Parcel in) {
        super(in);
        avatar = in.readParcelable( MyContact.class.getClassLoader() );
    }

}
