// Job 14: stickers and store (opening the sticker packages marks the store as seen)
package com.calmetra.wmc.stickers.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calmetra.wmc.utils.PreferencesProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerPackagesListActivityTest
{
    @Test
    public void openingTheStickerPackagesListMarksTheStoreAsOpened()
    {
        assertFalse(PreferencesProvider.getDefaultPreferences().isStoreOpened());

        StickerPackagesListActivity activity =
                Robolectric.buildActivity(StickerPackagesListActivity.class).setup().get();

        // StoreManager2 keeps its "new" badge until this flag is stored.
        assertTrue(PreferencesProvider.getDefaultPreferences().isStoreOpened());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content)
                instanceof StickerPackagesListFragment);
    }
}
