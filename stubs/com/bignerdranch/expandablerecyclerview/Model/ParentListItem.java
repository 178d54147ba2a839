// Stand-in for com.bignerdranch.android:expandablerecyclerview 2.1.1 (served only on the old support RecyclerView): a parent row of the list and its children.
package com.bignerdranch.expandablerecyclerview.Model;

import java.util.List;

public interface ParentListItem {
    List<?> getChildItemList();

    boolean isInitiallyExpanded();
}
