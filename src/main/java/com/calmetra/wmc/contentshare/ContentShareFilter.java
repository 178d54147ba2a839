package com.calmetra.wmc.contentshare;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

import unnamed.ShareItem;

/**
 * Filter for content shares.
 */
public class ContentShareFilter implements Parcelable {

    /**
     * 0 means unset, 1 incoming, 2 outgoing. No setter returns it to 0, so once set, the direction
     * can only be switched.
     */
    private int mIncoming = 0;
    private ShareItem.ShareType mType = null;
    private URI mPeer = null;
    private List<Integer> mIds = new ArrayList<>();
    private List<Integer> mIdsToExclude = new ArrayList<>();

    /**
     * Sets the incoming value: 1 for incoming, 2 for outgoing. 0 means it is not set.
     *
     * @return this filter to allow chaining
     */
    public ContentShareFilter setIncoming(boolean incoming) {
        mIncoming = incoming ? 1 : 2;
        return this;
    }

    /**
     * Adds an ID to exclude.
     *
     * @return this filter
     */
    public ContentShareFilter addIdToExclude(int allowed) {
        // Duplicates are kept, because the list is not deduplicated.
        mIdsToExclude.add(allowed);
        return this;
    }

    /**
     * List of IDs to include
     *
     * @return list of IDs
     */
    public List<Integer> getIds() {
        // This returns the live list, so changes by the caller alter this filter.
        return mIds;
    }

    /**
     * List of IDs to be excluded
     *
     * @return list of IDs
     */
    public List<Integer> getIdsToExclude() {
        return mIdsToExclude;
    }

    public int getIncoming() {
        return mIncoming;
    }

    public ShareItem.ShareType getType() {
        return mType;
    }

    public ContentShareFilter() {
    }

    /**
     * Sets the type value of the filter.
     *
     * @param type Share type
     * @return this filter for chaining
     */
    public ContentShareFilter setType(ShareItem.ShareType type) {
        mType = type;
        return this;
    }

    /**
     * Sets the peer value of the filter.
     *
     * @param peer the peer URI
     * @return this filter to allow chaining
     */
    public ContentShareFilter setPeer(URI peer) {
        mPeer = peer;
        return this;
    }

    /**
     * Adds an ID to include.
     *
     * @return this filter
     */
    public ContentShareFilter addId(int allowed) {
        mIds.add(allowed);
        return this;
    }

    @Override
    public String toString() {
        return "ContentShareFilter [mIncoming=" + mIncoming + ", mType="
                + mType + ", mPeer=" + mPeer + ", mIds=" + mIds
                + ", mIdsToExclude=" + mIdsToExclude
                + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Same as {@link #setPeer(URI)}. */
    public ContentShareFilter setUri(URI peer) {
        return setPeer(peer);
    }

    public URI getPeer() {
        return mPeer;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: direction, type,
        // peer, ids, then excluded ids.
        dest.writeInt(mIncoming);
        dest.writeSerializable(mType);
        dest.writeSerializable(mPeer);
        dest.writeList(mIds);
        dest.writeList(mIdsToExclude);
    }

    public static final Parcelable.Creator<ContentShareFilter> CREATOR =
            new ContentShareFilterCreator();

    /**
     * The field initializers run first, so readList fills empty lists rather than null ones.
     */
    ContentShareFilter(Parcel in) {
        mIncoming = in.readInt();
        mType = (ShareItem.ShareType) in.readSerializable();
        mPeer = (URI) in.readSerializable();
        in.readList(mIds, Integer.class.getClassLoader());
        in.readList(mIdsToExclude, Integer.class.getClassLoader());
    }

}
