/*
 * Works with ContactsListFragment: when the animation ends it hides the animated view and also
 * shows the lv_contacts_list view found in the fragment's root, so the list takes that view's
 * place.
 */
package com.calmetra.wmc.contacts.list.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.galsavik.join.R;

/**
 * Animation listener to hide the animated view when finished
 */
class HideViewListener extends AnimatorListenerAdapter {

    private final View view;
    private final ContactsListFragment fragment;

    HideViewListener(final ContactsListFragment fragment, final View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A null view is skipped, and the list is still shown.
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        // If the fragment has no root view or no view with the list id, showing the list is
        // skipped without failing.
        if (fragment.getView() != null) {
            View contactListView = fragment.getView().findViewById(R.id.lv_contacts_list);
            if (contactListView != null) {
                contactListView.setVisibility(View.VISIBLE);
            }
        }
    }
}
