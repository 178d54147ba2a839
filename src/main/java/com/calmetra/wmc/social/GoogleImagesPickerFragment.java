/*
 * Lets the user run an image search, browse results in a grid, select images and hand them back to
 * the hosting activity as its result. A submitted query is stored in submittedQuery and sent to
 * searchLoader for page 1. Each onResult for that same query appends to the adapter and asks for
 * more while the search reports complete and fewer than 29 items are held, then clears
 * submittedQuery. The adapter's items, the title and any unfinished query are saved to the bundle
 * and restored in onActivityCreated, which rebuilds the views and resumes an unfinished search.
 * Done returns at most 10 selected images, and a confirmed preview result is forwarded the same
 * way.
 */
package com.calmetra.wmc.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.components.GridRecyclerView;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.components.toolbar.SearchResultCallback;
import com.calmetra.wmc.utils.IntentCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ImageLink;
import unnamed.MediaSearchController;
import unnamed.ImageSearchListener;
import unnamed.UiLog;

public class GoogleImagesPickerFragment extends BaseFragment implements ImageSearchListener, Toolbar.OnMenuItemClickListener,
        SearchResultCallback, MenuItem.OnActionExpandListener, GoogleImagesPickerAdapter.ImagePickerListener {

    private GoogleImagesPickerAdapter adapter;
    private MediaSearchController searchLoader;
    /**
     * Query whose results are still being paged in; it is null once paging stops, and onResult
     * compares against it to discard responses for other queries.
     */
    private String submittedQuery;
    /**
     * Defaults to the custom-search string when the bundle holds none, and is carried across
     * recreation through the bundle.
     */
    private String title;
    private TextView emptyView;
    private View progressView;
    private CustomToolbar toolbar;

    public GoogleImagesPickerFragment() {
        this.logTag = "GoogleImagesPickerFragment";
    }

    /**
     * Create a new instance of the fragment
     *
     * @param intent The intent with the extra data.
     */
    public static GoogleImagesPickerFragment newInstance(Intent intent) {
        GoogleImagesPickerFragment fragment = new GoogleImagesPickerFragment();
        fragment.handleIntent(intent);

        return fragment;
    }

    /**
     * Collects the items flagged selected, in adapter order; it returns an empty list, never null,
     * when the adapter or its items are missing, so callers can check size directly.
     */
    private ArrayList<ImageLink> getSelectedItems() {
        ArrayList<ImageLink> result = new ArrayList<>();

        if (adapter == null) {
            UiLog.errorMessage(logTag, "invalid adapter, impossible to select item");
            return result;
        }

        List<ImageLink> items = adapter.getItems();
        if (items == null) {
            UiLog.errorMessage(logTag, "invalid current search list, impossible to select item");
            return result;
        }

        for (ImageLink item : items) {
            if (item.isSelected()) {
                result.add(item);
            }
        }
        return result;
    }

    private void setupViews() {
        // Needs the inflated view, so it returns silently when there is none; an adapter restored
        // from the bundle is reused rather than replaced.
        if (getView() == null) {
            return;
        }

        if (adapter == null) {
            adapter = new GoogleImagesPickerAdapter(this);
        }

        emptyView = (TextView) getView().findViewById(R.id.tv_empty_values);
        progressView = getView().findViewById(R.id.pb_loading);

        int itemCount = adapter.getItemCount();
        // The prompt to enter a term appears only on an empty grid, as on a fresh start; restored
        // results hide it.
        if (itemCount <= 0) {
            emptyView.setText(getString(R.string.please_insert_search_term));
        }
        emptyView.setVisibility(itemCount > 0 ? View.GONE : View.VISIBLE);

        GridRecyclerView grid = (GridRecyclerView) getView().findViewById(R.id.lv_search_results);
        grid.setAdapter(adapter);

        toolbar = (CustomToolbar) getView().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.web_search_google_images);
        toolbar.setNavigationListener(new ToolbarBackListener(this));

        toolbar.inflateMenu(R.menu.google_images_picker_menu);
        toolbar.setOnMenuItemClickListener(this);
        // The fragment itself serves as every listener for the search view, which routes submits
        // to onQuerySubmitted and expand or collapse to the Done item handlers.
        toolbar.bindSearchViewWithListener(this, this, this);

        updateDoneMenuItem();
    }

    private void updateDoneMenuItem() {
        // Done is enabled only when at least one item exists and something is selected; the update
        // is skipped while the fragment has no view, is detached or has no adapter.
        if (getView() == null || !isAdded() || adapter == null) {
            return;
        }
        CustomToolbar toolbar = (CustomToolbar) getView().findViewById(R.id.toolbar);
        toolbar.setMenuItemEnable(R.id.action_done, adapter.getItemCount() > 0 && adapter.hasSelection());
    }

    @Override
    public void onResult(boolean complete, String query, @NonNull List<ImageLink> images) {
        // A response for an older query, or one arriving after paging stopped and submittedQuery
        // became null, is ignored without touching the views.
        if (!TextUtils.equals(query, submittedQuery)) {
            UiLog.info(logTag, "onSearchResult | search query changed");
            return;
        }

        if (adapter == null) {
            UiLog.errorMessage(logTag, "onSearchResult | null adapter impossible to update");
            return;
        }

        progressView.setVisibility(View.GONE);
        // Computed before this page is added, so it is true only when this page and every earlier
        // page were empty; a blank later page keeps existing results visible.
        boolean isEmpty = images.isEmpty() && adapter.getItemCount() == 0;
        if (isEmpty) {
            emptyView.setText(getString(R.string.no_results_found));
        }
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

        UiLog.debug(logTag, "onSearchResult | on search result: " + complete);
        adapter.updateItems(images, query);

        // Keep loading further pages until 30 results are reached
        int nextPage = adapter.getItemCount() + 1;
        // Paging follows the item count: with 10 items held nextPage is 11 and another request
        // goes out; once 29 are held nextPage is 30, paging stops and clearing submittedQuery
        // makes later responses be ignored.
        if (complete && nextPage < 30) {
            searchLoader.searchMedia(query, nextPage, this);
        } else {
            submittedQuery = null;
        }
    }

    @Override
    public void onQueryChanged(String query) {
        // No action required
    }

    @Override
    public void onQuerySubmitted(String query) {
        UiLog.debug(logTag, "onQueryTextSubmit. google images search: " + query);

        toolbar.collapseSearch();
        progressView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        if (adapter == null) {
            adapter = new GoogleImagesPickerAdapter(this);
        }
        // Clears earlier results before the new search, and the refresh that follows disables Done
        // because no items remain.
        adapter.setItems(Collections.<ImageLink>emptyList(), submittedQuery);
        updateDoneMenuItem();

        // Set before the request so that onResult accepts responses for this query.
        submittedQuery = query;
        searchLoader.searchMedia(query, 1, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onDestroyView destroys and nulls the controller, so a recreated view gets a fresh one
        // here.
        if (searchLoader == null) {
            searchLoader = new MediaSearchController();
        }

        if (savedInstanceState != null) {
            ArrayList<ImageLink> current = savedInstanceState.getParcelableArrayList("parcel_current_search");
            if (current != null) {
                // Restored results replace any existing adapter, and setupViews then reuses this
                // one instead of creating another.
                adapter = new GoogleImagesPickerAdapter(this);
                adapter.setItems(current, null);
            }

            String title = savedInstanceState.getString("parcel_current_search_title");
            if (!TextUtils.isEmpty(title)) {
                this.title = title;
            } else {
                this.title = getString(R.string.google_custom_search);
            }

            // Present only if paging had not finished when state was saved.
            this.submittedQuery = savedInstanceState.getString("parcel_current_search_query");
        } else {
            this.title = getString(R.string.google_custom_search);
        }

        setupViews();

        // Resubmitting restarts an unfinished search from page 1, which also clears the restored
        // items.
        if (!TextUtils.isEmpty(submittedQuery) && adapter.getItemCount() < 30) {
            onQuerySubmitted(submittedQuery);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 34 is the preview request code from onPreviewRequested. Only a
        // confirmed preview result is passed on as this activity's result.
        if (requestCode != 34 || resultCode != Activity.RESULT_OK) {
            return;
        }

        // The preview's data intent is passed back unchanged and the picker closes.
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.google_images_picker_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The controller's life is tied to the view.
        if (searchLoader != null) {
            searchLoader.destroy();
            searchLoader = null;
        }
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Done is shown again when the search view collapses; returning true lets the collapse
        // proceed.
        toolbar.showMenuItem(R.id.action_done);
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Done is hidden while the search view is expanded; returning true lets the expansion
        // proceed.
        toolbar.hideMenuItem(R.id.action_done);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() != R.id.action_done) {
            return false;
        }

        ArrayList<ImageLink> selected = getSelectedItems();
        // More than 10 selections block returning: a dialog is shown and the picker stays open, so
        // 11 fails while 10 passes.
        if (selected.size() > 10) {
            UiLog.warnMessage(logTag, "onMenuItemClick | Selected number of images is higher than limit | selected number="
                    + selected.size());

            FileTransferUtils.showMaxFilesReachedDialog();
            return false;
        }

        Intent data = new Intent();
        // The selected list goes back to the caller under this extra key.
        data.putExtra("com.galsavik.join.intent.extra.EXTRA_GOOGLE_IMAGES_SHARE", selected);

        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (searchLoader != null) {
            searchLoader.pause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (adapter != null && adapter.getItems() != null) {
            UiLog.debug(logTag, "save current search to bundle");
            // The cast assumes the adapter hands out an ArrayList; onActivityCreated reads the
            // list back under the same key.
            outState.putParcelableArrayList("parcel_current_search", (ArrayList<ImageLink>) adapter.getItems());
        }

        if (!TextUtils.isEmpty(title)) {
            UiLog.debug(logTag, "save current search title to bundle");
            outState.putString("parcel_current_search_title", title);
        }

        if (!TextUtils.isEmpty(submittedQuery)) {
            UiLog.debug(logTag, "save submitted query to bundle");
            // Saved only while paging is unfinished, since onResult clears it when paging stops,
            // so recreation resumes only incomplete searches.
            outState.putString("parcel_current_search_query", submittedQuery);
        }
    }

    @Override
    public void onSelectionChanged(boolean hasSelection) {
        // The adapter reports selection changes so that Done's enabled state follows them.
        updateDoneMenuItem();
    }

    @Override
    public void onPreviewRequested(int position, List<ImageLink> items) {
        // Opens a pager at the tapped position, and its result returns through onActivityResult.
        startActivityForResult(
                IntentCreator.GoogleImagesIntents.googleImagesPager(getActivity(), (ArrayList<ImageLink>) items, position),
                34);
    }

}
