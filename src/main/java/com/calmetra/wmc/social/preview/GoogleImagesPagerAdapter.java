package com.calmetra.wmc.social.preview;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calmetra.wmc.components.TabPagerAdapter;

import java.util.List;

import unnamed.ImageLink;

/**
 * Adapter that holds the images to show in the pager
 */
public class GoogleImagesPagerAdapter extends TabPagerAdapter {

    // Contains the list of images to show
    private List<ImageLink> previewItems;

    public GoogleImagesPagerAdapter(FragmentManager fm, List<ImageLink> items) {
        super(fm);
        // The list is kept by reference, not copied, so changes to the caller's list change the
        // page count.
        previewItems = items;
    }

    /** Returns the number of views available. */
    @Override
    public int getCount() {
        // The number of pages equals the number of images.
        return previewItems.size();
    }

    /** Creates a new fragment. */
    @Override
    public Fragment getFragment(int pos) {
        // A new page fragment is built for each position it is asked for.
        return GoogleImagesImagePageFragment.newInstance(previewItems.get(pos));
    }
}
