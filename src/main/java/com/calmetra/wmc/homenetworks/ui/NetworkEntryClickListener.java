/*
 * Click handler for the current network card. When unauthorizing is allowed it opens the
 * confirmation dialog; otherwise a flagged entry is erased and the networks are reloaded.
 */
package com.calmetra.wmc.homenetworks.ui;

import android.view.View;

class NetworkEntryClickListener implements View.OnClickListener {
    final HomeNetworksFragment fragment;
    final boolean unauthorizable;
    final HomeNetwork entry;

    NetworkEntryClickListener(HomeNetworksFragment fragment,
                              boolean unauthorizable,
                              HomeNetwork entry) {
        this.fragment = fragment;
        this.unauthorizable = unauthorizable;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {

        if (!fragment.isFragmentUsable()) {
            return;
        }

        if (unauthorizable) {
            fragment.showUnauthorizeDialog();
        } else if (entry.getNetworkStatus() != 2) {
            fragment.presenter.removeNetwork(entry);
            fragment.presenter.loadNetworks();
        }
    }
}
