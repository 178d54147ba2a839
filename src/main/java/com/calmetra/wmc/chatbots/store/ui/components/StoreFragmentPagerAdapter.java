/*
 * Serves view pager pages from a caller-supplied list of fragments, one page per entry, with the
 * count and each page read straight from that list.
 */
package com.calmetra.wmc.chatbots.store.ui.components;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class StoreFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public StoreFragmentPagerAdapter(FragmentManager manager, List<Fragment> fragments) {
        super(manager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * The super call may return a fragment the FragmentManager already holds instead of one from
     * getItem; writing it back keeps the list on the shown instance, so the list must accept set.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.set(position, fragment);
        return fragment;
    }
}
