/*
 * A PagerAdapter that keeps one Fragment per page, found or added under a tag made from the
 * container id and getItemTag. Attach, add and detach calls gather in one transaction that
 * finishUpdate commits. Pages leaving the pager's range are detached, not removed, so coming back
 * reuses the same fragment. setPrimaryItem keeps only the current page's menu visible. Subclasses
 * supply getFragment and may override getItemTag.
 */
package com.calmetra.wmc.components;

import android.annotation.SuppressLint;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calmetra.wmc.application.ui.BaseActivity;

public abstract class TabPagerAdapter extends PagerAdapter {

	private final FragmentManager fragmentManager;
	/**
	 * Open only between the first instantiateItem or destroyItem and the next finishUpdate.
	 */
	private FragmentTransaction transaction = null;
	/**
	 * Page whose menu is visible; null until setPrimaryItem first runs.
	 */
	private Fragment currentFragment = null;

	public TabPagerAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	@Override
	@SuppressLint({"CommitTransaction", "CommitTransactionError"})
	public Object instantiateItem(@NonNull View container, int position) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}

		//a previous fragment with that tag might exist
		final String tag = makeFragmentTag(container.getId(), getItemTag(position));
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment != null) {
			transaction.attach(fragment);
		} else {
			//if not we need to create it
			fragment = getFragment(position);
			transaction.add(container.getId(), fragment, makeFragmentTag(container.getId(), getItemTag(position)));
		}
		// Any page other than the primary one has its menu hidden, so only one page adds options.
		if (fragment != currentFragment) {
			fragment.setMenuVisibility(false);
		}
		return fragment;
	}

	@Override
	public void setPrimaryItem(@NonNull View container, int position, @NonNull Object object) {
		final Fragment fragment = (Fragment) object;
		if (fragment != currentFragment) {
			if (currentFragment != null) {
				currentFragment.setMenuVisibility(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
			}
			currentFragment = fragment;
		}
	}

	@NonNull
	public String getItemTag(int position) {
		return String.valueOf(position);
	}

	/**
	 * Return the Fragment associated with a specified position.
	 */
	public abstract Fragment getFragment(int position);

	@Override
	@SuppressLint({"CommitTransaction", "CommitTransactionError"})
	public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		// Detach keeps the fragment in the manager under its tag, so instantiateItem finds and
		// reattaches it later.
		transaction.detach((Fragment) object);
	}

	@Override
	public void finishUpdate(@Nullable View container) {
		if (transaction != null) {
			// Committing allowing state loss does not throw after state was saved, but the change
			// may be lost then. The field is cleared so the next update opens a fresh transaction.
			// For a BaseActivity context, its executePendingTransitions is called with this
			// manager.
			transaction.commitAllowingStateLoss();
			transaction = null;
			if (container != null && container.getContext() instanceof BaseActivity) {
				((BaseActivity) container.getContext()).executePendingTransitions(fragmentManager);
			}
		}
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
		//not needed
	}

	@Nullable
	@Override
	public Parcelable saveState() {
		// The adapter saves and restores nothing itself.
		return null;
	}

	// === Helper methods ===

	@NonNull
	private static String makeFragmentTag(int viewId, String itemTag) {
		// Container id 7 and item tag "2" give "android:switcher:7:2".
		return "android:switcher:" + viewId + ":" + itemTag;
	}

	public Fragment findFragment(ViewPager viewPager, String tag) {
		// Pass the value getItemTag returns, "2" for position 2 by default, since the same tag
		// scheme is used as in instantiateItem.
		final String t = makeFragmentTag(viewPager.getId(), tag);
		return fragmentManager.findFragmentByTag(t);
	}

	@Override
	public void startUpdate(@NonNull View container) {
		//not needed
	}
}
