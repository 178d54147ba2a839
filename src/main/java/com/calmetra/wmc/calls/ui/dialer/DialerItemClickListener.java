/*
 * Handles taps on a dialer search result. If the tapped adapter item is a KeyedItem, its payload
 * becomes the dialer's contact. The keypad container is then reset along the axis for the current
 * orientation, and the keypad button is scaled out.
 */
package com.calmetra.wmc.calls.ui.dialer;

import android.view.View;
import android.widget.AdapterView;

import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.ViewAnimationUtils;

import unnamed.IntHolder;
import unnamed.KeyedItem;
import unnamed.UiLog;

class DialerItemClickListener implements AdapterView.OnItemClickListener {

    final DialerFragment fragment;

    DialerItemClickListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final IntHolder result = (IntHolder) fragment.searchAdapter.getItem(position);
        // Covers both a null item and an IntHolder of another kind; either case is logged and the
        // tap is ignored.
        if (!(result instanceof KeyedItem)) {
            UiLog.debug(fragment.logTag,
                    "setMostUsedContactsUiComponents | contactsSearched.onItemClick | " + "Unknown contact. Item is null.");
            return;
        }
        final KeyedItem item = (KeyedItem) result;
        fragment.setContact("", item.getPayload());
        // Portrait layouts move the keypad vertically and landscape ones horizontally, so only the
        // matching translation is reset.
        if (DeviceUtils.isPortrait()) {
            ViewAnimationUtils.resetTranslationY(fragment.keypadContainer);
        }
        else {
            ViewAnimationUtils.resetTranslationX(fragment.keypadContainer);
        }
        ViewAnimationUtils.scaleOut(fragment.keypadFab);
    }
}
