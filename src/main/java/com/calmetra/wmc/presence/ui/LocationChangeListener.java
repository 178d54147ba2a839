/*
 * Takes the first of three strings from a result and hands it to the fragment's runWhenReady,
 * wrapped in a text-update task.
 */
package com.calmetra.wmc.presence.ui;

import unnamed.StringTripleCallback;

class LocationChangeListener implements StringTripleCallback {
    final BaseProfileFragment fragment;

    LocationChangeListener(BaseProfileFragment baseProfileFragment) {
        fragment = baseProfileFragment;
    }

    @Override
    public void onResult(String address, String second, String third) {
        // Only address reaches the task; second and third are ignored.
        fragment.runWhenReady(new LocationTextUpdateTask(this, fragment, address));
    }
}
