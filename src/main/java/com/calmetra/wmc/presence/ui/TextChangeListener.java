/*
 * Stores a new name on the fragment, and notifies the parent fragment only when the old or new
 * name is blank after trimming.
 */
package com.calmetra.wmc.presence.ui;

import android.text.TextUtils;

import unnamed.PairCallback;

class TextChangeListener implements PairCallback {
    final BaseProfileFragment fragment;

    TextChangeListener(BaseProfileFragment baseProfileFragment) {
        fragment = baseProfileFragment;
    }

    @Override
    public void onPair(String from, String newName) {
        // For example, "Ann" to "Bo" only stores the name. "Ann" to " " also notifies, because the
        // new name trims to empty.
        if (!TextUtils.isEmpty(fragment.nameText.trim()) && !TextUtils.isEmpty(newName.trim())) {
            fragment.nameText = newName;
            return;
        }
        fragment.nameText = newName;
        fragment.notifyParentFragment();
    }
}
