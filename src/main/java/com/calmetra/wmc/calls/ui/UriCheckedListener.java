/*
 * Keeps a shared list of selected URIs in step with one checkable view. Checking adds this
 * listener's URI and unchecking removes it.
 */
package com.calmetra.wmc.calls.ui;

import android.widget.CompoundButton;

import com.dortatra.wcl.URI;

import java.util.ArrayList;

class UriCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final CallActionsFragment fragment;
    final ArrayList selectedUris;
    final URI uri;

    UriCheckedListener(CallActionsFragment callactionsfragment, ArrayList arraylist, URI uri1) {
        fragment = callactionsfragment;
        selectedUris = arraylist;
        uri = uri1;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // Each check adds the URI again, so repeated checks can leave duplicates.
            // remove(Object) drops only the first equal entry.
            selectedUris.add(uri);
        } else {
            selectedUris.remove(uri);
        }
    }
}
