/*
 * Screen listing remote FAQs. onCreate builds the toolbar, list and adapter, restoring entries and
 * opened rows from saved state when there is any. onResume starts a load through FaqLoader only if
 * the adapter has no entries; FaqViewCallback then switches between the list, spinner and error
 * views. While resumed, the screen listens to NetworkObserver, and a change that reports a
 * connection reloads the list on the UI thread.
 */
package com.calmetra.wmc.remotefaqs;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.components.toolbar.CustomToolbar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConnectivityListener;
import unnamed.FaqEntry;
import unnamed.NetworkObserver;

public class RemoteFAQActivity extends BaseActivity implements ConnectivityListener
{
    /**
     * These views and the adapter are package-visible so FaqViewCallback can switch them.
     */
    RecyclerView recyclerView;
    ProgressBar progressBar;
    FontTextView errorView;
    FaqAdapter faqAdapter;
    private FaqLoader faqLoader;

    public RemoteFAQActivity()
    {
        TAG = RemoteFAQActivity.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Defaults for a fresh start: no opened rows and no entries, which leaves the fetch to
        // onResume.
        List<Integer> expandedPositions = new ArrayList<>();
        List<FaqEntry> items = null;

        setContentView(R.layout.remote_faqs_activity);
        // Created in onCreate so it exists before onResume can call loadFaqs.
        faqLoader = new FaqLoader();

        if (savedInstanceState != null)
        {
            // The keys match those written in onSaveInstanceState; restored entries let the screen
            // skip a new request.
            expandedPositions = (List<Integer>) savedInstanceState.getSerializable("EXPANDED_ITEM_POSITION");
            items = savedInstanceState.getParcelableArrayList("LIST_ITEMS");
        }

        setupViews(expandedPositions, items);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Stops connectivity callbacks while paused; onResume registers again, so the two calls
        // stay paired.
        NetworkObserver.get().removeCallListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        NetworkObserver.get().addCallListener(this);
        // Skips the request when entries were restored or already loaded.
        if (faqAdapter.getItems() == null || faqAdapter.getItems().isEmpty())
        {
            loadFaqs();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Save expand and collapse states of items
        outState.putSerializable("EXPANDED_ITEM_POSITION", (ArrayList<Integer>) (faqAdapter.getExpandedPositions()));
        // Save list items
        outState.putParcelableArrayList("LIST_ITEMS", (ArrayList<FaqEntry>) faqAdapter.getItems());
        super.onSaveInstanceState(outState);
    }

    /**
     * Initializes the views of this activity.
     *
     * @param expandedPositions Previously expanded faq entries positions to be restored.
     * @param items Previously dislpayed faq entries list items.
     */
    private void setupViews(List<Integer> expandedPositions, List<FaqEntry> items)
    {
        final View toolbar = findViewById(R.id.toolbar);
        // The toolbar gets a title and back handling only when the layout's view is a
        // CustomToolbar.
        if (toolbar instanceof CustomToolbar)
        {
            CustomToolbar customToolbar = (CustomToolbar) toolbar;
            customToolbar.setTitle(R.string.setting_remote_faqs_title);
            customToolbar.setNavigationListener(new BackClickListener(this));
        }

        recyclerView = findViewById(R.id.rv_remote_faqs);
        progressBar = findViewById(R.id.progress_bar);
        errorView = findViewById(R.id.tv_error);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // A new adapter is made on each onCreate, and opened rows are set before it is attached so
        // the first bind already sees them.
        faqAdapter = new FaqAdapter();
        faqAdapter.setExpandedPositions(expandedPositions);
        recyclerView.setAdapter(faqAdapter);

        // With restored entries, the spinner is hidden and the list shown at once; otherwise the
        // views stay as the layout defines them until loadFaqs runs.
        if (items != null && !items.isEmpty())
        {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            faqAdapter.setItems(items);
            faqAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads faqs list from api and displays to the user.
     */
    final void loadFaqs()
    {
        // Hides any earlier error and shows the spinner; FaqViewCallback hides the spinner again
        // on either outcome.
        errorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        faqLoader.loadFaqs(new FaqViewCallback(this));
    }

    @Override
    public void onConnectivityChanged(boolean isConnected, int networkType)
    {
        // No reload once the activity is finishing.
        if (isFinishing())
        {
            return;
        }

        // Posted with runOnUiThread so that loadFaqs changes views on the main thread whatever
        // thread delivered the change; only a change to connected starts a load.
        runOnUiThread(new ShowLoadingRunnable(this, isConnected));
    }
}
