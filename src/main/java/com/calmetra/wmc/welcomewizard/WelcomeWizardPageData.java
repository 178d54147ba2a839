/*
 * Describes one welcome-wizard page and lets it be passed inside a Bundle through Parcelable. The
 * description is an id, three int resource references, a fragment name and three flags. The
 * setters return this, so a page can be built in one chained expression. writeToParcel and the
 * private Parcel constructor must handle the fields in the same order, because the parcel is read
 * back by position and not by name.
 */
package com.calmetra.wmc.welcomewizard;

import android.os.Parcel;
import android.os.Parcelable;

public class WelcomeWizardPageData implements Parcelable
{

    /**
     * Android finds this static field by name when it rebuilds instances. createFromParcel hands
     * off to the private constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<WelcomeWizardPageData> CREATOR = new Parcelable.Creator<WelcomeWizardPageData>()
    {

        @Override
        public WelcomeWizardPageData createFromParcel(Parcel in)
        {
            return new WelcomeWizardPageData(in);
        }

        @Override
        public WelcomeWizardPageData[] newArray(int size)
        {
            return new WelcomeWizardPageData[size];
        }
    };

    private String mId;

    /**
     * mTitle, mText and mImage hold resource ids. WelcomeWizardDefaultPageFragment passes them
     * straight to setText and setImageResource. An unset int stays 0, which that fragment reads as
     * no secondary text.
     */
    private int mTitle;

    private int mText;

    private int mImage;

    private String mFragment;

    private boolean mIsActive;

    private boolean mIsMandatory;

    private boolean mCanShowAgain;

    public WelcomeWizardPageData()
    {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A boolean comes back from a
     * byte, and only the value 1 reads as true.
     */
    private WelcomeWizardPageData(Parcel in)
    {
        mId = in.readString();
        mTitle = in.readInt();
        mText = in.readInt();
        mImage = in.readInt();
        mFragment = in.readString();
        mIsActive = in.readByte() == 1;
        mIsMandatory = in.readByte() == 1;
        mCanShowAgain = in.readByte() == 1;
    }

    public String getId()
    {
        return mId;
    }

    public WelcomeWizardPageData setId(String id)
    {
        mId = id;
        return this;
    }

    public int getTitle()
    {
        return mTitle;
    }

    public WelcomeWizardPageData setTitle(int title)
    {
        mTitle = title;
        return this;
    }

    public int getText()
    {
        return mText;
    }

    public WelcomeWizardPageData setText(int text)
    {
        mText = text;
        return this;
    }

    public int getImage()
    {
        return mImage;
    }

    public WelcomeWizardPageData setImage(int image)
    {
        mImage = image;
        return this;
    }

    public String getFragment()
    {
        return mFragment;
    }

    public WelcomeWizardPageData setFragment(String fragment)
    {
        mFragment = fragment;
        return this;
    }

    public boolean isActive()
    {
        return mIsActive;
    }

    public WelcomeWizardPageData setMandatory(boolean isMandatory)
    {
        mIsMandatory = isMandatory;
        return this;
    }

    public boolean isMandatory()
    {
        return mIsMandatory;
    }

    public WelcomeWizardPageData setActive(boolean isActive)
    {
        mIsActive = isActive;
        return this;
    }

    public boolean isCanShowAgain()
    {
        return mCanShowAgain;
    }

    public WelcomeWizardPageData setCanShowAgain(boolean canShowAgain)
    {
        mCanShowAgain = canShowAgain;
        return this;
    }

    @Override
    public String toString()
    {
        // Only mFragment is wrapped in quotes. A null string field prints as null.
        return "WelcomeWizardPageData{" + "mId=" + mId + ", mTitle=" + mTitle + ", mText=" + mText + ", mImage=" + mImage + ", mFragment='" + mFragment + '\'' + ", mIsActive=" +
                mIsActive + ", mIsMandatory=" + mIsMandatory + ", mCanShowAgain=" + mCanShowAgain + '}';
    }

    @Override
    public int describeContents()
    {
        // Zero means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mId);
        dest.writeInt(mTitle);
        dest.writeInt(mText);
        dest.writeInt(mImage);
        dest.writeString(mFragment);
        dest.writeByte((byte) (this.mIsActive ? 1 : 0));
        dest.writeByte((byte) (this.mIsMandatory ? 1 : 0));
        dest.writeByte((byte) (this.mCanShowAgain ? 1 : 0));
    }
}
