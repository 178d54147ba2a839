/*
 * Receives an address lookup result and posts a SetTitleTask that saves the first string on the
 * current-location entry; the other two strings are unused.
 */
package com.calmetra.wmc.location.ui;

import unnamed.StringTripleCallback;

class AddressCallbackTwo implements StringTripleCallback {
    final LocationFragment fragment;

    AddressCallbackTwo(LocationFragment locationFragment) {
        this.fragment = locationFragment;
    }

    @Override
    public void onResult(String format, String second, String third) {
        SetTitleTask task = new SetTitleTask(this, this.fragment, format);
        this.fragment.postToHandler(task);
    }
}
