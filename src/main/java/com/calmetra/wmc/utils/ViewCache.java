package com.calmetra.wmc.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * Class used to find a view from a given id if already cached, or cache the view based on the
 * given id
 */
public class ViewCache
{
    /**
     * Tries to lookup for a view with the given id in the given view's cache or finds and
     * caches the view with the given id
     *
     * @param view view from which to cache the requested view
     * @param id id of the view to cache and lookup
     * @param <T> type of the returned view
     * @return view with the given id
     */
    public static <T extends View> T findCachedView(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();

        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }

        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }

        return (T) childView;
    }
}
