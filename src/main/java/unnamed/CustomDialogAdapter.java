/*
 * Backs a dialog's list with ListItem rows, drawing each one in one of two styles chosen by the
 * viewType given at construction: 3 gives submenu rows, and any other value (the default is 1)
 * gives option rows. Both styles reuse a recycled view only when its tag matches what the item
 * needs. They then fill the title, the icon or badge, the loading indicator and the enabled state.
 * setContext must be called before rows are drawn, since it supplies the inflater used by submenu
 * rows and the resources used for option icons.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;

import java.util.ArrayList;

public class CustomDialogAdapter extends BaseAdapter {

    /**
     * Stored as each submenu row's view tag, so getRowView can tell which layout a recycled view
     * holds.
     */
    public enum RowType {
        ROW_ITEM,
        ROW_STATE
    }

    private Context context;

    /**
     * -1 means applyTextStyle leaves the line count and ellipsizing as the layout sets them.
     */
    private int maxLines = -1;
    private TextUtils.TruncateAt ellipsize = null;
    private ArrayList<ListItem> items;
    private LayoutInflater inflater;
    /**
     * Only the value 3 changes behaviour, selecting submenu rows in getView.
     */
    private int viewType = 1;

    public CustomDialogAdapter() {
        items = new ArrayList<>();
    }

    public CustomDialogAdapter(int viewType) {
        this();
        this.viewType = viewType;
    }

    private View inflateRow(View convertView, ViewGroup parent, ListItem listItem) {
        View row = convertView;
        // Picks the layout from the item's row type and tags the inflated view with that type.
        switch (listItem.getRowType()) {
            case ROW_ITEM:
                row = inflater.inflate(R.layout.custom_dialog_submenu_item, parent,
                        false);
                break;
            case ROW_STATE:
                row = inflater.inflate(R.layout.custom_dialog_submenu_state, parent,
                        false);
                break;
        }
        row.setTag(listItem.getRowType());
        return row;
    }

    private View getRowView(View convertView, ViewGroup parent, ListItem listItem) {
        View rowView = convertView;

        // Inflates when there is no recycled view or when its tag names another row type; enum
        // constants are singletons, so the identity check matches equal types.
        if (convertView == null || listItem.getRowType() != convertView.getTag()) {
            rowView = inflateRow(convertView, parent, listItem);
        }

        TextView textView = rowView
                .findViewById(R.id.tv_dialog_main_text);
        textView.setText(listItem.getTitle());
        applyTextStyle(textView);

        // Icon
        if (listItem.getRowType() == RowType.ROW_STATE) {
            View sessionState = rowView.findViewById(R.id.iv_session_state);
            sessionState.setVisibility(View.VISIBLE);
            // An icon wins over a badge. A non-zero badge count is passed to setBackgroundResource
            // as a resource id, and with neither the indicator is hidden. Visibility was set to
            // VISIBLE just before because a recycled row may have hidden it.
            if (listItem.getIcon() != null) {
                CompatibilityUtils.setBackgroundCompat(sessionState, listItem.getIcon());
            } else if (listItem.getBadgeCount() != 0) {
                sessionState.setBackgroundResource(listItem.getBadgeCount());
            } else {
                sessionState.setVisibility(View.GONE);
            }
        }

        // Only layouts that contain pb_loading have one; it is shown for selectable items and
        // hidden otherwise.
        View pbLoading = rowView.findViewById(R.id.pb_loading);
        if (pbLoading != null) {
            if (listItem.isSelectable()) {
                pbLoading.setVisibility(View.VISIBLE);
            } else {
                pbLoading.setVisibility(View.GONE);
            }
        }

        // An item without a listener is drawn disabled, both its text and its row.
        textView.setEnabled(listItem.getListener() != null);
        rowView.setEnabled(listItem.getListener() != null);

        return rowView;
    }

    private View getOptionView(View convertView, ViewGroup parent, ListItem listItem) {
        // This inflater comes from the parent's context, unlike the field set by setContext.
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is chosen from isSelected. A recycled view is reused only if its tag matches
        // the current item's isSelected.
        if (convertView == null || !Boolean.valueOf(listItem.isSelected()).equals(convertView.getTag())) {
            if (listItem.isSelected()) {
                convertView = inflater.inflate(R.layout.custom_dialog_option_value,
                        parent, false);
            } else {
                convertView = inflater.inflate(R.layout.custom_dialog_option_key,
                        parent, false);
            }
            convertView.setTag(listItem.isSelected());
        }
        TextView textView = convertView
                .findViewById(R.id.tv_dialog_main_text);
        textView.setText(listItem.getTitle());
        applyTextStyle(textView);

        // Reads the icon size from the context given to setContext. Badge counts of -1 and 0 both
        // mean no badge; any other value is read as a drawable resource id. Clearing the drawables
        // in the last branch stops a recycled view from keeping an old icon.
        if (listItem.getIcon() != null) {
            int iconSize = context.getResources().getDimensionPixelSize(R.dimen.custom_dialog_option_icon_size);
            textView.setCompoundDrawablesWithIntrinsicBounds(BitmapUtils.toBitmapDrawable(listItem.getIcon(), iconSize, context),
                    null, null, null);
        } else if (listItem.getBadgeCount() != -1 && listItem.getBadgeCount() != 0) {
            int iconSize = context.getResources().getDimensionPixelSize(R.dimen.custom_dialog_option_icon_size);
            textView.setCompoundDrawablesWithIntrinsicBounds(BitmapUtils.toBitmapDrawable(
                    CompatibilityUtils.getDrawableCompat(listItem.getBadgeCount()), iconSize, context), null, null, null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }


        TextView secondaryText = convertView.findViewById(R.id.tv_dialog_secondary_text);
        // A null or empty key hides the secondary line.
        if (listItem.getKey() != null && listItem.getKey().length() > 0) {
            secondaryText.setText(listItem.getKey());
            secondaryText.setVisibility(View.VISIBLE);
        } else {
            secondaryText.setVisibility(View.GONE);
        }

        textView.setEnabled(listItem.getListener() != null);
        convertView.setEnabled(listItem.getListener() != null);

        View pbLoading = convertView.findViewById(R.id.pb_loading);
        if (pbLoading != null) {
            if (listItem.isSelectable()) {
                pbLoading.setVisibility(View.VISIBLE);
            } else {
                pbLoading.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public void addItem(ListItem listItem) {
        items.add(listItem);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id matches the same item only while the list is not
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = getItem(position);

        View ret = null;
        // Example: new CustomDialogAdapter(3) draws submenu rows; new CustomDialogAdapter() keeps
        // viewType 1 and draws option rows.
        if (viewType == 3) {
            ret = getRowView(convertView, parent, item);
        } else {
            ret = getOptionView(convertView, parent, item);
        }
        return ret;
    }

    private void applyTextStyle(TextView textView) {
        if (maxLines != -1) {
            // A maxLines of 1 also turns on single-line mode; ellipsize is applied only when
            // maxLines is set.
            textView.setSingleLine(maxLines == 1);
            textView.setMaxLines(maxLines);
            if (ellipsize != null) {
                textView.setEllipsize(ellipsize);
            }
        }
    }

    public void clearItems() {
        // Replaces the list with a new one. Neither this nor addItem notifies observers, so a
        // visible list changes only after the caller notifies it.
        items = new ArrayList<>();
    }

    public void setContext(Context context) {
        this.context = context;
        // Must run before getView: submenu rows use this inflater, and option rows read icon sizes
        // from this context.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
