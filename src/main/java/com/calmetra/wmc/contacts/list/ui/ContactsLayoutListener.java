package com.calmetra.wmc.contacts.list.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.calmetra.wmc.utils.CompatibilityUtils;

/**
 * Global layout listener that shows the fast scroller only when the list can scroll down.
 */
class ContactsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ContactsListFragment listFragment;
    final ViewTreeObserver observer;

    ContactsLayoutListener(ContactsListFragment listFragment, ViewTreeObserver observer) {
        this.listFragment = listFragment;
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so each registration checks visibility once, on the
        // next layout pass.
        CompatibilityUtils.removeGlobalLayoutListener(observer, this);
        // The fast scroller is shown only when the list has content below the visible area.
        listFragment.fastScroller.setVisibility(listFragment.canScrollDown() ? View.VISIBLE : View.GONE);
    }
}
