/*
 * Receives a three-string result and queues a location text update on the fragment through
 * runWhenReady; it uses only the first string and drops the other two.
 */
package com.calmetra.wmc.presence.ui;

import unnamed.StringTripleCallback;

class LocationChangeListener implements StringTripleCallback {
    final BaseProfileFragment fragment;

    LocationChangeListener(BaseProfileFragment baseProfileFragment) {
        fragment = baseProfileFragment;
    }

    @Override
    public void onResult(String str, String str2, String str3) {
        fragment.runWhenReady(new LocationTextUpdateTask(this, fragment, str));
    }
}
