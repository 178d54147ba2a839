package com.calmetra.wmc.components.toolbar;

import android.os.Handler;

import androidx.appcompat.widget.SearchView;

/**
 * Toolbar listener to be used on the search toolbar mode
 */
public class SearchQueryListener implements SearchView.OnQueryTextListener
{
    /**
     * Created without a Looper argument, so it posts to the Looper of the constructing thread,
     * which must have one.
     */
    private Handler handler = new Handler();
    SearchResultCallback callback;
    String query;

    /**
     * Updates the query informed by the typing and schedule a task for search
     *
     * @param newText Current query
     * @return if the listener has consumed the event or not
     */
    @Override
    public boolean onQueryTextChange(String newText)
    {
        query = newText;
        // Debounces typing: each change cancels the pending search, so only text left unchanged
        // for 500 ms reaches onQueryChanged.
        scheduleSearch();
        return false;
    }

    /**
     * Updates the query informed by the submission and instantly perform the search
     *
     * @param query Current query
     * @return if the listener has consumed the event or not
     */
    @Override
    public boolean onQueryTextSubmit(String query)
    {
        this.query = query;
        // Drops any pending delayed search so a submit is not followed by a duplicate
        // onQueryChanged.
        handler.removeCallbacksAndMessages(null);
        if (callback != null)
        {
            callback.onQuerySubmitted(this.query);
        }
        return false;
    }

    /**
     * Schedule a new task for search
     */
    private void scheduleSearch()
    {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new DelayedSearchTask(this), 500);
    }

    /**
     * Adds a callback that should be triggered at search operations
     *
     * @param callback Callback
     */
    public void setCallback(SearchResultCallback callback)
    {
        this.callback = callback;
    }

    public void release()
    {
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
        callback = null;
    }
}
