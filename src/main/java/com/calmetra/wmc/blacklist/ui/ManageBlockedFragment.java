/*
 * Shows the blocklist as a searchable contact list whose data and loading state come from
 * ManageBlockedViewModel. onActivityCreated runs setupViews, which sets up the toolbar, adapter
 * and fast scroller, registers two LiveData observers and then asks the view model to reload.
 * Search text and row clicks are forwarded to the view model. State changes come back through
 * updateMessageState, which picks the message shown over the list. The layout listener is attached
 * only between onResume and onPause, and the list's scroll position is saved and restored under
 * the "bundle_recycler" key.
 */
package com.calmetra.wmc.blacklist.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.recyclerview.ListRecyclerView;
import com.calmetra.wmc.components.recyclerview.fastscroll.FastScrollVerticalView;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.components.toolbar.SearchResultCallback;

import unnamed.ItemClickHandler;
import unnamed.UiLog;

/**
 * Fragment responsible for showing a list of contacts and allowing to block/unblock contacts.
 */
public class ManageBlockedFragment extends BaseFragment
		implements SearchResultCallback, MenuItem.OnActionExpandListener, Toolbar.OnMenuItemClickListener, View.OnClickListener, ItemClickHandler {

	FastScrollVerticalView fastScroller;
	ManageBlockedAdapter adapter;
	ListRecyclerView contactsList;
	private View.OnLayoutChangeListener layoutListener;

	private ManageBlockedViewModel viewModel;

	/**
	 * Set on each click to whether the last fully visible position is 0, meaning no row past the
	 * first one fits entirely on screen.
	 */
	boolean scrollToTopPending;

	public ManageBlockedFragment() {
		logTag = "ManageBlockedFragment";
	}

	//**********************************************************************************************
	// SEARCH METHODS
	//**********************************************************************************************

	private void collapseSearch() {
		CustomToolbar toolbar = getActivity().findViewById(R.id.toolbar);
		if (toolbar == null) {
			return;
		}

		MenuItem searchItem = toolbar.findMenuItem(R.id.action_search);
		if (searchItem != null) {
			searchItem.collapseActionView();
		}
	}

	//**********************************************************************************************
	// PRIVATE METHODS
	//**********************************************************************************************

	private void setupViews() {
		// setupViews needs the inflated view, so nothing is set up when it is called without one,
		// and the fields stay null.
		if (getView() == null) {
			return;
		}

		setupToolbar();

		contactsList = getView().findViewById(R.id.lv_contacts_list);

		// The listener is only created here; it is attached to the list in onResume and detached
		// again in onPause.
		layoutListener = new LayoutChangeListener(this);
		fastScroller = getView().findViewById(R.id.fast_scroller);
		fastScroller.setRecyclerView(contactsList);
		fastScroller.setActivityComponents(this.getActivity());

		adapter = new ManageBlockedAdapter();
		adapter.setClickHandler(this);
		contactsList.setAdapter(adapter);

		// Both observers are bound to this fragment's view lifecycle and stop receiving updates once
		// the view is destroyed.
		viewModel = new ViewModelProvider(this).get(ManageBlockedViewModel.class);
		viewModel.getContactsLiveData().observe(getViewLifecycleOwner(), new ContactListObserver(this));
		viewModel.getStateLiveData().observe(getViewLifecycleOwner(), new ContactStateObserver(this));
		// Reload is requested after both observers are registered, so the results it produces
		// reach the list and the state message.
		viewModel.reload();
	}

	/**
	 * True only while some row below the first fully visible one exists. For example, with 10
	 * items and position 9 first fully visible, 9 < 9 is false. A missing list or adapter also
	 * gives false.
	 */
	final boolean canScrollDown() {
		return contactsList != null
				&& adapter != null
				&& contactsList.getFirstCompletelyVisiblePosition() < adapter.getItemCount() - 1;
	}

	private void setupToolbar() {
		// The toolbar belongs to the activity, so it is looked up there and skipped if the
		// fragment is unusable or the activity has no toolbar.
		if (!isFragmentUsable()) {
			return;
		}

		CustomToolbar toolbar = getActivity().findViewById(R.id.toolbar);

		if (toolbar == null) {
			return;
		}

		toolbar.setTitle(R.string.setting_blocklist_title);
		toolbar.inflateMenu(R.menu.manage_blocked_menu);
		toolbar.bindSearchViewWithListener(this, this, this);
		toolbar.setOnMenuItemClickListener(this);

		toolbar.setNavigationListener(new KeyboardHideClickListener(this));
	}

	//**********************************************************************************************
	// METHODS TO BE OVERRIDDEN
	//**********************************************************************************************

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		// do nothing
		return false;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		// Collapsing the search passes null to clear the filter and returns true so the collapse
		// goes ahead.
		applySearchQuery(null);
		return true;
	}

	@Override
	public void onQueryChanged(String query) {
		// Surrounding spaces are trimmed before filtering, so "  ann " filters as "ann".
		applySearchQuery(query.trim());
	}

	@Override
	public void onQuerySubmitted(String string) {
		// Do nothing
	}

	@Override
	public View.OnClickListener getClickListener() {
		// Returning this routes row clicks to onClick below.
		return this;
	}

	//**********************************************************************************************
	// PUBLIC METHODS
	//**********************************************************************************************

	public static ManageBlockedFragment newInstance() {
		return new ManageBlockedFragment();
	}

	private void applySearchQuery(String searchQuery) {
		// Queries arriving before setupViews has created the view model and adapter, or while the
		// fragment is unusable, are dropped.
		if ((viewModel != null && adapter != null) && isFragmentUsable()) {
			viewModel.setSearchQuery(searchQuery);
		}
	}

	public boolean isSearchExpanded() {
		final CustomToolbar toolbar = (CustomToolbar) getActivity().findViewById(R.id.toolbar);
		if (toolbar != null) {
			MenuItem searchItem = toolbar.findMenuItem(R.id.action_search);
			if (searchItem != null) {
				return searchItem.isActionViewExpanded();
			}
		}
		return false;
	}

	/**
	 * Adds a new global layout listener on each call, and each call of updateMessageState with a
	 * state other than the three message states reaches this method.
	 */
	public void attachVisibilityListener() {
		if (this.getView() == null) {
			return;
		}

		final ViewGroup contactList = contactsList;
		if (contactList == null) {
			return;
		}

		final ViewTreeObserver viewTreeObserver = contactList.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ListLayoutListener(this, viewTreeObserver));
	}

	//**********************************************************************************************
	// OVERRIDEN METHODS
	//**********************************************************************************************

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setupViews();

		// Restores the scroll position written by onSaveInstanceState, after setupViews has
		// attached the adapter.
		if (savedInstanceState != null && contactsList.getLayoutManager() != null) {
			Parcelable parcelable = savedInstanceState.getParcelable("bundle_recycler");
			contactsList.getLayoutManager().onRestoreInstanceState(parcelable);
		}
	}

	@Override
	public void onClick(final View v) {
		if (viewModel == null || !isFragmentUsable()) {
			return;
		}

		// The clicked row is identified by its adapter position, and the view model decides what
		// the click does for that row.
		int position = contactsList.getChildAdapterPosition(v);
		scrollToTopPending = contactsList.getLastCompletelyVisiblePosition() == 0;
		viewModel.onItemClicked(position);
	}

	@Override
	public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.manage_blocked_fragment, container, false);
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		boolean result = false;

		// Only the search item is handled, by expanding it. Any other item returns false, so other
		// listeners can handle it.
		switch (menuItem.getItemId()) {
			case R.id.action_search: {
				menuItem.expandActionView();
				result = true;
			}
		}

		return result;
	}

	@Override
	public void onPause() {
		// Mirrors onResume by detaching the layout listener, and it also hides the fast scroller
		// while the fragment is paused.
		final ViewGroup contactList = contactsList;
		if (contactList != null) {
			contactList.removeOnLayoutChangeListener(layoutListener);
			fastScroller.setVisibility(View.GONE);
		}

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		final ViewGroup contactList = contactsList;
		if (contactList != null) {
			contactList.addOnLayoutChangeListener(layoutListener);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (contactsList != null && contactsList.getLayoutManager() != null) {
			Parcelable state = contactsList.getLayoutManager().onSaveInstanceState();
			outState.putParcelable("bundle_recycler", state);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean consumeMenuEvent(int keyCode) {
		// Back closes an open search first, and only falls through to the default handling when no
		// search is expanded.
		if (keyCode == KeyEvent.KEYCODE_BACK && isSearchExpanded()) {
			collapseSearch();
			return true;
		}
		return super.consumeMenuEvent(keyCode);
	}

	//**********************************************************************************************
	// UI METHODS
	//**********************************************************************************************

	@UiThread
	public void updateMessageState(int loadingState) {
		// The list is made visible in every state. Loading, empty and empty-search states each
		// show their own message over it and hide the fast scroller.
		if (this.getView() == null) {
			return;
		}

		UiLog.debug(logTag, "updateMessageState | state=" + loadingState);

		final View contactList = getView().findViewById(R.id.lv_contacts_list);

		if (contactList == null) {
			return;
		}

		final TextView noContactsMessage = getView().findViewById(R.id.tv_no_contacts_message);
		contactList.setVisibility(View.VISIBLE);

		switch (loadingState) {
			// The default branch covers every state except the three message states: it hides the
			// message and attaches the visibility listener. Its position first in the switch does
			// not change which case matches.
			default:
				noContactsMessage.setVisibility(View.GONE);
				attachVisibilityListener();
				break;
			case ManageBlockedViewModel.STATE_LOADING:
				noContactsMessage.setText(R.string.loading_contacts);
				noContactsMessage.setVisibility(View.VISIBLE);
				fastScroller.setVisibility(View.GONE);
				break;
			case ManageBlockedViewModel.STATE_EMPTY:
				noContactsMessage.setText(R.string.contacts_you_have_no_contacts);
				noContactsMessage.setVisibility(View.VISIBLE);
				fastScroller.setVisibility(View.GONE);
				break;
			case ManageBlockedViewModel.STATE_EMPTY_SEARCH:
				noContactsMessage.setText(R.string.no_results_found);
				noContactsMessage.setVisibility(View.VISIBLE);
				fastScroller.setVisibility(View.GONE);
				break;
		}
	}


}
