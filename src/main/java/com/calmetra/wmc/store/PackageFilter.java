/*
 * Parcelable filter describing which sticker packages to request. It holds tri-state featured and
 * bundled flags, lists of install states, package types and ids, and an optional criteria string.
 * Setters return the same filter so calls can be chained, as in new
 * PackageFilter().setFeatured(true).addType(t). The filter crosses a Parcel through writeToParcel
 * and the package-private Parcel constructor, and CREATOR builds it there.
 */
package com.calmetra.wmc.store;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.StickerPackage;

/**
 * Used to filter the packages obtained from the Store module.
 */
public class PackageFilter implements Parcelable {

    private int             mFeatured = 0;              // 0 - not set, 1 - featured, 2 - not featured
    /**
     * Uses the same 0 default as the other flags, but no method here sets it, so it stays 0 unless
     * read from a Parcel.
     */
    private int             mPreloaded = 0;
    private int             mIncludeBundled = 0;        // 0 - not set, 1 - include bundled, 2 - exclude bundled

    /**
     * Empty lists rather than null, so the add methods and Parcel.readList can fill them directly.
     */
    private List<StickerPackage.InstallState>   mStates = new ArrayList<>();
    private List<StickerPackage.PackageType>    mTypes = new ArrayList<>();
    private List<String>                        mIds = new ArrayList<>();

    /**
     * Null means no criteria; writeString and readString carry the null across a Parcel.
     */
    private String          mCriteria = null;

    public PackageFilter() { }

    /**
     * The three lists are assigned by reference, so a later addState, addType or addId on either
     * filter shows up in both.
     */
    public PackageFilter(PackageFilter other) {
        mFeatured = other.mFeatured;
        mPreloaded = other.mPreloaded;
        mIncludeBundled = other.mIncludeBundled;

        mStates = other.mStates;
        mTypes = other.mTypes;
        mIds = other.mIds;

        mCriteria = other.mCriteria;
    }

    /**
     * Maps true to 1 and false to 2, keeping 0 for "not set". For example, setFeatured(false)
     * leaves getFeatured() returning 2.
     */
    public PackageFilter setFeatured(boolean value) {
        mFeatured = value ? 1 : 2;
        return this;
    }

    public int getFeatured() { return mFeatured; }

    /**
     * Replaces the list itself, so the caller's list receives any later addState calls.
     */
    public PackageFilter setStates(List<StickerPackage.InstallState> states) {
        mStates = states;
        return this;
    }

    public PackageFilter addState(StickerPackage.InstallState state) {
        mStates.add(state);
        return this;
    }

    public PackageFilter setTypes(List<StickerPackage.PackageType> types) {
        mTypes = types;
        return this;
    }

    public PackageFilter addType(StickerPackage.PackageType type) {
        mTypes.add(type);
        return this;
    }

    public PackageFilter addId(String id) {
        mIds.add(id);
        return this;
    }

    public PackageFilter setCriteria(String criteria) {
        mCriteria = criteria;
        return this;
    }

    public List<StickerPackage.InstallState> getStates() { return mStates; }
    public List<StickerPackage.PackageType> getTypes() { return mTypes; }
    public List<String> getIds() { return mIds; }
    public String getCriteria() { return mCriteria; }

    public int getPreloaded() {
        return mPreloaded;
    }

    public PackageFilter setIncludeBundled(boolean value) {
        mIncludeBundled = value ? 1 : 2;
        return this;
    }

    public int getIncludeBundled() {
        return mIncludeBundled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here must match the order of reads in the Parcel constructor: three
     * ints, three lists, then the string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mFeatured);
        dest.writeInt(mPreloaded);
        dest.writeInt(mIncludeBundled);

        dest.writeList(mStates);
        dest.writeList(mTypes);
        dest.writeList(mIds);

        dest.writeString(mCriteria);
    }

    PackageFilter(Parcel in) {
        mFeatured = in.readInt();
        mPreloaded = in.readInt();
        mIncludeBundled = in.readInt();

        // readList appends into the lists created by the field initializers. Each element type's
        // class loader lets enum values be unmarshalled.
        in.readList(mStates, StickerPackage.InstallState.class.getClassLoader());
        in.readList(mTypes, StickerPackage.PackageType.class.getClassLoader());
        in.readList(mIds, String.class.getClassLoader());

        mCriteria = in.readString();
    }

    public static final Parcelable.Creator<PackageFilter> CREATOR = new PackageFilterCreator();

    @Override
    public String toString() {
        return "PackageFilter [mFeatured=" + mFeatured + ", mPreloaded=" + mPreloaded +
               ", mIncludeBundled=" + mIncludeBundled + ", mStates=" + mStates +
               ", mTypes=" + mTypes + ", mIds=" + mIds + ", mCriteria=" + mCriteria + "]";
    }
}
