/*
 * Turns a list of menu items into bottom-sheet list rows or grid cells for an adapter view. The
 * grid flag is fixed at construction and picks the row layout. getView reuses recycled views and
 * binds each item's icon, title, enabled state and visibility. A null list gives a count of zero,
 * and getItem then returns null.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.ViewCache;

import java.util.List;

public class BottomSheetMenuAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private boolean isGridLayoutMode;
    private List<MenuItem> items;

    public BottomSheetMenuAdapter(Context mContext, List<MenuItem> items, boolean gridEnabled) {
        this.inflater = LayoutInflater.from(mContext);
        this.items = items;
        this.isGridLayoutMode = gridEnabled;
    }

    /**
     * Replaces the list without notifying observers, so callers must trigger a refresh before the
     * view shows the new items.
     */
    public void setItems(List<MenuItem> items) {
        this.items = items;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemLayout;
        MenuItem item = getItem(position);
        // Only new views are inflated, so a recycled view keeps the layout it was first built
        // with.
        if (convertView == null) {
            if (this.isGridLayoutMode) {
                itemLayout = R.layout.bottom_sheet_menu_grid_item;
            } else {
                itemLayout = R.layout.bottom_sheet_menu_list_item;
            }
            convertView = this.inflater.inflate(itemLayout, parent, false);
        }
        ImageView imageView = (ImageView) ViewCache.findCachedView(convertView, R.id.item_icon);
        TextView textView = (TextView) ViewCache.findCachedView(convertView, R.id.item_name);
        // Either child may be missing from the inflated layout, so each one is bound only when it
        // is found.
        if (imageView != null) {
            imageView.setImageDrawable(item.getIcon());
            imageView.setEnabled(item.isEnabled());
        }
        if (textView != null) {
            textView.setText(item.getTitle());
            textView.setEnabled(item.isEnabled());
        }
        // Hidden items still count as positions but collapse to GONE, so they take up no space.
        convertView.setVisibility(item.isVisible() ? View.VISIBLE : View.GONE);
        convertView.setEnabled(item.isEnabled());
        return convertView;
    }

    @Override // android.widget.Adapter
    public MenuItem getItem(int position) {
        if (this.items != null) {
            return this.items.get(position);
        }
        return null;
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // Positions serve as IDs, so an ID names a slot rather than a particular item once
        // setItems swaps the list.
        return position;
    }
}
