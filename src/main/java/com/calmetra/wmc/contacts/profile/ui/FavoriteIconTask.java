/*
 * Sets the toolbar's favorite menu icon to the theme's on or off drawable, depending on whether
 * the fragment's contact is marked favorite.
 */
package com.calmetra.wmc.contacts.profile.ui;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.themes.ThemeAttributes;

/**
 * Favorite icon changer
 */
class FavoriteIconTask extends FragmentSafeRunnable
{
    final ContactProfileFragment fragment;

    FavoriteIconTask(ContactProfileFragment fragment, BaseFragment baseFragment)
    {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment()
    {
        // Update favorite menu image according to contact
        int favoriteIconRes =
                ThemeAttributes.INSTANCE.getResourceId(fragment.contact.isFavoriteSet() ? R.attr.favoriteOn : R.attr.favoriteOff);
        fragment.toolbar.setMenuItemIcon(R.id.action_favorite, favoriteIconRes);
    }
}
