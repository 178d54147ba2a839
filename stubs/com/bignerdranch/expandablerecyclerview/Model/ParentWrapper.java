// Stand-in for com.bignerdranch.android:expandablerecyclerview 2.1.1: a parent item in the flat list, with its expanded state.
package com.bignerdranch.expandablerecyclerview.Model;

import java.util.List;

public class ParentWrapper {
    private ParentListItem parentListItem;
    private boolean expanded;

    public ParentWrapper(ParentListItem parentListItem) {
        this.parentListItem = parentListItem;
        this.expanded = parentListItem.isInitiallyExpanded();
    }

    public ParentListItem getParentListItem() {
        return parentListItem;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<?> getChildItemList() {
        return parentListItem.getChildItemList();
    }
}
