package com.dortatra.wcl;

import android.util.Pair;

import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.util.JavaUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Date;

/**
 * This class represents presence info for any chat participant including own user.
 */
public class PresenceData
{
    // Bits of mModifiedFieldMask
    private static final int FIELD_NAME = 1;
    /**
     * Each bit is set by its setter. A new tracked field would take the next free bit, 4.
     */
    private static final int FIELD_PICTURE = 2;

    // MEMBER VARIABLES
    private int mID = INVALID_ID;
    /**
     * Stays UNKNOWN until setAvailability is called.
     */
    private int mAvailability = AvailabilityType.UNKNOWN;

    private FileStorePath mPicture;
    private String mMood;
    private String mName;

    private ArrayList<Pair<Integer, String>> mEmails;
    private ArrayList<Pair<Integer, String>> mPhones;
    private URI mPeer;
    private String mVersion;
    private String mQRCodeId;
    private String mOrganization;
    private Geolocation mLocation;
    private Date mTimestamp;

    private int mAccID = 0;
    
    // Local state, represents which values have been set by the user
    private int mModifiedFieldMask = 0;
    
    /**
     * Represents an invalid ID
     */
    public static final int INVALID_ID = -1;

    /**
     * Source retention only. Values are plain ints and are not checked at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AvailabilityType
    {
        int WILLING = 0;
        int UNWILLING = 1;
        int UNKNOWN = 2;
    }
    
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContactType
    {
        int HOME = 0;
        int WORK = 1;
        int MOBILE = 2;
        int OTHER = 3;
        int FAX = 4;
    }

    @Override
    public boolean equals(Object o)
    {
    	if (this == o) // last resort check for self
    	{
			return true;
    	}
    	
		// This needs an exact class match, so a subclass instance never equals a PresenceData.
		if (o == null || PresenceData.class != o.getClass())
		{
			return false;
		}
		
		PresenceData presenceData = (PresenceData)o;

        if (mID != presenceData.mID)
        {
            return false;
        }
        if (mAccID != presenceData.mAccID)
        {
            return false;
        }
        // The mask takes part in equality. Identical values differ if only one object had setName
        // or setPicture called.
        if (mModifiedFieldMask != presenceData.mModifiedFieldMask)
        {
            return false;
        }
        if (mAvailability != presenceData.mAvailability)
        {
            return false;
        }
        if (mPeer != null ? !mPeer.equals(presenceData.mPeer) : presenceData.mPeer != null)
        {
            return false;
        }
        if (mMood != null ? !mMood.equals(presenceData.mMood) : presenceData.mMood != null)
        {
            return false;
        }
        if (mName != null ? !mName.equals(presenceData.mName) : presenceData.mName != null)
        {
            return false;
        }
        if (mVersion != null ? !mVersion.equals(presenceData.mVersion) : presenceData.mVersion != null)
        {
            return false;
        }
        if (mTimestamp != null ? !mTimestamp.equals(presenceData.mTimestamp) : presenceData.mTimestamp != null)
        {
            return false;
        }
        if (mQRCodeId != null ? !mQRCodeId.equals(presenceData.mQRCodeId) : presenceData.mQRCodeId != null)
        {
            return false;
        }
        if (mOrganization != null ? !mOrganization.equals(presenceData.mOrganization) : presenceData.mOrganization != null)
        {
            return false;
        }
        if (mLocation != null ? !mLocation.equals(presenceData.mLocation) : presenceData.mLocation != null)
        {
            return false;
        }
        if (mPicture != null ? !mPicture.equals(presenceData.mPicture) : presenceData.mPicture != null)
        {
            return false;
        }
        if (mEmails != null ? !mEmails.equals(presenceData.mEmails) : presenceData.mEmails != null)
        {
            return false;
        }
        return mPhones != null ? mPhones.equals(presenceData.mPhones) : presenceData.mPhones == null;
    }
    
    @Override
    public int hashCode()
    {
        // Keep these fields in step with equals. All of them are mutable, so changing an object
        // after adding it to a hash-based collection breaks lookups.
        return JavaUtils.hashCode(
        		mID, mPeer, mAccID, mMood, mName, 
        		mVersion, mTimestamp, mQRCodeId, mOrganization, 
        		mLocation, mPicture, mModifiedFieldMask, mEmails,
        		mPhones, mAvailability);
    }

    /**
     * Identifies the ID of the user associated to this presence information. 
     * @return An int identifying the instance of the user
     */
    public int getId()
    {
        return mID;
    }

	/**
	 * This function will return the list of phone numbers associated to this presence information.
	 *
	 * @return An {@link ArrayList} containing the phone number list for this presence information. Each entry is a Pair {@link android.util.Pair} containing a contact type stored as {@link java.lang.Integer}
	 *         and a {@link java.lang.String} as the actual phone number.
	 */
	public ArrayList<Pair<Integer, String>> getPhones()
	{
		return mPhones;
	}

	/**
	 * This function will return the Uniform Resource Identifier associated to this presence information.
	 *
	 * @return The URI associated to this presence information.
	 */
	public URI getPeer() { return mPeer; }

    public void setPhones(final ArrayList<Pair<Integer, String>>phones)
    {
        // The list is stored by reference and no mask bit is set. Only the name and the picture
        // are tracked.
        this.mPhones = phones;
	}

	/**
	 * Returns the representative picture to use as identifier of this chat participant
	 * @return The representative picture to use as identifier of this chat participant
	 */
	public FileStorePath getPicture()
    {
        return mPicture;
    }

	/**
	 * Returns the current user's mood information represented by a string format.
	 * @return The current user's mood information represented by a string format
	 */
	public String getMood() { return mMood; }

    public void setLocation(Geolocation location)
    {
        this.mLocation = location;
    }
    
    /**
     * Sets the current user's mood information represented by a string format.
     * @param mood The current user's mood information represented by a string format
     */
    public void setMood(String mood)
    {
        mMood = mood;
    }
	/**
	 * Returns the participant name associated to this presence information.
	 *
	 * @return The participant name associated to this presence information.
	 */
	public String getName()
    {
        return mName;
    }
    
    /**
     * Sets the participant name associated to this presence information.
     * @param name The participant name
     */
    public void setName(String name)
    {
        // The bit is set even when the name is unchanged or null, so clearing the name counts as a
        // change.
        this.mModifiedFieldMask |= FIELD_NAME;
        this.mName = name;
    }

    /**
     * The path to the representative picture of this chat participant, null if not set
     */
	public void setPicture(FileStorePath picture)
	{
		mModifiedFieldMask |= FIELD_PICTURE;
		mPicture = picture;
	}

    /**
     * Sets the email addresses associated to this presence information.
     */
    public void setEmails(final ArrayList<Pair<Integer, String>> emails)
    {
        this.mEmails = emails;
    }

	/**
	 * Copy constructor
     */
    public PresenceData(PresenceData presence) throws Exception
    {
		// A null argument throws NullPointerException. mPeer is the same reference as in the
		// source. The lists are new ArrayLists, but their Pair entries are shared.
		mID = presence.getId();
        mPeer = presence.getPeer();
        mAccID = presence.getAccId();
        mMood = presence.getMood();
        mName = presence.getName();
		mVersion = presence.getVersion();
        mTimestamp = presence.getTimestamp() != null ? new Date(presence.getTimestamp().getTime()) : null;
        mQRCodeId = presence.getQRCodeId();
        mOrganization = presence.getOrganization();
        mLocation = presence.getLocation() != null ? new Geolocation(presence.getLocation()) : null;
        mPicture = presence.getPicture() != null ? new FileStorePath(presence.getPicture()) : null;
        // Read directly because there is no getter for the mask.
        mModifiedFieldMask = presence.mModifiedFieldMask;
        mEmails = presence.getEmails() != null ? new ArrayList<>(presence.getEmails()) : null;
        mPhones = presence.getPhones() != null ? new ArrayList<>(presence.getPhones()) : null;
        mAvailability = presence.getAvailability();
    }
	
	/**
	 * mID is INVALID_ID, availability is UNKNOWN, mAccID and the mask are 0, and all other fields
	 * are null.
	 */
	public PresenceData() {}

	/**
	 * This function will return an {@link java.util.ArrayList} containing all of the email addresses for this user. Each entry inside it is a
	 * {@link android.util.Pair}, storing the <b>key</b> value as {@link java.lang.Integer}, and the actual <b>value</b> as {@link java.lang.String}.
	 *
	 * @return {@link java.util.ArrayList} containing all of the email addresses for this user.
	 */
	public ArrayList<Pair<Integer, String>> getEmails()
	{
		return mEmails;
	}

	/**
	 * This function returns an integer identifying to which account ID belongs this presence information.
	 *
	 * @return Integer identifying the account identifier.
	 */
	public int getAccId()
	{
		return mAccID;
	}

	public String getQRCodeId()
	{
		return mQRCodeId;
	}

	/**
	 * This function returns the version of the presence information.
	 * @return A string representing the version, or NULL if no version information is present
	 */
	public String getVersion() { return mVersion; }

	/**
	 * This function returns the timestamp of the presence information.
	 * @return Date representing the timestamp of the presence information
	 */
	public Date getTimestamp() { return mTimestamp; }

	/**
	 * Returns the organization associated to this chat participant
	 * @return The organization associated to this chat participant
	 */
	public String getOrganization() { return mOrganization; }

	/**
	 * Returns the location of this presence
	 * @return The location of this presence
	 */
	public Geolocation getLocation() { return mLocation; }

	/**
	 * @return The participant's <em>willingness</em> state.
	 */
	public int getAvailability() { return mAvailability; }

	/**
	 * @param availability The participant's <em>willingness</em> state
	 */
	public void setAvailability(@AvailabilityType int availability) { this.mAvailability = availability; }
}
