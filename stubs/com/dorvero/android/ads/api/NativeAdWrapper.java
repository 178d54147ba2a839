// Stand-in for the VMAX ad SDK's native ad (an ad service that can't be had): the fields of one native ad read
// from its JSON description, and a click on a registered view opens the ad's link.
package com.dorvero.android.ads.api;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NativeAdWrapper {
    private final JSONObject ad;
    private final List<View> registered = new ArrayList<>();

    public NativeAdWrapper(JSONObject ad) {
        this.ad = ad;
    }

    private String text(String name) {
        return ad.optString(name, "");
    }

    private NativeImage image(String name) {
        String url = ad.optString(name, null);
        return url == null ? null : new NativeImage(url);
    }

    public String getNativeAdType() {
        return ad.optString("nativeAdType", null);
    }

    public String getAdPartnerName() {
        return ad.optString("adPartnerName", "Vmax");
    }

    public String getTitle() {
        return text("title");
    }

    public String getCtaText() {
        return text("ctaText");
    }

    public String getDescription() {
        return text("description");
    }

    public String getDescription2() {
        return text("description2");
    }

    public String getAddress() {
        return text("address");
    }

    public String getLikes() {
        return text("likes");
    }

    public String getDownloads() {
        return text("downloads");
    }

    public String getPrice() {
        return text("price");
    }

    public String getOriginalPrice() {
        return text("originalPrice");
    }

    public String getPhone() {
        return text("phone");
    }

    public String getDisplayUrl() {
        return text("displayUrl");
    }

    public String getRating() {
        return text("rating");
    }

    public String getAdSource() {
        return ad.optString("adSource", null);
    }

    public NativeImage getIcon() {
        return image("icon");
    }

    public NativeImage getMainImage() {
        return image("mainImage");
    }

    public NativeImage getSecondaryImage() {
        return image("secondaryImage");
    }

    public NativeImage getAdChoiceIcon() {
        return image("adChoiceIcon");
    }

    public String getAdChoiceUrl() {
        return ad.optString("adChoiceUrl", null);
    }

    /** Partner media views come from partner SDKs, none of which is on this build. */
    public Object getMediaView() {
        return null;
    }

    public Object getPartnerNativeAd() {
        return null;
    }

    public void registerViewForInteraction(VmaxAdView adView, View container, View clickArea, List<View> clickableViews) {
        final String link = ad.optString("link", null);
        List<View> views = new ArrayList<>();
        views.add(clickArea);
        if (clickableViews != null) {
            views.addAll(clickableViews);
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(link)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);
                }
            });
            registered.add(view);
        }
    }

    public void unregisterView(VmaxAdView adView) {
        for (View view : registered) {
            view.setOnClickListener(null);
        }
        registered.clear();
    }
}
