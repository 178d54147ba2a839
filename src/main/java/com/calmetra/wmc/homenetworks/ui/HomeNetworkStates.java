package com.calmetra.wmc.homenetworks.ui;

import com.galsavik.join.R;

/**
 * Maps the home network states to their display resources
 */
public class HomeNetworkStates {

    /**
     * Get the state color
     *
     * @param networkStatus the network status
     * @return the resource color
     */
    public static int stateColor(@HomeNetwork.NetworkStatus int networkStatus) {
        // Statuses 0 and 4 share one colour, and 1, 2 and 3 share another. Any other value returns
        // 0.
        switch (networkStatus) {
            case 0:
            case 4:
                return R.color.wit_white_selfie_recognized_background_color;
            case 1:
            case 3:
            case 2:
                return R.color.joyn_wit_white_setting_subtitle_text;
            default:
                return 0;
        }
    }

    /**
     * Get the state text
     *
     * @param networkStatus the network status
     * @return the resource string
     */
    public static int stateText(@HomeNetwork.NetworkStatus int networkStatus) {
        // Statuses 0 and 4 read as configured, and 2 and 3 share one text. Any other value returns
        // 0.
        switch (networkStatus) {
            case 0:
            case 4:
                return R.string.home_network_configured;
            case 1:
                return R.string.home_network_blocked;
            case 3:
            case 2:
                return R.string.home_network_blocked_not_available;
            default:
                return 0;
        }
    }
}
