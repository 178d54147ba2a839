// Stand-in for com.bignerdranch.android:expandablerecyclerview 2.1.1, on androidx RecyclerView: a list of parent rows that expand to show their children.
package com.bignerdranch.expandablerecyclerview.Adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.Model.ParentWrapper;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableRecyclerAdapter<PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ParentViewHolder.ParentListItemExpandCollapseListener {

    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;
    private static final String EXPANDED_PARENTS = "ExpandableRecyclerAdapter.ExpandedParents";

    /** The flat list: a ParentWrapper per parent, followed by its children while expanded. */
    protected List<Object> mItemList = new ArrayList<>();
    private final List<? extends ParentListItem> parentItemList;

    public ExpandableRecyclerAdapter(List<? extends ParentListItem> parentItemList) {
        this.parentItemList = parentItemList;
        for (ParentListItem parent : parentItemList) {
            addParent(mItemList.size(), parent);
        }
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int position, ParentListItem parentListItem);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int position, Object childListItem);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_PARENT) {
            PVH holder = onCreateParentViewHolder(viewGroup);
            holder.setParentListItemExpandCollapseListener(this);
            return holder;
        }
        return onCreateChildViewHolder(viewGroup);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = mItemList.get(position);
        if (item instanceof ParentWrapper) {
            PVH parentHolder = (PVH) holder;
            parentHolder.setExpanded(((ParentWrapper) item).isExpanded());
            onBindParentViewHolder(parentHolder, position, ((ParentWrapper) item).getParentListItem());
        } else {
            onBindChildViewHolder((CVH) holder, position, item);
        }
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    /**
     * A null item counts as a child here; the library's getItemViewType throws
     * IllegalStateException for it.
     */
    @Override
    public int getItemViewType(int position) {
        return mItemList.get(position) instanceof ParentWrapper ? TYPE_PARENT : TYPE_CHILD;
    }

    public List<? extends ParentListItem> getParentItemList() {
        return parentItemList;
    }

    protected Object getListItem(int position) {
        return position >= 0 && position < mItemList.size() ? mItemList.get(position) : null;
    }

    /**
     * Expanding here tells no one else; the library's adapter also reports an expansion or
     * collapse triggered by a row click to a listener set through setExpandCollapseListener, which
     * this stub lacks.
     */
    @Override
    public void onParentListItemExpanded(int position) {
        Object item = getListItem(position);
        if (!(item instanceof ParentWrapper) || ((ParentWrapper) item).isExpanded()) {
            return;
        }
        ParentWrapper wrapper = (ParentWrapper) item;
        wrapper.setExpanded(true);
        List<?> children = wrapper.getChildItemList();
        if (children != null) {
            mItemList.addAll(position + 1, children);
            notifyItemRangeInserted(position + 1, children.size());
        }
    }

    @Override
    public void onParentListItemCollapsed(int position) {
        Object item = getListItem(position);
        if (!(item instanceof ParentWrapper) || !((ParentWrapper) item).isExpanded()) {
            return;
        }
        ParentWrapper wrapper = (ParentWrapper) item;
        wrapper.setExpanded(false);
        List<?> children = wrapper.getChildItemList();
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                mItemList.remove(position + 1);
            }
            notifyItemRangeRemoved(position + 1, children.size());
        }
    }

    /** Stores which parents (by their index in getParentItemList()) are expanded. */
    public void onSaveInstanceState(Bundle outState) {
        ArrayList<Integer> expanded = new ArrayList<>();
        int parentIndex = 0;
        for (Object item : mItemList) {
            if (item instanceof ParentWrapper) {
                if (((ParentWrapper) item).isExpanded()) {
                    expanded.add(parentIndex);
                }
                parentIndex++;
            }
        }
        outState.putIntegerArrayList(EXPANDED_PARENTS, expanded);
    }

    /** Expands or collapses each parent as onSaveInstanceState stored it. */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // A null bundle throws here, unlike the library, which returns when the bundle is null or
        // lacks its key; the library also rebuilds the whole flat list and calls
        // notifyDataSetChanged, where this stub expands or collapses parent by parent.
        ArrayList<Integer> expanded = savedInstanceState.getIntegerArrayList(EXPANDED_PARENTS);
        if (expanded == null) {
            return;
        }
        for (int i = 0; i < parentItemList.size(); i++) {
            int position = flatPositionOfParent(i);
            if (expanded.contains(i)) {
                onParentListItemExpanded(position);
            } else {
                onParentListItemCollapsed(position);
            }
        }
    }

    /** Call after adding a parent to getParentItemList() at parentPosition. */
    public void notifyParentItemInserted(int parentPosition) {
        ParentListItem parent = parentItemList.get(parentPosition);
        int flatPosition = flatPositionOfParent(parentPosition);
        int count = addParent(flatPosition, parent);
        notifyItemRangeInserted(flatPosition, count);
    }

    private int addParent(int flatPosition, ParentListItem parent) {
        ParentWrapper wrapper = new ParentWrapper(parent);
        mItemList.add(flatPosition, wrapper);
        int count = 1;
        if (wrapper.isExpanded() && wrapper.getChildItemList() != null) {
            mItemList.addAll(flatPosition + 1, wrapper.getChildItemList());
            count += wrapper.getChildItemList().size();
        }
        return count;
    }

    private int flatPositionOfParent(int parentPosition) {
        int parents = 0;
        for (int i = 0; i < mItemList.size(); i++) {
            if (mItemList.get(i) instanceof ParentWrapper) {
                if (parents == parentPosition) {
                    return i;
                }
                parents++;
            }
        }
        return mItemList.size();
    }
}
