package com.calmetra.wmc.application.ui;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter holding a list of fragments.
 */
public class HomeTabAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public HomeTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Position must be within 0 to size minus one, or get throws.
        return fragments.get(position);
    }

    public void clearFragments() {
        // Replaces the list rather than clearing it, then calls notifyDataSetChanged().
        this.fragments = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void addFragment(Fragment fragment) {
        // Only clearFragments calls notifyDataSetChanged(); adding a fragment does not.
        fragments.add(fragment);
    }
}
