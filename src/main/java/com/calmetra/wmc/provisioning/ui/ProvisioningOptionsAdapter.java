/*
 * Backs a RecyclerView list of provisioning options, with each row showing an icon, a title and a
 * description and dimmed when disabled. Callers either replace the whole list with updateOptions,
 * which computes a DiffUtil diff keyed on option type, or replace or append a single option by
 * type with updateOption. The backing list is locked on itself in the update, count and lookup
 * methods. Every row shares the one click listener given to the constructor, so that listener must
 * work out which option was clicked itself, for example through getItem.
 */
package com.calmetra.wmc.provisioning.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.components.recyclerview.UiThreadAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.UiLog;

public class ProvisioningOptionsAdapter extends UiThreadAdapter<ProvisioningOptionsAdapter.OptionViewHolder> {

    //region VARIABLES

    /**
     * The list of available options
     */
    private final List<ProvisioningOption> options;

    /**
     * The listener to listen click events
     */
    private View.OnClickListener clickListener;

    //endregion

    ProvisioningOptionsAdapter(View.OnClickListener clickListener) {
        // Kept for onCreateViewHolder, which attaches this same listener to every row it creates.
        this.clickListener = clickListener;
        // Starts empty, so getItemCount is 0 until updateOptions or updateOption fills it. The
        // field is final, so the list object that serves as the lock is never replaced.
        this.options = new ArrayList<>();
    }

    //region ADAPTER METHODS

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        ProvisioningOption option = options.get(position);
        holder.itemView.setEnabled(option.enabled);
        // On top of being disabled, a disabled row is drawn at half opacity (0.5), while an
        // enabled row is drawn at full opacity (1.0).
        holder.itemView.setAlpha(option.enabled ? 1.0F : 0.5F);
        // An iconRes of 0 means no icon, so the ImageView is not touched; in the same way, a null
        // or empty title or description leaves its TextView as it is.
        if (option.iconRes != 0) {
            holder.icon.setImageResource(option.iconRes);
            holder.icon.setEnabled(option.enabled);
        }
        if (!TextUtils.isEmpty(option.title)) {
            holder.title.setText(option.title);
            holder.title.setEnabled(option.enabled);
        }
        if (!TextUtils.isEmpty(option.description)) {
            holder.subtitle.setText(option.description);
            holder.subtitle.setEnabled(option.enabled);
        }
    }

    public ProvisioningOption getItem(int position) {
        synchronized (options) {
            // Returns null instead of throwing for any position outside 0..size-1, such as -1 or a
            // position equal to size, so a click handler can pass an adapter position straight
            // through.
            return position >= 0 && position < options.size() ? options.get(position) : null;
        }
    }

    @Override
    public int getItemCount() {
        synchronized (options) {
            return options.size();
        }
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view =
            LayoutInflater.from(context).inflate(R.layout.acs_activation_comercial_generic_option,
                                                 parent,
                                                 false);
        OptionViewHolder holder = new OptionViewHolder(view);
        holder.itemView.setOnClickListener(clickListener);
        return holder;
    }

    //endregion

    //region OTHER METHODS

    void updateOptions(List<ProvisioningOption> newOptions) {
        synchronized (options) {
            // The diff must be computed before the list is rewritten, because the callback holds
            // this same live list and would otherwise compare the new items against themselves.
            // Example: old types [1,2] and new types [2,3] give type 1 removed and type 3
            // inserted, while type 2 is matched and rebound only if equals reports a change.
            DiffUtil.DiffResult result =
                DiffUtil.calculateDiff(new OptionsDiffCallback(options, newOptions));
            options.clear();
            options.addAll(newOptions);
            // Dispatching happens after the list holds the new items, so getItemCount already
            // matches what the update events describe.
            result.dispatchUpdatesTo(this);
        }
    }

    void updateOption(ProvisioningOption option) {
        UiLog.debug("AcsProvisioningOptionsAdapter", "updateProvisioningOption | option=" + option);
        synchronized (options) {
            // Options are matched by type alone, and only the first row with that type is
            // replaced. Example: with types [1,2], an option of type 2 replaces index 1, while an
            // option of type 5 is appended as index 2.
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).type == option.type) {
                    options.set(i, option);
                    UiLog.debug("AcsProvisioningOptionsAdapter",
                                "updateProvisioningOption | notifyAdapterItemChanged position=" + i);
                    safeNotifyItemChanged(i);
                    return;
                }
            }
            options.add(option);
            UiLog.debug("AcsProvisioningOptionsAdapter", "updateProvisioningOption | notifyAdapterItemChanged position=" + (options
                .size() - 1));
            safeNotifyItemChanged(options.size() - 1);
        }
    }

    //endregion

    //region INNER CLASSES

    /**
     * Marks the type of a provisioning option
     */
    public @interface OptionType {
    }

    /**
     * The view holder of an option
     */
    public static class OptionViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;

        public TextView title;

        public TextView subtitle;

        /**
         * Finds the three child views once per holder, so binding does not search the layout again
         * on each bind.
         */
        public OptionViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_option_icon);
            title = itemView.findViewById(R.id.tv_title);
            subtitle = itemView.findViewById(R.id.tv_subtitle);
        }
    }

    /**
     * Represents an option that will be shown on a list
     */
    public static class ProvisioningOption {

        public int iconRes;

        public String title;

        public String description;

        public boolean enabled;

        @OptionType
        public int type;

        public ProvisioningOption(int iconRes, String title, String description, boolean enabled, @OptionType int type) {
            this.iconRes = iconRes;
            this.title = title;
            this.description = description;
            this.enabled = enabled;
            this.type = type;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || ProvisioningOption.class != o.getClass()) {
                return false;
            }

            ProvisioningOption that = (ProvisioningOption) o;

            if (enabled != that.enabled) {
                return false;
            }
            if (type != that.type) {
                return false;
            }
            if (title != null ? !title.equals(that.title) : that.title != null) {
                return false;
            }
            return description != null ? description.equals(that.description) : that.description ==
                                                                                null;
        }

        @Override
        public String toString() {
            return "[ title=" + title + "| description=" + description + "| enable=" + enabled +
                   "| type=" + type + " ]";
        }
    }

    /**
     * A diff callback for provisioning list items
     */
    private static class OptionsDiffCallback extends DiffUtil.Callback {
        private List<ProvisioningOption> oldItems;

        private List<ProvisioningOption> newItems;

        /**
         * Constructor
         *
         * @param oldItems The old items
         * @param newItems The new items
         */
        OptionsDiffCallback(List<ProvisioningOption> oldItems, List<ProvisioningOption> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // A row's identity is its type, so an option whose text changes but keeps its type is
            // treated as the same row changed in place, not as removed and reinserted.
            return oldItems.get(oldItemPosition).type == newItems.get(newItemPosition).type;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
        }
    }

    //endregion
}
