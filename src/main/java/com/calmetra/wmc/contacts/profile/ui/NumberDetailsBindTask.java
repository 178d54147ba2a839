/*
 * Binds the built profile items to the number details list on the fragment's view. On the first
 * bind it creates the adapter and expands the first group. On later binds it replaces the items
 * and refreshes the whole list.
 */
package com.calmetra.wmc.contacts.profile.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

/**
 * Details bind task
 */
class NumberDetailsBindTask extends FragmentSafeRunnable
{
    final NumberDetailsLoadTask parent;
    final List<ProfileItem> items;

    NumberDetailsBindTask(NumberDetailsLoadTask parent, BaseFragment fragment,
                          List<ProfileItem> items)
    {
        super(fragment);
        this.parent = parent;
        this.items = items;
    }

    @Override
    public void runOnFragment()
    {
        // The list is looked up through the parent load task's fragment each time, not cached.
        RecyclerView list = parent.fragment.getView().findViewById(R.id.ev_number_details);
        RecyclerView.Adapter adapter = list.getAdapter();
        boolean hasAdapter = adapter != null;

        // The list has no adapter only on the first bind. That is when the initial expansion
        // happens.
        if (!hasAdapter)
        {
            ProfileDetailsAdapter profileDetailsAdapter =
                    new ProfileDetailsAdapter(parent.fragment);
            profileDetailsAdapter.setItems(items);
            list.setAdapter(profileDetailsAdapter);

            // Expand the first group item
            for (ProfileItem item : items)
            {
                // Only view type 1 counts, so email groups (type 3) are skipped. The loop stops at
                // the first match, so at most one group is expanded.
                if (item.getViewType() == 1)
                {
                    ProfileGroupItem expandableItem = (ProfileGroupItem) item;
                    profileDetailsAdapter.toggleGroup(expandableItem);
                    break;
                }
            }
        }
        else
        {
            // Later binds reuse the adapter. setItems carries the expanded group over, and a full
            // data change notification redraws everything.
            ProfileDetailsAdapter profileDetailsAdapter = (ProfileDetailsAdapter) adapter;
            profileDetailsAdapter.setItems(items);
            profileDetailsAdapter.safeNotifyDataSetChanged();
        }
    }
}
