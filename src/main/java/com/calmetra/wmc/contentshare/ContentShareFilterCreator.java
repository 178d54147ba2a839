/*
 * Rebuilds ContentShareFilter objects from a Parcel through its package-private parcel
 * constructor, which reads fields in the order writeToParcel wrote them. It also allocates typed
 * arrays for bulk unparcelling.
 */
package com.calmetra.wmc.contentshare;

import android.os.Parcel;
import android.os.Parcelable;

final class ContentShareFilterCreator implements Parcelable.Creator<ContentShareFilter> {

    @Override
    public ContentShareFilter createFromParcel(Parcel parcel) {
        return new ContentShareFilter(parcel);
    }

    @Override
    public ContentShareFilter[] newArray(int size) {
        return new ContentShareFilter[size];
    }

}
