package com.calmetra.wmc.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.components.toolbar.SearchResultCallback;
import com.calmetra.wmc.utils.ActivityUtils;

import java.util.List;

import unnamed.YoutubeClient;
import unnamed.YoutubeVideo;
import unnamed.YoutubeSearchWork;

/**
 * Fragment that handles the YouTube video picker. It allows to select a video
 * and returns its url to the calling activity.
 */
public class YoutubePickerFragment extends BaseFragment implements YoutubeSearchWork.ResultCallback2,
        AdapterView.OnItemClickListener,
        Toolbar.OnMenuItemClickListener,
        SearchResultCallback {

    // Toolbar to change state between the default and search mode
    private CustomToolbar toolbar;

    // Textview title to differentiate search results from the top videos
    private TextView resultsTitle;

    // Shown when there are no videos available
    TextView emptyView;

    // Shown when fetching video list
    View loadingView;

    // Adapter to show videos
    YoutubePickerAdapter adapter;

    // Current search query, kept across configuration changes
    private String searchQuery;

    public YoutubePickerFragment() {
        logTag = "YoutubePickerFragment";
    }

    /**
     * Creates an instance of the fragment and stores the initial values from the given intent.
     *
     * @param intent the intent that starts this fragment
     */
    public static YoutubePickerFragment newInstance(Intent intent) {
        YoutubePickerFragment fragment = new YoutubePickerFragment();
        // The intent's values are stored here, before the fragment is returned, so they are in
        // place before any lifecycle callback runs.
        fragment.handleIntent(intent);
        return fragment;
    }

    /**
     * Called when the fragment's activity has been created and this fragment's view hierarchy
     * instantiated
     *
     * @param savedInstanceState If the fragment is being re-created from a previous saved state,
     *                           this is the state
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a non-empty query is ever saved, so a missing key leaves searchQuery null and the
        // top videos are shown.
        if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getString("parcel_current_search_query");
        }

        // Views must be bound before either fetch, because both paths use loadingView, emptyView
        // and resultsTitle.
        setupViews();
        if (!TextUtils.isEmpty(searchQuery)) {
            // Restoring goes through onQuerySubmitted rather than search, so the toolbar search is
            // collapsed as on a normal submit.
            onQuerySubmitted(searchQuery);
        } else {
            showTopVideos();
        }
    }

    /**
     * Called when fragment's view needs to be created
     *
     * @return The View for the fragment's UI, or null
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.youtube_picker_fragment, container, false);

        if (getDialog() != null) {// Only true if the fragment is being displayed as a DialogFragment
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background leaves the layout's own background as the only one
            // drawn.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // Resizing keeps the list above the soft keyboard while a search is typed.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getDialog().setCanceledOnTouchOutside(true);
        } else {
            // When the fragment is not shown as a dialog, dialog behaviour is turned off so the
            // view goes into its container.
            super.setShowsDialog(false);
        }

        return view;
    }

    /** Called to save the fragment's state */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // An empty query is not stored, so after restore the picker falls back to the top videos.
        if (!TextUtils.isEmpty(searchQuery)) {
            outState.putString("parcel_current_search_query", searchQuery);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Setup views
     */
    private void setupViews() {
        if (getView() == null) {
            return;
        }

        resultsTitle = (TextView) getView().findViewById(R.id.tv_results_title);
        emptyView = (TextView) getView().findViewById(R.id.tv_empty_values);
        loadingView = getView().findViewById(R.id.pb_loading);

        ListView list = (ListView) getView().findViewById(R.id.lv_search_results);
        adapter = new YoutubePickerAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        // Init toolbar
        toolbar = (CustomToolbar) getView().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.youtube);
        toolbar.setNavigationListener(new ActivityLaunchClickListener(this));
        toolbar.inflateMenu(R.menu.youtube_menu);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.bindSearchView(this, this);
    }

    /**
     * Shows the loading state and fetches the top videos
     */
    private void showTopVideos() {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // Unlike search, the adapter is not cleared here, so earlier rows stay visible until the
        // results task runs.
        resultsTitle.setText(getString(R.string.top_videos));
        YoutubeClient.fetchMostPopular(
                this);
    }

    /**
     * Sends a result to the calling activity and closes the activity
     *
     * @param videoUrl url of the selected video
     */
    private void returnResult(String videoUrl) {
        Intent result = new Intent();

        // With an empty URL the result is still RESULT_OK but carries no extra, so callers must
        // check for the extra.
        if (!TextUtils.isEmpty(videoUrl)) {
            result.putExtra("com.galsavik.join.intent.extra.EXTRA_YOUTUBE_VIDEO_URL", videoUrl);
        }

        getActivity().setResult(Activity.RESULT_OK, result);
        ActivityUtils.finishActivity(getActivity());
    }

    /**
     * Shows the loading state and fetches videos for a given search query
     *
     * @param query search query to fetch videos
     */
    private void search(String query) {
        // An empty query does nothing here; onQuerySubmitted sends that case to showTopVideos.
        if (TextUtils.isEmpty(query)) {
            return;
        }

        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // Cleared first so old rows never appear under the new search results title.
        adapter.clear();
        resultsTitle.setText(getString(R.string.dialog_search_results));

        YoutubeClient.searchVideos(query, this);
    }

    /**
     * Called after a search request has been completed. It triggers a task
     * to add the resulting items to the adapter
     *
     * @param items results from the query
     */
    @Override
    public void onResults(List<YoutubeVideo> items) {
        // This callback serves both the top videos fetch and searches, since both pass this
        // fragment.
        postToHandler(new SearchResultsTask(this, this, items));
    }

    /**
     * Called when the text is submitted in the search bar
     *
     * @param query the new text in the search bar
     */
    @Override
    public void onQuerySubmitted(String query) {
        toolbar.collapseSearch();
        // Stored before loading starts so a state save during the request keeps the query; an
        // empty query clears it.
        searchQuery = query;

        if (TextUtils.isEmpty(query)) {
            showTopVideos();
        } else {
            search(query);
        }
    }

    /** Triggered when the text is changed in the search bar */
    @Override
    public void onQueryChanged(String query) {
    }

    /**
     * Callback method to be invoked when an item in this AdapterView has been clicked
     *
     * @param parent parent AdapterView
     * @param view the view within the AdapterView that was clicked
     * @param position the position of the view in the adapter
     * @param id the row id of the item that was clicked
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position indexes the adapter directly.
        returnResult(adapter.getItem(position).getVideoUrl());
    }

    /**
     * Callback method to be invoked when a menu item in the toolbar has been clicked
     *
     * @param menuItem the menu item that was clicked
     * @return true if the item press was handled successfully, false otherwise
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_search) {
            // Returning true consumes the click so no other handler expands the search.
            menuItem.expandActionView();
            return true;
        }
        return false;
    }
}
