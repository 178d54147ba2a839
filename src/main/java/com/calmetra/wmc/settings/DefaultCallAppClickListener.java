/*
 * Row binder that sends its action back to the settings initializer to show the message that call
 * intercept is unsupported.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import unnamed.TextStyle;

class DefaultCallAppClickListener extends TextStyle.ItemBinder {
    final DefaultCallAppAvailabilityItemFactory owner;

    DefaultCallAppClickListener(DefaultCallAppAvailabilityItemFactory defaultCallAppAvailabilityItemFactory) {
        this.owner = defaultCallAppAvailabilityItemFactory;
    }

    @Override
    protected void bindContent(Fragment fragment, BaseAdapter baseAdapter, TextStyle textStyle) {
        // Reaches the initializer through the owning factory's settings field.
        this.owner.settings.showCallInterceptUnsupported();
    }
}
