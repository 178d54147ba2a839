package com.calmetra.wmc.dialogs.objects.items;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.DrawableUtils;

import java.util.ArrayList;

/**
 * Adapter for dialog menu rows. Style 3 binds menu rows with a state icon; every other style binds
 * option rows.
 */
public class DialogMenuAdapter extends BaseAdapter {
    /**
     * Layout Style
     */
    private int layoutStyle;

    /**
     * Layout Inflater
     */
    private LayoutInflater inflater;

    /**
     * Context
     */
    private Context context;

    /**
     * Menu items
     */
    private ArrayList<DialogMenuItem> items = new ArrayList<DialogMenuItem>();

    /**
     * Max text lines
     */
    private int maxLines = -1;

    /**
     * Ellipsize type
     */
    private TextUtils.TruncateAt ellipsize = null;

    /**
     * Enums for rows
     */
    public enum RowTypes {

        /**
         * Regular row
         */
        ROW_ITEM,

        /**
         * Regular row with status icon
         */
        ROW_STATE,

    }

    /**
     * Default Constructor
     */
    public DialogMenuAdapter() {
        // Style 1 makes getView bind option rows.
        this(1);
    }

    /**
     * Constructor with layout style
     *
     * @param layoutStyle
     */
    public DialogMenuAdapter(int layoutStyle) {
        this.layoutStyle = layoutStyle;
    }

    /**
     * Set the context
     *
     * @param context The context
     */
    public void setContext(Context context) {
        this.context = context;
        // Must be called before rows are bound. Menu rows inflate through this inflater, and
        // option rows with an icon read resources from this context, so either throws
        // NullPointerException while these are unset.
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Set limits on text
     *
     * @param maxLines Max lines (-1 is ignored)
     * @param ellipsize Ellipsize type
     */
    public void setTextLimits(int maxLines, TextUtils.TruncateAt ellipsize) {
        this.maxLines = maxLines;
        this.ellipsize = ellipsize;
    }

    /**
     * Add item for List View
     *
     * @param item DialogMenuItem
     */
    public void addItem(DialogMenuItem item) {
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DialogMenuItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it does not follow an item across clear or reordering.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View rowView = view;
        DialogMenuItem dmi = getItem(position);
        // layout style 3 uses the menu rows, any other style uses option rows
        if (layoutStyle == 3) {
            return bindMenuRow(rowView, viewGroup, dmi);
        } else {
            return bindOptionRow(rowView, viewGroup, dmi);
        }
    }

    /**
     * Clear any previous items
     */
    public void clear() {
        // Replaces the list rather than emptying it. Callers still need notifyDataSetChanged for
        // the list view to update.
        items = new ArrayList<>();
    }

    /**
     * Bind a row of the menu
     *
     * @param convertView Row View
     * @param parent Android Parent View
     * @param dmi MenuItem to be bound to the row View
     */
    private View bindMenuRow(View convertView, ViewGroup parent, DialogMenuItem dmi) {

        View view = convertView;

        Object view_type = (dmi.getRowType());

        // A recycled view is reused only if its tag equals this item's row type. Otherwise a
        // ROW_ITEM view would be bound as a state row and have no state icon to fill.
        if (view == null || !view_type.equals(view.getTag())) {
            view = createRowView(convertView, parent, dmi);
        }

        TextView textView = (TextView) view.findViewById(R.id.tv_dialog_main_text);
        textView.setText(dmi.getText());
        applyTextLimits(textView);

        if (dmi.getRowType() == RowTypes.ROW_STATE) {

            // A set icon takes priority over the resource id. With neither set, the icon view is
            // hidden.
            View v = view.findViewById(R.id.iv_session_state);
            v.setVisibility(View.VISIBLE);

            if (dmi.getIcon() != null) {
                DrawableUtils.setBackground(v, dmi.getIcon());
            } else if (dmi.getIconResId() != 0) {
                v.setBackgroundResource(dmi.getIconResId());
            } else {
                v.setVisibility(View.GONE);
            }
        }

        View waitingSpinner = view.findViewById(R.id.pb_loading);
        // Only some row layouts contain the spinner, so a null result is expected.
        if (waitingSpinner != null) {
            if (dmi.isLoading()) {
                waitingSpinner.setVisibility(View.VISIBLE);
            } else {
                waitingSpinner.setVisibility(View.GONE);
            }
        }

        // Items without an action appear disabled.
        textView.setEnabled(dmi.getAction() != null);
        view.setEnabled(dmi.getAction() != null);

        return view;
    }

    /**
     * Create a row
     *
     * @param convertView Row View
     * @param parent Android Parent View
     * @param dmi MenuItem to be bound to the row View
     *
     * @return View A row
     */
    private View createRowView(View convertView, ViewGroup parent, DialogMenuItem dmi) {

        View view = convertView;

        switch ( dmi.getRowType() ) {
            case ROW_ITEM:
                view = inflater.inflate(R.layout.custom_dialog_submenu_item, parent, false);
                break;

            case ROW_STATE:
                view = inflater.inflate(R.layout.custom_dialog_submenu_state, parent, false);
                break;

            default:
                break;
        }

        // The tag is what bindMenuRow compares to decide whether a recycled view can be reused.
        view.setTag(dmi.getRowType());

        return view;
    }

    /**
     * Bind an option row for DialogMenu
     */
    private View bindOptionRow(View convertView, ViewGroup parent, DialogMenuItem dmi) {

        View view = convertView;
        // Inflation here uses the parent's context, but icon scaling below uses the context from
        // setContext.
        LayoutInflater linflater = (LayoutInflater) parent.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        //inflate a basic view the first time we process it
        if (view == null || !Boolean.valueOf(dmi.isValueOption()).equals(view.getTag())) {
            // A recycled view is reused only if its tag matches the current item's isValueOption.
            view = linflater.inflate(dmi.isValueOption() ?
                    R.layout.custom_dialog_option_value :
                    R.layout.custom_dialog_option_key, parent, false);
            view.setTag(dmi.isValueOption());
        }

        TextView textView = (TextView) view.findViewById(R.id.tv_dialog_main_text);

        textView.setText(dmi.getText());
        applyTextLimits(textView);

        if (dmi.getIcon() != null) {
            int iconSize = context.getResources().getDimensionPixelSize(
                    R.dimen.custom_dialog_option_icon_size);

            Drawable icon = BitmapUtils.getScaledDrawable(dmi.getIcon(), iconSize, context);
            textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        } else if (dmi.getIconResId() == -1 || dmi.getIconResId() == 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            int iconSize = context.getResources().getDimensionPixelSize(
                    R.dimen.custom_dialog_option_icon_size);

            Drawable icon = BitmapUtils.getScaledDrawable(DrawableUtils.getDrawable(dmi.getIconResId()), iconSize, context);
            textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }

        TextView subtext = (TextView) view.findViewById(R.id.tv_dialog_secondary_text);

        // A null or empty secondary text hides the view, so it takes no space.
        if (dmi.getSecondaryText() != null && dmi.getSecondaryText().length() > 0) {
            subtext.setText(dmi.getSecondaryText());
            subtext.setVisibility(View.VISIBLE);
        } else {
            subtext.setVisibility(View.GONE);
        }

        textView.setEnabled(dmi.getAction() != null);
        view.setEnabled(dmi.getAction() != null);

        //Check if Should Show Progress Bar
        View waitingSpinner = view.findViewById(R.id.pb_loading);
        if (waitingSpinner != null) {
            if (dmi.isLoading()) {
                waitingSpinner.setVisibility(View.VISIBLE);
            } else {
                waitingSpinner.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Apply text limits
     *
     * @param textView View
     */
    private void applyTextLimits(TextView textView) {
        // -1 keeps the TextView's own limits. A value of 1 also switches to single-line mode.
        // Ellipsize is applied only when it is non-null.
        if (maxLines != -1) {
            textView.setSingleLine(maxLines == 1);
            textView.setMaxLines(maxLines);
            if (ellipsize != null) {
                textView.setEllipsize(ellipsize);
            }
        }
    }
}
