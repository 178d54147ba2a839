package com.calmetra.wmc.chats.ui;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps spare view holders in a last-in, first-out stack per view type, with no size limit.
 */
public class ViewHolderPool {
    private SparseArray<List<RecyclerView.ViewHolder>> viewPool = new SparseArray<>();
    public RecyclerView.ViewHolder getRecycledView(int viewType)
    {
        // Example: putting A then B for type 1 makes this return B, then A, then null.
        List<RecyclerView.ViewHolder> views = viewPool.get(viewType);
        // An unknown type and an emptied stack both give null, so callers must create a new holder
        // then.
        if (views == null || views.isEmpty())
            return null;
        return views.remove(views.size() - 1);
    }
    public void putRecycledView(int viewType, RecyclerView.ViewHolder viewHolder)
    {
        List<RecyclerView.ViewHolder> views = viewPool.get(viewType);
        if (views != null)
        {
            views.add(viewHolder);
            return;
        }
        // The first holder of a type creates its stack with room for three; it grows past that as
        // needed.
        views = new ArrayList<>(3);
        views.add(viewHolder);
        viewPool.put(viewType, views);
    }
}
