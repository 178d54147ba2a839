/*
 * RecyclerView adapter for a persistent menu: each row shows text chosen by item type and an icon
 * only for type 0. While enabled, clicks go through PersistentMenuItemClickListener to the
 * listener. setItems swaps the list only when the new one is non-empty and different. setEnabled
 * changes the flag without rebinding, so refresh must follow for rows to update.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.components.recyclerview.UiThreadAdapter;
import com.calmetra.wmc.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PersistentMenuAdapter extends UiThreadAdapter<PersistentMenuAdapter.ViewHolder> {

    /**
     * Starts empty; setItems replaces it with the caller's own list reference.
     */
    private List<MenuItem2> items = new ArrayList<>();
    private boolean enabled;

    MenuItemCallback listener;

    PersistentMenuAdapter(@NonNull MenuItemCallback listener, boolean enabled) {
        this.listener = listener;
        this.enabled = enabled;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MenuItem2 item = items.get(position);
        // Type 1 shows the action's first element, type 0 the title, type 2 the payload's display
        // text; any other type leaves the recycled text unchanged.
        switch (item.getType()) {
            case 1: {
                holder.text.setText(item.getAction().getFirst());
                break;
            }
            case 0: {
                holder.text.setText(item.getTitle());
                break;
            }
            case 2: {
                holder.text.setText(item.getPayload().getDisplayText());
                break;
            }
        }

        // Only type 0 rows show the icon; every other row hides it, so a recycled row loses an
        // icon left from earlier.
        int subMenuVisibility = (item.getType() == 0) ? View.VISIBLE : View.GONE;
        holder.icon.setVisibility(subMenuVisibility);

        if (!enabled) {
            // The click listener is removed as well as the text disabled, so a recycled row cannot
            // fire a click bound for an earlier item.
            holder.text.setEnabled(false);
            holder.text.setOnClickListener(null);
        } else {
            holder.text.setEnabled(true);
            holder.text.setOnClickListener(new PersistentMenuItemClickListener(this, item));
        }
    }

    @Override
    public PersistentMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatbot_persistent_menu_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     *
     * @param items that will be used to fill the adapter
     * @return true if is needed to refresh the adapter and false is don't
     */
    public boolean setItems(@NonNull List<MenuItem2> items) {
        // An empty list, or one equal element by element to the current list, returns false and
        // triggers no rebind.
        if (CollectionUtils.isEmptyList(items) || this.items.equals(items)) {
            return false;
        }

        this.items = items;
        safeNotifyDataSetChanged();
        return true;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Rebinds every row, so a change made through setEnabled shows.
     */
    void refresh() {
        safeNotifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public FontTextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.item_text);
            icon = itemView.findViewById(R.id.item_icon);
        }
    }
}
