/*
 * Hosts a ContactsListPagerFragment built from the launching intent inside a circular-reveal
 * activity that uses a toolbar layout and a transparent theme, for choosing the contacts shown on
 * the widget.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.galsavik.join.R;
import com.calmetra.wmc.AttributeManager;
import com.calmetra.wmc.application.ui.BaseCircularRevealActivity;
import com.calmetra.wmc.application.ui.BaseFragment;

/**
 * Activity used for selection of contacts that are shown on the widget view
 */
public class FavoritesContactPickerActivity extends BaseCircularRevealActivity {

    public FavoritesContactPickerActivity() {
        TAG = FavoritesContactPickerActivity.class.getSimpleName();
        // The theme resource id is resolved through AttributeManager when the activity is
        // constructed.
        themeResId = AttributeManager.INSTANCE.getAttributeId(R.attr.applicationTransparentTheme);
    }

    @Override
    protected BaseFragment createContentFragment() {
        return ContactsListPagerFragment.newInstance(getIntent());
    }

    @Override
    protected boolean usesToolbarLayout() {
        return true;
    }
}
