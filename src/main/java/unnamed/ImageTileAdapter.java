/*
 * Feeds a list of TileItem objects to an AdapterView. Each row is inflated from
 * bottom_sheet_image_tile, or a recycled view is reused, and the TileItem at that position binds
 * its own data into the row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galsavik.join.R;

import java.util.ArrayList;
import java.util.List;

public class ImageTileAdapter extends BaseAdapter {
    private List<TileItem> items;
    private LayoutInflater inflater;

    public ImageTileAdapter(Context context, List<TileItem> tileItems) {
        this.inflater = LayoutInflater.from(context);
        // The list is copied, so later changes to the caller's list do not reach the adapter.
        this.items = new ArrayList<>(tileItems);
    }

    @Override
    public int getCount() {
        List<TileItem> list = this.items;
        return list != null ? list.size() : 0;
    }

    @Override
    public TileItem getItem(int position) {
        List<TileItem> list = this.items;
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items move.
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        TileItem tileItem = getItem(position);
        if (view == null) {
            // A new row is inflated only when no recycled view is offered. A recycled row is
            // rebound below so it shows no leftover content.
            view = this.inflater.inflate(R.layout.bottom_sheet_image_tile, viewGroup, false);
        }
        tileItem.bindView(view);
        return view;
    }
}
