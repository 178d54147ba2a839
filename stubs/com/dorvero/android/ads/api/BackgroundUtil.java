// Stand-in for the VMAX ad SDK's view helper (an ad service that can't be had): the interstitial fades in.
package com.dorvero.android.ads.api;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class BackgroundUtil {

    public static void showInterstitialViewAnimation(Activity activity, View view) {
        if (view == null) {
            return;
        }
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(activity.getResources().getInteger(android.R.integer.config_shortAnimTime));
        view.startAnimation(fadeIn);
    }
}
