package com.calmetra.wmc.components.toolbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the toolbar spinner. With a non-empty primary text, the closed view shows that text
 * on the first line and the selected item below it. Otherwise it shows the item on the first line
 * and the secondary text below it.
 */
public class ToolbarSpinnerAdapter extends BaseAdapter
{
    private List<CharSequence> items = new ArrayList<CharSequence>();
    private CharSequence primaryText;
    private CharSequence secondaryText;

    /**
     * Constructor
     *
     * @param text Text set by developer
     */
    public ToolbarSpinnerAdapter(CharSequence text)
    {
        // A null text leaves primaryText null, so the closed view falls back to showing the item
        // itself on the first line.
        if (text == null)
        {
            secondaryText = null;
        }
        else
        {
            // Primary text set by developer
            this.primaryText = text;
        }
    }

    /**
     * Getter for the item corresponding to the given position
     *
     * @param position Selected position
     * @return Text of the selected item
     */
    private CharSequence getItemText(int position)
    {
        // Out-of-range positions give an empty string instead of throwing, which also hides the
        // second line in getView.
        return position >= 0 && position < items.size() ? items.get(position) : "";
    }

    /**
     * Setter of the secondary text
     *
     * @param text Secondary text
     */
    public void setSecondaryText(CharSequence text)
    {
        this.secondaryText = text;
    }

    /**
     * Add items
     *
     * @param itemsList New items
     */
    public void addItems(List<? extends CharSequence> itemsList)
    {
        // Appends to the current items in order; earlier items are kept.
        this.items.addAll(itemsList);
    }

    /**
     * Overrides method
     *
     * @return Total number of items
     */
    @Override
    public int getCount()
    {
        return items.size();
    }

    /**
     * Overrides method
     *
     * @param position    Position of the item
     * @param convertView View
     * @param parent      Parent view group
     * @return Configured view
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        // The tag tells dropdown and closed-view layouts apart, so a recycled view of the other
        // kind is inflated again rather than reused.
        if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN"))
        {
            LayoutInflater inflater = (LayoutInflater) COMLibApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.toolbar_spinner_item_dropdown, parent, false);
            convertView.setTag("DROPDOWN");
        }
        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        textView.setText(getItemText(position));
        return convertView;
    }

    /**
     * Overrides method
     *
     * @param position Position of the item
     * @return Selected item
     */
    @Override
    public Object getItem(int position)
    {
        // Unlike getItemText, an out-of-range position throws here.
        return items.get(position);
    }

    /**
     * Configure view items
     *
     * @param position    Position of the item
     * @param convertView View
     * @param parent      Parent view group
     * @return Configured view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN"))
        {
            LayoutInflater inflater = (LayoutInflater) COMLibApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.toolbar_spinner_item, parent, false);
            convertView.setTag("NON_DROPDOWN");
        }
        // Example: primary "Contacts", items ["All", "Favorites"], position 1 gives "Contacts"
        // over "Favorites". Without a primary text it gives "Favorites" over the secondary text.
        TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
        text1.setText(getPrimaryText(position));
        TextView text2 = (TextView) convertView.findViewById(android.R.id.text2);
        CharSequence secondaryText = getSecondaryText(position);
        // An empty or null second line is set to GONE so it takes no layout space.
        if (!TextUtils.isEmpty(secondaryText))
        {
            text2.setVisibility(View.VISIBLE);
            text2.setText(secondaryText);
        }
        else
        {
            text2.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Getter for the secondary text of the selected item
     *
     * @param position Position of the item
     * @return Secondary text
     */
    private CharSequence getSecondaryText(int position)
    {
        return !TextUtils.isEmpty(primaryText) ? getItemText(position) : secondaryText;
    }

    /**
     * Getter for the primary text of the selected item
     *
     * @param position Position of the item
     * @return Primary text
     */
    private CharSequence getPrimaryText(int position)
    {
        return !TextUtils.isEmpty(primaryText) ? primaryText : getItemText(position);
    }

    /**
     * Return item id
     *
     * @param position Position of the item
     * @return Id
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }
}
