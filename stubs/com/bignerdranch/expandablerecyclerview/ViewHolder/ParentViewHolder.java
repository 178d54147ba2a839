// Stand-in for com.bignerdranch.android:expandablerecyclerview 2.1.1, on androidx RecyclerView: holder of a parent row; a click expands or collapses it.
package com.bignerdranch.expandablerecyclerview.ViewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ParentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public interface ParentListItemExpandCollapseListener {
        void onParentListItemExpanded(int position);

        void onParentListItemCollapsed(int position);
    }

    private ParentListItemExpandCollapseListener listener;
    private boolean expanded;

    public ParentViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** Called after a click expanded or collapsed the row, with the new state. */
    public void onExpansionToggled(boolean expanded) {
    }

    public void setParentListItemExpandCollapseListener(ParentListItemExpandCollapseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (expanded) {
            expanded = false;
            onExpansionToggled(false);
            listener.onParentListItemCollapsed(getAdapterPosition());
        } else {
            expanded = true;
            onExpansionToggled(true);
            listener.onParentListItemExpanded(getAdapterPosition());
        }
    }
}
