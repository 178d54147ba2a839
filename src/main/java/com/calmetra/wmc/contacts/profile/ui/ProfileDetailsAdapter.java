/*
 * Adapter for the contact profile details list. It shows one flat list that mixes feature-entry
 * grids, group rows, child action rows and email rows, each chosen by the item's view type. A
 * group is expanded by inserting its children right after it in the same list and collapsed by
 * removing them, and expandedGroup tracks the one expanded group. setItems carries the expanded
 * state over to a new list, while toggleGroup changes it in place and sends the matching change,
 * insert and remove notifications. Clicks are forwarded to a weakly held ProfileDetailsListener.
 */
package com.calmetra.wmc.contacts.profile.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.components.recyclerview.UiThreadAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.FeatureDescriptor;

/**
 * ContactDetails adapter for expandable lists. It contains two levels: groups and children
 */
class ProfileDetailsAdapter extends UiThreadAdapter<RecyclerView.ViewHolder>
{

    /**
     * The flat list of everything shown, including the children of the expanded group. It is never
     * null after setItems.
     */
    private List<ProfileItem> items;
    /**
     * The group whose children are currently inserted into items, or null. setItems, toggleGroup
     * and the collapse and expand helpers keep it in step with the list.
     */
    private ProfileGroupItem expandedGroup;
    /**
     * Held weakly so the adapter does not keep the listener reachable; get() returns null once the
     * listener has been collected.
     */
    private WeakReference<ProfileDetailsListener> listener;

    ProfileDetailsAdapter(ProfileDetailsListener listener)
    {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public int getItemCount()
    {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Positions outside the list fall back to the superclass view type instead of throwing.
        return items != null && position >= 0 && position < items.size() ?
                items.get(position).getViewType() : super.getItemViewType(position);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        ProfileItem item = items.get(position);
        // A null entry leaves the recycled holder showing whatever it showed before.
        if (item == null)
        {
            return;
        }

        // Each cast of holder relies on onCreateViewHolder having built the matching holder class
        // for the same view type.
        switch (item.getViewType())
        {
            case 0: // feature entries
                ProfileEntriesItem entriesItem = (ProfileEntriesItem) item;
                RcsHolder rcsHolder = (RcsHolder) holder;
                List<FeatureDescriptor> entries = entriesItem.getEntries();
                if (entries == null || entries.isEmpty())
                {
                    // Clearing the grid stops a recycled holder from showing grid items left over
                    // from an earlier bind.
                    rcsHolder.actions.removeAllViews();
                    return;
                }

                // To avoid redundant views, we'll keep reusing them
                final int oldItems = rcsHolder.actions.getChildCount();
                final int newItems = entries.size();
                // Views are kept only when the count matches and every entry finds a view tagged
                // with its capabilities. For example, existing views A, B and C with entries A, B
                // and C are updated in place and keep their order, while entries A, B and D clear
                // all three views and inflate fresh ones.
                if (newItems != oldItems || !hasViewsFor(entries, rcsHolder.actions))
                {
                    rcsHolder.actions.removeAllViews();
                }

                for (FeatureDescriptor descriptor : entries)
                {
                    bindGridItem(descriptor, rcsHolder.actions);
                }
                break;

            case 1: // group
                GroupHolder groupHolder = (GroupHolder) holder;
                ProfileGroupItem groupItem = (ProfileGroupItem) item;
                groupHolder.label.setText(groupItem.getLabel());
                groupHolder.data.setText(groupItem.getTitle());
                // The icon mirrors the expanded flag, which is why toggleGroup notifies a change
                // on the group row after flipping it.
                groupHolder.icon.setImageResource(
                        groupItem.isExpanded() ? R.drawable.joyn_wit_white_ic_details_collapse :
                                R.drawable.joyn_wit_white_ic_details_expand);
                break;

            case 2: // child actions
                ProfileActionItem childItem = (ProfileActionItem) item;
                ChildHolder childHolder = (ChildHolder) holder;
                childHolder.text.setText(
                        COMLibApp.getContext().getString(childItem.getTitleRes()));
                // The account is resolved once per bind and captured by every action listener
                // bound for this row.
                Account account = AccountManager.getInstance().getAccount(
                        childItem.getAccountId());
                // The chat action is shown only for selected items and then fires the fixed action
                // code 2 for the parent group. Otherwise its listener is removed so a recycled row
                // cannot fire it.
                if (childItem.isSelected())
                {
                    childHolder.chatAction.setVisibility(View.VISIBLE);
                    childHolder.chatAction.setClickable(true);
                    childHolder.chatAction.setEnabled(true);
                    bindActionClick(
                            childHolder.chatAction, childItem.getParent(),
                            2, account);
                }
                else
                {
                    childHolder.chatAction.setOnClickListener(null);
                    childHolder.chatAction.setClickable(false);
                    childHolder.chatAction.setVisibility(View.GONE);
                }
                // The main action is always visible and its listener is always bound; only its
                // clickable and enabled state follows isEnabled.
                childHolder.rightAction1.setImageResource(childItem.getIconRes());
                childHolder.rightAction1.setClickable(childItem.isEnabled());
                childHolder.rightAction1.setEnabled(childItem.isEnabled());
                bindActionClick(
                        childHolder.rightAction1, childItem.getParent(),
                        childItem.getMainAction(), account);
                int firstIcon = childItem.getFirstIcon();
                // An icon of 0 means there is no such action, so the view is hidden and its image
                // and listener are cleared. A recycled holder may still carry the previous row's
                // binding.
                if (firstIcon != 0)
                {
                    childHolder.rightAction2.setImageResource(firstIcon);
                    childHolder.rightAction2.setVisibility(View.VISIBLE);
                    childHolder.rightAction2.setClickable(childItem.isFirstEnabled());
                    childHolder.rightAction2.setEnabled(childItem.isFirstEnabled());
                    bindActionClick(childHolder.rightAction2, childItem.getParent(),
                            childItem.getFirstAction(), account);
                }
                else
                {
                    childHolder.rightAction2.setImageResource(0);
                    childHolder.rightAction2.setOnClickListener(null);
                    childHolder.rightAction2.setClickable(false);
                    childHolder.rightAction2.setVisibility(View.GONE);
                }
                int secondIcon = childItem.getSecondIcon();
                // Same rule as the first extra icon: 0 hides the view and clears the previous
                // binding.
                if (secondIcon != 0)
                {
                    childHolder.rightAction3.setImageResource(secondIcon);
                    childHolder.rightAction3.setVisibility(View.VISIBLE);
                    childHolder.rightAction3.setClickable(childItem.isSecondEnabled());
                    childHolder.rightAction3.setEnabled(childItem.isSecondEnabled());
                    bindActionClick(childHolder.rightAction3, childItem.getParent(),
                            childItem.getSecondAction(), account);
                }
                else
                {
                    childHolder.rightAction3.setImageResource(0);
                    childHolder.rightAction3.setOnClickListener(null);
                    childHolder.rightAction3.setClickable(false);
                    childHolder.rightAction3.setVisibility(View.GONE);
                }
                break;

            case 3: // email
                EmailHolder emailHolder = (EmailHolder) holder;
                // Email rows only show the title, which for an ExpandableGroupItem is the contact
                // point's value.
                ProfileGroupItem emailItem = (ProfileGroupItem) item;
                emailHolder.text.setText(emailItem.getTitle());
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @ProfileItem.ViewType int viewType)
    {
        RecyclerView.ViewHolder newHolder = null;

        switch (viewType)
        {
            case 0:
                final View rcsView =
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.contact_profile_details_rcs, parent, false);
                newHolder = new RcsHolder(rcsView);
                break;

            case 1:
                final View groupView =
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.contact_profile_details_group, parent, false);
                newHolder = new GroupHolder(groupView);
                // Group rows get their click listener once, at creation. It looks up the item by
                // the holder's position at click time, so it stays correct after expanding or
                // collapsing shifts positions.
                bindGroupClick(newHolder);
                break;

            case 2:
                final View childView =
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.contact_profile_details_child, parent, false);
                newHolder = new ChildHolder(childView);
                break;

            case 3:
                final View emailView =
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.contact_profile_details_email, parent, false);
                newHolder = new EmailHolder(emailView);
                // Email rows get the child click listener, which reports the row's item to
                // onChildClicked as a group.
                bindChildClick(newHolder);
        }
        // An unknown view type leaves newHolder null.
        return newHolder;
    }

    private void bindActionClick(View view, ProfileGroupItem group, int action,
                                 Account account)
    {
        if (view == null)
        {
            return;
        }
        // A new listener replaces any one set by an earlier bind of this recycled view. The group,
        // action and account are captured now rather than looked up at click time.
        view.setOnClickListener(
                v -> listener.get().onActionClicked(group, action, account));
    }

    private void bindGroupClick(final RecyclerView.ViewHolder holder)
    {
        if (holder == null)
        {
            return;
        }
        holder.itemView.setOnClickListener(view -> {
            // getAdapterPosition can return NO_POSITION, and the list may have changed since
            // binding, so the position is range-checked before the item is cast.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && items != null && listener != null
                    && listener.get() != null && position >= 0
                    && position < items.size())
            {
                ProfileGroupItem group = (ProfileGroupItem) items.get(position);
                listener.get().onGroupClicked(group);
            }
        });
    }

    private void bindChildClick(final RecyclerView.ViewHolder holder)
    {
        if (holder == null)
        {
            return;
        }
        holder.itemView.setOnClickListener(view -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && items != null && listener != null
                    && listener.get() != null && position >= 0
                    && position < items.size())
            {
                ProfileGroupItem group = (ProfileGroupItem) items.get(position);
                listener.get().onChildClicked(group);
            }
        });
    }

    private void bindGridItem(FeatureDescriptor descriptor, LinearLayout actionsView)
    {
        boolean hasViewWithTag = false;
        // Existing views are matched by the descriptor's capabilities, which are stored as the
        // view's tag further down.
        View gridItem = findChildByTag(descriptor.getCapabilities(), actionsView);
        if (gridItem == null)
        {
            gridItem = LayoutInflater.from(actionsView.getContext()).inflate(R.layout.contact_profile_grid_item,
                    actionsView, false);
        }
        else
        {
            hasViewWithTag = true;
        }

        ImageView image = gridItem.findViewById(R.id.contact_profile_grid_action_image);
        TextView description = gridItem.findViewById(R.id.contact_profile_grid_action_name);
        TextView notifications = gridItem.findViewById(R.id.contact_profile_grid_notification);

        // A priority of -1 leaves the image unchanged; any other value is used as the image
        // resource.
        if (descriptor.getPriority() != -1)
        {
            image.setImageResource(descriptor.getPriority());
        }
        description.setText(descriptor.getDescription());
        // Only a positive action state enables the item, and the grid view, its image and its text
        // are enabled or disabled together.
        final boolean enabled = descriptor.getActionState() > 0;
        gridItem.setEnabled(enabled);
        image.setEnabled(enabled);
        description.setEnabled(enabled);

        long totalDuration = descriptor.getTotalDuration();
        // A positive total duration is shown as a number in the notification view; zero or a
        // negative value hides that view.
        if (totalDuration > 0)
        {
            notifications.setVisibility(View.VISIBLE);
            notifications.setText(String.valueOf(totalDuration));
        }
        else
        {
            notifications.setVisibility(View.GONE);
        }

        // The tag is set on every bind so later binds can find this view through findChildByTag.
        gridItem.setTag(descriptor.getCapabilities());
        // The listener is replaced on every bind, so a click always reports the descriptor from
        // the latest bind.
        gridItem.setOnClickListener(v -> {
            if (listener != null && listener.get() != null)
            {
                ProfileDetailsListener l = listener.get();
                if (l == null)
                {
                    return;
                }
                l.onGridItemClicked(descriptor);
            }
        });

        // A reused view already has actionsView as its parent, and adding it again would throw.
        if (!hasViewWithTag)
        {
            actionsView.addView(gridItem);
        }
    }

    /**
     * Returns true only if every entry already has a view tagged with its capabilities; an empty
     * list gives true.
     */
    private boolean hasViewsFor(List<FeatureDescriptor> entries, ViewGroup parent)
    {
        for (FeatureDescriptor descriptor : entries)
        {
            if (findChildByTag(descriptor.getCapabilities(), parent) == null)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Linear search of the direct children that returns the first one whose tag equals the given
     * tag. A null tag or parent gives null.
     */
    private View findChildByTag(Object tag, ViewGroup parent)
    {
        if (tag == null || parent == null)
        {
            return null;
        }
        View view;
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            view = parent.getChildAt(i);
            if (view == null)
            {
                continue;
            }
            Object viewTag = view.getTag();
            if (viewTag == null)
            {
                continue;
            }
            if (tag.equals(viewTag))
            {
                return view;
            }
        }
        return null;
    }

    /**
     * Order matters here. syncExpandedGroup must compare the old items with the new list before
     * items is replaced, and reselectExpandedGroup then expands the matching group inside the new
     * list. A null list ends up as an empty list, and no change notification is sent.
     */
    public void setItems(List<ProfileItem> itemsToSet)
    {
        syncExpandedGroup(itemsToSet);
        itemsToSet = reselectExpandedGroup(itemsToSet);
        items = itemsToSet != null ? itemsToSet : new ArrayList<ProfileItem>();
    }

    private void syncExpandedGroup(List<ProfileItem> newItems)
    {
        // Do nothing if the adapter has no items yet or no new items are given
        if (items == null || newItems == null)
        {
            return;
        }
        // If the expanded group changed position or the item count changed,
        // fall back to the first group of the current items
        final boolean notSameItemLayout = items.indexOf(expandedGroup) != newItems.indexOf(expandedGroup);
        final boolean notSameItemCount = items.size() != newItems.size();
        if (!notSameItemLayout && !notSameItemCount)
        {
            // These layouts are the same, so don't do anything
            return;
        }
        // The search runs over the old items. If they contain no group, expandedGroup keeps its
        // previous value.
        for (ProfileItem item : items)
        {
            if (item.getViewType() != 1)
            {
                continue;
            }
            expandedGroup = (ProfileGroupItem) item;
            return;
        }
    }

    public void toggleGroup(ProfileGroupItem group)
    {
        if (group == null)
        {
            return;
        }
        // The index and child count are read before collapseGroup removes the children. For
        // example, a group at 2 with 3 children notifies position 2 as changed and 3 items removed
        // starting at 3.
        if (group.isExpanded())
        {
            final int topIndex = items.indexOf(group);
            final int removalCount = group.getChildren().size();
            collapseGroup(group, items);
            safeNotifyItemChanged(topIndex);
            safeNotifyItemRangeRemoved(topIndex + 1, removalCount);
        }
        else
        {
            // collapseCurrentGroup runs first and can shift positions, so the index is read
            // afterwards. With A at 1 expanded over rows 2 and 3 and B at 4, collapsing A removes
            // two rows, B moves to 2, and B's children are inserted starting at 3.
            collapseCurrentGroup();
            final int topIndex = items.indexOf(group);
            final int insertCount = group.getChildren().size();
            expandGroup(group, topIndex, items);
            safeNotifyItemChanged(topIndex);
            safeNotifyItemRangeInserted(topIndex + 1, insertCount);
        }
    }

    /**
     * Finds the group in the new list that equals expandedGroup, meaning the same type and value,
     * and expands it there, inserting its children after it. If no group matches, the list is
     * returned unchanged.
     */
    private List<ProfileItem> reselectExpandedGroup(List<ProfileItem> itemsToSet)
    {
        if (expandedGroup == null)
        {
            return itemsToSet;
        }
        if (itemsToSet == null)
        {
            // When a group is tracked but no list is given, an empty list is returned.
            return new ArrayList<>();
        }
        for (ProfileItem item : itemsToSet)
        {
            if (item.getViewType() != 1)
            {
                continue;
            }
            ProfileGroupItem group = (ProfileGroupItem) item;
            if (group.equals(expandedGroup))
            {
                expandGroup(group, itemsToSet.indexOf(group), itemsToSet);
                break;
            }
        }
        return itemsToSet;
    }

    private void collapseCurrentGroup()
    {
        if (expandedGroup == null)
        {
            return;
        }
        final int topIndex = items.indexOf(expandedGroup);
        final int removeCount = expandedGroup.getChildren().size();
        collapseGroup(expandedGroup, items);
        safeNotifyItemChanged(topIndex);
        safeNotifyItemRangeRemoved(topIndex + 1, removeCount);
    }

    /**
     * removeAll drops every element equal to one of the group's children, and expandedGroup is
     * cleared whichever group is being collapsed.
     */
    private void collapseGroup(ProfileGroupItem group, List<ProfileItem> items)
    {
        group.setExpanded(false);
        expandedGroup = null;
        items.removeAll(group.getChildren());
    }

    /**
     * Children go directly after the group, so topIndex must be the group's index in the same list
     * that is passed in.
     */
    private void expandGroup(ProfileGroupItem group, int topIndex, List<ProfileItem> items)
    {
        group.setExpanded(true);
        expandedGroup = group;
        items.addAll(topIndex + 1, group.getChildren());
    }

    /**
     * The holders only cache their views by id; all content and most listeners are set in
     * onBindViewHolder.
     */
    private static class GroupHolder extends RecyclerView.ViewHolder
    {

        TextView label;
        TextView data;
        ImageView icon;

        GroupHolder(View itemView)
        {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_left_icon);
            label = itemView.findViewById(R.id.tv_label);
            data = itemView.findViewById(R.id.tv_data);
        }
    }

    private static class EmailHolder extends RecyclerView.ViewHolder
    {

        TextView text;

        EmailHolder(View itemView)
        {
            super(itemView);
            text = itemView.findViewById(R.id.tv_data);
        }
    }

    private static class ChildHolder extends RecyclerView.ViewHolder
    {

        TextView text;
        ImageView rightAction1;
        ImageView rightAction2;
        ImageView rightAction3;
        ImageView chatAction;

        ChildHolder(View itemView)
        {
            super(itemView);
            text = itemView.findViewById(R.id.tv_data);
            chatAction = itemView.findViewById(R.id.iv_chat_action);
            rightAction1 = itemView.findViewById(R.id.iv_right_action_1);
            rightAction2 = itemView.findViewById(R.id.iv_right_action_2);
            rightAction3 = itemView.findViewById(R.id.iv_right_action_3);
        }
    }

    private static class RcsHolder extends RecyclerView.ViewHolder
    {
        LinearLayout actions;

        RcsHolder(View itemView)
        {
            super(itemView);
            actions = itemView.findViewById(R.id.ll_contact_actions);
        }
    }
}
