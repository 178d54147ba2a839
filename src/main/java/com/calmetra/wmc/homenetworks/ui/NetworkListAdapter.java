package com.calmetra.wmc.homenetworks.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.components.recyclerview.UiThreadAdapter;
import com.calmetra.wmc.utils.CompatibilityUtils;

import java.util.Collections;
import java.util.List;

/**
 * Renders the non-current home networks. Click and long-click handling belongs to the fragment.
 */
public class NetworkListAdapter extends UiThreadAdapter<NetworkListAdapter.NetworkViewHolder> {
    /**
     * Listener for the item clicks and long clicks
     */
    private HomeNetworksFragment listener;
    private List<HomeNetwork> networks;

    /**
     * The passed list is sorted in place, so the caller's list is reordered too. HomeNetwork must
     * be Comparable.
     */
    public NetworkListAdapter(List<HomeNetwork> networks, HomeNetworksFragment listener) {
        this.networks = networks;
        Collections.sort(this.networks);
        this.listener = listener;
    }

    /**
     * Method called to set the network list.
     * Will set the new list and notify data set changed
     *
     * @param networks the networks list to set
     */
    public void setNetworks(List<HomeNetwork> networks) {
        // Sorted in place, like the constructor, before the data-set change is notified.
        this.networks = networks;
        Collections.sort(this.networks);
        safeNotifyDataSetChanged();
    }

    @Nullable
    public  HomeNetwork getNetwork(int positionOf){
        // Position -1 maps to null, and callers treat that as an invalid entry. Other out-of-range
        // positions throw from List.get.
        if(positionOf == -1){
            return null;
        }
        return  this.networks.get(positionOf);
    }

    @Override
    public int getItemCount() {
        return this.networks.size();
    }

    @Override
    public NetworkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.manage_home_network_item, parent, false);
        // The fragment maps the clicked view back to its position through the recycler view.
        view.setOnClickListener(listener);
        view.setOnLongClickListener(listener);
        return new NetworkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NetworkViewHolder holder, int position) {
        // on bind method, update the view
        HomeNetwork network = this.networks.get(position);
        holder.ssidText.setText(network.getSsid());

        int resColor = HomeNetworkStates.stateColor(network.getNetworkStatus());
        int resText = HomeNetworkStates.stateText(network.getNetworkStatus());
        if (resColor != -1) {
            holder.statusText.setTextColor(CompatibilityUtils.getColorCompat(resColor));
        }
        if (resText != -1) {
            holder.statusText.setText(resText);
        }
        // The selected state comes from the fragment's selectedEntries, so rebinding reflects
        // selection changes.
        holder.itemView.setSelected(listener.addActivityListener(network));
    }

    /**
     * Get the index of an network on the list
     * @param toFind the network to find the index
     * @return the index of an network
     */
    public int positionOf(HomeNetwork toFind) {
        // Matches by equals. If nothing matches, 0 is returned.
        for (int index = 0; index < networks.size(); index++) {
            HomeNetwork network = networks.get(index);
            if (network.equals(toFind)) {
                return index;
            }
        }
        return 0;
    }

    /**
     * ViewHolder that holds the network item views
     */
    public class NetworkViewHolder extends RecyclerView.ViewHolder {
        public FontTextView ssidText;
        public FontTextView statusText;
        public FontTextView currentNetworkText;
        public FontTextView tapActionText;

        public NetworkViewHolder(View itemView) {
            super(itemView);
            ssidText = (FontTextView) itemView.findViewById(R.id.tv_ssid);
            statusText = (FontTextView) itemView.findViewById(R.id.tv_status);
            currentNetworkText = (FontTextView) itemView.findViewById(R.id.tv_current_network);
            tapActionText = (FontTextView) itemView.findViewById(R.id.tv_tap_action);
        }
    }
}
