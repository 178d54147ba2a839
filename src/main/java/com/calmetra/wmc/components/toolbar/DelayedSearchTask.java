package com.calmetra.wmc.components.toolbar;

/**
 * Task that performs the delayed search
 */
class DelayedSearchTask implements Runnable
{
    final SearchQueryListener listener;

    /**
     * Constructor
     *
     * @param listener Listener instance for search
     */
    DelayedSearchTask(SearchQueryListener listener)
    {
        this.listener = listener;
    }

    /**
     * Triggers the search
     */
    @Override
    public void run()
    {
        // Reads the query when it runs, so the latest text is sent; a null callback (never set, or
        // released) skips the search.
        if (listener.callback != null)
        {
            listener.callback.onQueryChanged(listener.query);
        }
    }
}
