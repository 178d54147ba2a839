package com.calmetra.wmc.store;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a PackageFilter from a Parcel written by PackageFilter.writeToParcel.
 */
class PackageFilterCreator implements Parcelable.Creator<PackageFilter> {

    @Override
    public PackageFilter createFromParcel(Parcel in) {
        return new PackageFilter(in);
    }

    @Override
    public PackageFilter[] newArray(int size) {
        return new PackageFilter[size];
    }
}
