package com.calmetra.wmc.provisioning;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ServiceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists service providers by country or network name, with a fresh view for every row.
 */
public class ServiceProviderAdapter extends ArrayAdapter<ServiceProvider> {

    // the inflater
    private LayoutInflater inflater;

    // list holding all structures
    private ArrayList<ServiceProvider> providers;

    private boolean showCountryName;

    /**
     * @param newInflater The inflater to be used to build the layouts
     * @param newLayout The layout to be used to inflate the built items
     * @param newItems The items to be added to the adapter
     * @param newShowCountryName Whether items show the country name instead of the network name
     */
    public ServiceProviderAdapter(LayoutInflater newInflater, int newLayout, List<ServiceProvider> newItems, boolean newShowCountryName) {
        // Built on the application context from COMLibApp, not the inflater's context.
        super(COMLibApp.getContext(), newLayout, newItems);

        inflater = newInflater;
        // newItems must be an ArrayList or this cast throws; the adapter keeps that same list, not
        // a copy.
        providers = (ArrayList<ServiceProvider>) newItems;
        showCountryName = newShowCountryName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row.
        return createItemView(position, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, parent);
    }

    /**
     * Creates an item view
     *
     * @param position position of the structure in the providers list
     * @param parent container
     * @return new view
     */
    private View createItemView(int position, ViewGroup parent) {

        // Always inflates custom_dialog_spinner_list; the layout passed to the constructor only
        // goes to the super class.
        final View view = inflater.inflate(R.layout.custom_dialog_spinner_list, parent, false);
        TextView text = (TextView) view.findViewById(R.id.tv_text);
        text.setText(showCountryName ? providers.get(position).getCountryName() : providers.get(position).getNetworkName());

        return view;
    }

    @Override
    public int getCount() {

        // E.g. 5 providers report 4 rows, and 0 stays 0 instead of becoming -1.
        final int count = super.getCount();

        // the last item is left out of the count
        return count > 0 ? count - 1 : count;
    }
}
