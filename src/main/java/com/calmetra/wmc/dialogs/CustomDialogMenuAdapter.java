/*
 * Supplies the rows of a dialog's menu list from CustomDialogMenuItem objects that are added with
 * addItem and read back by getView. getView picks one of two binders by layoutType. Type 3 builds
 * submenu rows whose layout follows each item's row type, and any other type reuses a single
 * option layout. Both binders set the main text, apply the shared line limits, toggle the loading
 * indicator, and enable a row only when its item has a listener. setContext must run first, since
 * it supplies the inflater for submenu rows and the context used to size option icons.
 */
package com.calmetra.wmc.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.ColorUtils;

import java.util.ArrayList;

/**
 * Adapter for the custom dialog menu items
 */
public class CustomDialogMenuAdapter extends BaseAdapter {    /**
     * Each row type considers a different layout and operation.
     */
    public enum RowTypes {
        ROW_ITEM,
        /**
         * ROW_STATE rows show a state indicator view next to the text; ROW_ITEM rows have text
         * only.
         */
        ROW_STATE
    }

    private LayoutInflater inflater;
    private int layoutType;
    private Context context;
    /**
     * -1 means no line limit, so applyTextLimits leaves the TextView unchanged.
     */
    private int maxLines = -1;
    /**
     * Used only when maxLines is set; a null value keeps the TextView's own ellipsize setting.
     */
    private TextUtils.TruncateAt ellipsize = null;
    /**
     * The options to be displayed in the dialog
     */
    private ArrayList<CustomDialogMenuItem> items = new ArrayList<>();    public CustomDialogMenuAdapter(int layoutType) {
        // A value of 3 selects submenu rows in getView; any other value selects option rows.
        this.layoutType = layoutType;
    }    public CustomDialogMenuAdapter(){
       // Type 1 is not 3, so the no-arg adapter always binds option rows.
       this(1);
    }    public void addItem(CustomDialogMenuItem item) {
        items.add(item);
    }    public void setTextLimits(int maxLines, TextUtils.TruncateAt ellipsize) {
        this.maxLines = maxLines;
        this.ellipsize = ellipsize;
    }    @Override
    public int getCount() {
        return items.size();
    }    public CustomDialogMenuItem getMenuItem(int position) {
        return items.get(position);
    }    @Override
    public Object getItem(int position) {
        return getMenuItem(position);
    }    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever items are added or cleared.
        return position;
    }    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        CustomDialogMenuItem boo = getMenuItem(position);
        // Layout type 3 shows submenu rows, any other type shows option rows
        if(layoutType == 3){
            return bindSubmenuView(convertView, parent, boo);
        }else {
            return bindOptionView(convertView, parent, boo);
        }
    }    private View bindSubmenuView(View convertView, ViewGroup parent, CustomDialogMenuItem boo) {
        View rowView = convertView;
        // A recycled row is reused only if its tag, set in inflateRowView, matches this item's row
        // type. For example, a ROW_ITEM row recycled for a ROW_STATE item is inflated again,
        // because it lacks the state view.
        if (rowView == null || boo.getRowType() != rowView.getTag()) {
            rowView = inflateRowView(rowView, parent, boo);
        }
        // populate the elements
        TextView mainText = (TextView) rowView.findViewById(R.id.tv_dialog_main_text);
        mainText.setText(boo.getText());
        applyTextLimits(mainText);

        // A Drawable icon wins over a resource id; with neither, the state view is hidden so that
        // a recycled row does not keep an old icon.
        if (boo.getRowType() == RowTypes.ROW_STATE) {
            View stateView = rowView.findViewById(R.id.iv_session_state);
            stateView.setVisibility(View.VISIBLE);
            if (boo.getIcon() != null) {
                ColorUtils.setBackground(stateView, boo.getIcon());
            } else if (boo.getIconRes() != 0) {
                stateView.setBackgroundResource(boo.getIconRes());
            } else {
                stateView.setVisibility(View.GONE);
            }
        }

        // Looked up with a null check, because a row layout may have no progress bar.
        View loadingView = rowView.findViewById(R.id.pb_loading);
        if (loadingView != null) {
            if (boo.isLoading()) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
            }
        }

        // A row without a listener is shown disabled.
        mainText.setEnabled(boo.getListener() != null);
        rowView.setEnabled(boo.getListener() != null);
        return rowView;
    }    private View inflateRowView(View rowView, ViewGroup parent, CustomDialogMenuItem boo) {
        switch (boo.getRowType()) {
            case ROW_ITEM:
                rowView = inflater.inflate(R.layout.custom_dialog_submenu_item, parent, false);
                break;
            case ROW_STATE:
                rowView = inflater.inflate(R.layout.custom_dialog_submenu_state, parent, false);
                break;
        }
        // The tag records which layout was inflated, for the reuse check in bindSubmenuView.
        rowView.setTag(boo.getRowType());
        return rowView;
    }    private View bindOptionView(View convertView, ViewGroup parent, CustomDialogMenuItem boo) {
        // Uses the parent's context, so this path does not depend on setContext; icon sizing below
        // still does.
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_dialog_option, parent, false);
        }
        // populate the elements
        TextView mainText = (TextView) convertView.findViewById(R.id.tv_dialog_main_text);
        mainText.setText(boo.getText());
        applyTextLimits(mainText);
        // Icon priority is a Drawable first, then a resource id other than -1 or 0, else no icon.
        if(boo.getIcon() != null){
            int imgSize = context.getResources().getDimensionPixelSize(R.dimen.custom_dialog_option_icon_size);
            mainText.setCompoundDrawablesWithIntrinsicBounds(
                    BitmapUtils.resizeDrawable(boo.getIcon(), imgSize, context), null, null, null);
        } else if (boo.getIconRes() != -1 && boo.getIconRes() != 0) {
            int imgSize = context.getResources().getDimensionPixelSize(R.dimen.custom_dialog_option_icon_size);
            mainText.setCompoundDrawablesWithIntrinsicBounds(
                    BitmapUtils.resizeDrawable(ColorUtils.getDrawable(boo.getIconRes()), imgSize, context), null, null, null);
        } else {
            // Clears any icon left on a recycled row.
            mainText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        TextView secondaryText = (TextView) convertView.findViewById(R.id.tv_dialog_secondary_text);
        // Null and empty secondary text both hide the second line.
        if (boo.getSecondaryText() != null && boo.getSecondaryText().length() > 0) {
            secondaryText.setText(boo.getSecondaryText());
            secondaryText.setVisibility(View.VISIBLE);
        } else {
            secondaryText.setVisibility(View.GONE);
        }
        mainText.setEnabled(boo.getListener() != null);

        convertView.setEnabled(boo.getListener() != null);

        View loadingView = convertView.findViewById(R.id.pb_loading);
        if (loadingView != null) {
            if (boo.isLoading()) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
            }
        }

        // Return the completed view to render on screen
        return convertView;
    }    private void applyTextLimits(TextView mainText) {
        if (maxLines != -1) {
            // Single-line mode is on only when maxLines is exactly 1; a value of 3, for example,
            // allows up to three wrapped lines.
            mainText.setSingleLine(maxLines == 1);
            mainText.setMaxLines(maxLines);
            if (ellipsize != null) {
                mainText.setEllipsize(ellipsize);
            }
        }
    }    public void clearItems() {
        // Replaces the list with a new one instead of emptying the current one.
        items = new ArrayList<>();
    }    public void setContext(Context context) {
        this.context = context;
        // Both context and inflater are needed by the binders, so this must be called before the
        // list is shown.
        this.inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
    }

}
