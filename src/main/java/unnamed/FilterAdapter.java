/*
 * Backs the list of photo filters: the constructor builds one item per entry of FILTER_TITLES,
 * each with the same themed icon, and getView binds an item into a reusable toolbox row. The
 * selected position is the only state that changes; setSelected and setSelectedPosition store it
 * and redraw the list, and getView marks just the row at that position. Items are looked up by
 * position, which also serves as their id.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo filters of the sketch and camera screens. An item is the filter's title, which
 * PhotoEffects matches to pick the filter; one position shows as selected.
 */
public class FilterAdapter extends BaseAdapter {

    /** Titles of the filters, in the order shown; the first one is "no filter". */
    private static final int[] FILTER_TITLES = {
            R.string.camera_default_filter_title_none,
            R.string.camera_effect_grayscale,
            R.string.camera_effect_sepia,
            R.string.camera_default_filter_title_pixellate,
            R.string.camera_effect_toon,
            R.string.camera_effect_distortion,
            R.string.camera_effect_hue,
            R.string.camera_effect_monochrome,
            R.string.camera_effect_false_color,
            R.string.camera_effect_invert,
            R.string.camera_effect_hatch,
            R.string.camera_effect_emboss,
            R.string.camera_effect_posterize,
            R.string.camera_effect_swirl,
            R.string.camera_effect_refraction,
            R.string.camera_effect_kuwahara,
            R.string.camera_effect_vignette
    };

    /**
     * Created once from the constructor's context and reused for every row that getView has to
     * inflate.
     */
    protected final LayoutInflater inflater;

    /**
     * Filled in the constructor in the order of FILTER_TITLES, so a position here matches a
     * position in that array.
     */
    protected final List<FilterItem> items = new ArrayList<>();

    /**
     * -1 matches no position, so every row shows unselected until setSelected is called.
     */
    protected int selected = -1;

    public FilterAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // One icon resource is resolved from the current theme here and shared by every filter
        // item.
        int icon = ThemeAttributes.INSTANCE.getResourceId(R.attr.actionBarCameraFiltersIcon);
        for (int title : FILTER_TITLES) {
            items.add(new FilterItem(context.getString(title), icon));
        }
    }

    /**
     * The index is not range-checked: one outside 0..getCount()-1 just leaves every row unmarked.
     * notifyDataSetChanged makes the list call getView again, so the old and the new selected rows
     * both repaint.
     */
    public void setSelected(int index) {
        selected = index;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        setSelected(position);
    }

    public int getSelectedPosition() {
        return selected;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * @return the title of the filter, which names it for PhotoEffects
     */
    @Override
    public String getItem(int position) {
        return items.get(position).getLabel();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps whatever an earlier position set, so every view below is written
        // again on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.camera_toolbox_object, parent, false);
        }
        FilterItem item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_toolbox_image)).setImageResource(item.getIconResId());
        ((TextView) convertView.findViewById(R.id.tv_toolbox_text)).setText(item.getLabel());
        // The selected state and the check background are set in both cases, because a recycled
        // row may have been the selected one. With selected 3, row 3 shows the check, and a view
        // reused from row 3 for row 5 hides it again.
        convertView.setSelected(selected == position);
        convertView.findViewById(R.id.iv_background_check).setVisibility(selected == position ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * One filter: its title and icon.
     */
    public static class FilterItem {

        private final String label;

        private final int iconResId;

        FilterItem(String label, int iconResId) {
            this.label = label;
            this.iconResId = iconResId;
        }

        public String getLabel() {
            return label;
        }

        public int getIconResId() {
            return iconResId;
        }
    }
}
