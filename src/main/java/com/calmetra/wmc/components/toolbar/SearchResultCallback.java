package com.calmetra.wmc.components.toolbar;

/**
 * Interface to be implemented by a callback that should be notified of search operations
 */
public interface SearchResultCallback
{
    /**
     * Notify listeners that the user changed the search query
     *
     * @param query Current query
     */
    void onQueryChanged(String query);

    /**
     * Notify listeners that the user triggered a search
     *
     * @param query Current query
     */
    void onQuerySubmitted(String query);
}
