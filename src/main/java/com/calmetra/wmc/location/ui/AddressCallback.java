/*
 * Receives a three-string result and hands only the first string, with the fragment, to a
 * SetAddressTask. That task is posted to the fragment's handler rather than run on the calling
 * thread.
 */
package com.calmetra.wmc.location.ui;

import unnamed.LocationListItem;
import unnamed.StringTripleCallback;

class AddressCallback implements StringTripleCallback {
    final LocationFragment fragment;
    final LocationListItem place;

    AddressCallback(LocationFragment fragment, LocationListItem place) {
        this.fragment = fragment;
        this.place = place;
    }

    @Override
    public void onResult(String format, String second, String third) {
        SetAddressTask task = new SetAddressTask(this, this.fragment, format);
        this.fragment.postToHandler(task);
    }
}
