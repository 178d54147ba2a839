/*
 * Shows a full-screen native ad that an earlier component left in AdSessionHolder, with layout
 * choices read from the launching intent's extras. onCreate picks the landscape or portrait
 * layout, checks by reflection whether two partner media classes are present, sets up the skip
 * countdown and close button, and then calls attachNativeAd. attachNativeAd takes one of two
 * routes. It either registers a prebuilt partner layout and reveals it after one second, or copies
 * the ad's text fields and calls registerAndShowNativeInterstitial, which fills the views, places
 * one media source, queues image downloads and registers clicks. A failure unregisters the view,
 * closes the activity and reports onAttachFailed to the listener, while the finished flag keeps
 * close's teardown to a single run.
 */
package com.dorvero.android.ads.api;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorvero.android.ads.nativeads.NativeViewListener;
import com.dorvero.android.ads.nativeads.VmaxNativeMediaView;
import com.dorvero.android.ads.util.Utility;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FullscreenNativeAdActivity extends Activity {

	VmaxAdView vmaxAdView;
	NativeViewListener listener;
	RelativeLayout interstitialLayout;
	NativeAdWrapper nativeAd;
	ProgressBar progressBar;
	private ImageView mainImage;
	LinearLayout nativeLayout;
	private RelativeLayout mediaContainer;
	private ImageView iconImage;
	private TextView titleText;
	private Button ctaButton;
	private String title = "";
	private String ctaLabel = "";
	private RelativeLayout admobLayout;
	private RelativeLayout commonLayout;
	private TextView descriptionText;
	private TextView description2Text;
	private TextView addressText;
	private String description = "";
	private String description2 = "";
	private String address = "";
	/**
	 * Pending image jobs built during registerAndShowNativeInterstitial. The set stays null until
	 * the first addImageDownload call, and a null or empty set at the end of filling counts as an
	 * ad with too few elements.
	 */
	private HashSet<NativeImageDownload> imageDownloads;
	private String likeCount = "";
	private String downloadCount = "";
	private String price = "";
	private String originalPrice = "";
	/**
	 * Built in attachNativeAd from price and originalPrice. It keeps its previous value, empty at
	 * first, when both are blank, which leaves the price item hidden.
	 */
	private String formattedPrice = "";
	private String phone = "";
	private String displayUrl = "";
	private String rating = "";
	private TextView likeText;
	private TextView downloadText;
	private TextView priceText;
	private TextView phoneText;
	private TextView displayUrlText;
	private RatingBar ratingBar;
	/**
	 * Set true by initCloseButton; onBackPressed calls close only while this is false.
	 */
	boolean skipShown = false;
	private ImageView adChoiceImage;
	private TextView adSourceText;
	/**
	 * Set in onCreate when the partner MediaView class loads. facebookMediaView is an instance
	 * built there by reflection and later receives setAutoplay(true).
	 */
	private boolean facebookAvailable;
	private Class facebookClass = null;
	private Object facebookMediaView = null;
	private Object mediaView = null;
	private Bundle extras;
	private AdSessionHolder sessionHolder;
	/**
	 * screenOrientation keeps the value from the intent, while orientation follows later
	 * configuration changes. In both, 0 means landscape and 1 means portrait, as the layout
	 * choices in onCreate and onConfigurationChanged show.
	 */
	private int screenOrientation = 0;
	private int orientation = 0;
	private String adNetwork;
	private CountDownTimer skipTimer;
	/**
	 * A single handler for the delayed unified-ad reveal, so a new attach and close can both drop
	 * a pending post with removeCallbacksAndMessages(null).
	 */
	private final Handler unifiedHandler = new Handler();
	// skip and close button
	FrameLayout skipLayout;
	TextView skipText;
	/**
	 * Seconds before the close button appears, from the close_delay extra. A negative value hides
	 * the skip and close controls entirely.
	 */
	int closeDelay = 0;
	// video player
	private VmaxNativeMediaView vmaxMediaView = null;
	// Inmobi
	private boolean inmobiAvailable;
	private Class inmobiClass;
	private Object inmobiView = null;
	ImageView closeButton;

	private boolean startedFlag = true;
	boolean backEnabled = true;
	boolean clickEnabled = true;
	/**
	 * Starts true and flips to false on the first close call, so teardown and finish run once
	 * however many paths reach close.
	 */
	private boolean finished = true;
	/**
	 * Codes from the nativeInterstitial_area_2 extra: 1 shows the description texts and 2 shows
	 * the address in their place. A null or empty array uses the built-in fallback instead.
	 */
	private int[] area2Types;
	/**
	 * Codes from the nativeInterstitial_area_1 extra that pick the small info items in order: 1
	 * rating, 2 likes, 3 downloads, 4 price, 5 phone. At most three of them are shown.
	 */
	private int[] area1Types;

	/**
	 * Shortens a whole-number count by integer division, so 1500 gives "1k" and 2500000 gives "2
	 * million". Input that Long.parseLong rejects, such as "4.5", comes back unchanged through the
	 * catch.
	 */
	private String formatCount(String number) {
		try {
			long longNum = Long.parseLong(number);
			if (longNum<1000)
				return "" + longNum;
			else if (longNum>1000 && longNum<1000000) 
				return "" + longNum/1000 + "k";
			else if (longNum>1000000 && longNum<1000000000) 
				return "" + longNum/1000000 + " million";
			else if (longNum>1000000000) 
				return "" + longNum/1000000000 + " billion";
			// The exact values 1000, 1000000 and 1000000000 match no branch above and land here,
			// so 1000 stays "1000".
			return "" + longNum;
		} catch (Exception e){
			return "" + number;
		}
	}

	/**
	 * Looks up the skip and close views, then either starts the countdown or hides every control.
	 * It runs again after each configuration change because setContentView replaces all views.
	 */
	private void initCloseButton(int closeDelay) {
		try {
			// getIdentifier resolves names in the app's own package at runtime. When the layout
			// lacks the id it returns 0 and findViewById gives null, hence the null check before
			// attaching the listener.
			closeButton = (ImageView) findViewById(getResources().getIdentifier("iv_close_button", "id", getPackageName()));
			if (closeButton != null) {
				closeButton.setOnClickListener(new NativeAdCloseClickListener(this));
			}
			skipText = (TextView) findViewById(getResources().getIdentifier("tv_skip_text", "id", getPackageName()));
			skipLayout = (FrameLayout) findViewById(getResources().getIdentifier("skipLayout", "id", getPackageName()));
			skipShown = true;
			// A closeDelay of 0 builds a zero-length timer, so the close button appears almost at
			// once; -1 takes the else branch and hides skip text, skip layout and close button.
			if (closeDelay>=0) {
				showSkipText(closeDelay);
			} else {
				skipShown = true;
				skipText.setVisibility(View.GONE);
				skipLayout.setVisibility(View.GONE);
				closeButton.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Utility.showErrorLog("vmax", "initCLoseBtn: " + e.getMessage());
		}

	}

	/**
	 * Queues one download with its target view and requested size in pixels. Nothing is fetched
	 * here; the whole set goes to ImageLoader at the end of registerAndShowNativeInterstitial.
	 */
	private void addImageDownload(String urlString, ImageView imageView, int width, int height) {
		try {
			if (imageDownloads == null)
				imageDownloads = new HashSet<NativeImageDownload>();
			imageDownloads.add(new NativeImageDownload(urlString, imageView, width, height));
		} catch (Exception e) {
			Utility.showErrorLog("vmax", "addImgDownloadUrl: " + e.getMessage());
		}
	}

	// common
	private void attachNativeAd() {
		// The ad type picks the path. "Inmobi Carousel" and "UNIFIED_AD" reveal the layout after
		// 1000 ms and return early, while any other type copies the ad's fields into this activity
		// and fills the common layout.
		try {

			Utility.showInfoLog("vmax", "Inside attachNativeAd");
			admobLayout = (RelativeLayout) findViewById(getResources().getIdentifier("admobLayout", "id", FullscreenNativeAdActivity.this.getPackageName()));
			commonLayout = (RelativeLayout) findViewById(getResources().getIdentifier("commonLayout", "id", FullscreenNativeAdActivity.this.getPackageName()));
			interstitialLayout = (RelativeLayout) findViewById(getResources().getIdentifier("vmax_native_interstitial_layout", "id", getPackageName()));

			String adType = null;
			if(nativeAd!=null  && nativeAd.getNativeAdType()!=null) {
				adType = nativeAd.getNativeAdType();
			}

			// The carousel path does not copy the text fields. It shows the root layout with its
			// animation and calls registerAndShowNativeInterstitial only once the delay has
			// passed.
			if (adType != null && adType.equals("Inmobi Carousel")) {
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							Utility.showInfoLog("vmax", "Carousel Native Ad showing");
							if(interstitialLayout!=null)
								interstitialLayout.setVisibility(View.VISIBLE);
							BackgroundUtil.showInterstitialViewAnimation(FullscreenNativeAdActivity.this, interstitialLayout);
							registerAndShowNativeInterstitial();
						} catch (Exception e) {
							Utility.showErrorLog("vmax", "Carousel Native Ad open error" + e.getMessage());
							if (nativeAd != null)
								nativeAd.unregisterView(vmaxAdView);
						}

					}
				}, 1000);
				return;
			}

			// Unified ads are registered at once, with admobLayout serving as both layout
			// arguments and no clickable list, and the common layout is hidden.
			if (adType != null && adType.equals("UNIFIED_AD")) {
				admobLayout.setTag("NativeInterstitial");
				admobLayout.setVisibility(View.VISIBLE);
				commonLayout.setVisibility(View.GONE);
				nativeAd.registerViewForInteraction(vmaxAdView, admobLayout, admobLayout, null);

				// Clearing first keeps a re-attach after rotation from queueing a second reveal.
				unifiedHandler.removeCallbacksAndMessages(null);
				unifiedHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							Utility.showInfoLog("vmax", "unified native view showing");
							if(interstitialLayout!=null)
								interstitialLayout.setVisibility(View.VISIBLE);
							BackgroundUtil.showInterstitialViewAnimation(FullscreenNativeAdActivity.this, interstitialLayout);
							// This path reports onAdShown itself once the layout is visible.
							if (listener != null){
								listener.onAdShown();
							}else {
								Utility.showWarningLog("vmax", "listener is null");
							}
						} catch (Exception e) {
							Utility.showErrorLog("vmax", "unified native view open error" + e.getMessage());
							if (nativeAd != null)
								nativeAd.unregisterView(vmaxAdView);
						}

					}
				}, 1000);
				return;
			}
			admobLayout.setVisibility(View.GONE);
			commonLayout.setVisibility(View.VISIBLE);

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			title = nativeAd.getTitle();
			ctaLabel = nativeAd.getCtaText();
			description = nativeAd.getDescription();
			description2 = nativeAd.getDescription2();
			address = nativeAd.getAddress();
			likeCount = nativeAd.getLikes();
			downloadCount = nativeAd.getDownloads();
			price = nativeAd.getPrice();
			originalPrice = nativeAd.getOriginalPrice();
			// build format string
			if (price != null && !TextUtils.isEmpty(price) && originalPrice != null && !TextUtils.isEmpty(originalPrice)) {
				formattedPrice = formatCount(price) + " / " + formatCount(originalPrice);
			} else if (price != null && !TextUtils.isEmpty(price) && (originalPrice == null || TextUtils.isEmpty(originalPrice))) {
				formattedPrice = formatCount(price);
			} else if (originalPrice != null && !TextUtils.isEmpty(originalPrice) && (price == null || TextUtils.isEmpty(price))) {
				formattedPrice = formatCount(originalPrice);
			}
			phone = nativeAd.getPhone();
			displayUrl = nativeAd.getDisplayUrl();
			rating = nativeAd.getRating();

			// The partner media view is read only when its class loaded in onCreate; a throw from
			// getMediaView just means the ad has no partner media.
			try {
				if (facebookAvailable) {
					mediaView = nativeAd.getMediaView();
				} else
					mediaView = null;
			} catch (Exception e) {
				mediaView = null;
			}

			try {
				if (inmobiAvailable) {
					inmobiView = nativeAd.getPartnerNativeAd();
				} else
					inmobiView = null;
			} catch (Exception e) {
				inmobiView = null;
			}
			// The own-network video view gets this activity and the root interstitial layout
			// through setPopupContext before it is placed in the media container.
			if (adNetwork != null && adNetwork.equals("Vmax") && nativeAd.getMediaView() != null) {
				vmaxMediaView = (VmaxNativeMediaView) nativeAd.getMediaView();
				vmaxMediaView.setPopupContext(FullscreenNativeAdActivity.this, findViewById(getResources().getIdentifier("vmax_native_interstitial_layout", "id", getPackageName())));
			}

			registerAndShowNativeInterstitial();

		}  catch (Exception e) {
			Utility.showErrorLog("vmax", "attachNativeAd: " + e.getMessage());
			if (nativeAd != null)
				nativeAd.unregisterView(vmaxAdView);
			if (listener != null) {
				close();
				listener.onAttachFailed(e.getMessage());
			}
		}
	}

	/**
	 * @param seconds
	 *            : seconds for countdown
	 */
	private void showSkipText(int seconds) {
		// Cancelling the previous timer matters because initCloseButton runs again on every
		// rotation. Without the cancel, two timers would write to the same skip text.
		try {
			// The timer runs seconds*1000 ms and ticks every 1000 ms. The text shows whole seconds
			// left, e.g. 4999 ms -> "Skip in 4". When the countdown ends, the skip text gives way to
			// the close button, which the user taps to close the ad.
			if (skipTimer != null)
				skipTimer.cancel();
			skipTimer = new CountDownTimer((seconds)*1000, 1000) {
				public void onTick(long millisUntilFinished) {
					skipText.setText("Skip in " + (millisUntilFinished / 1000));
				}

				public void onFinish() {
					if (Utility.isKitkatandAbove())
						skipText.setBackground(FullscreenNativeAdActivity.this.getResources().getDrawable(
								FullscreenNativeAdActivity.this.getResources().getIdentifier("skip_btn", "drawable", FullscreenNativeAdActivity.this.getPackageName())));
					closeButton.setVisibility(View.VISIBLE);
					skipText.setText("");
					skipText.setVisibility(View.GONE);
				}
			}.start();
		} catch (Exception e) {
			Utility.showErrorLog("vmax", "showSkipText: " + e.getMessage());
		}
	}

	/**
	 * Fills the common layout in a fixed order. It looks up the views, sizes the media area, sets
	 * the texts and info items and places one media source. Then it queues images and registers
	 * clicks, and the image loader starts only when at least one download was queued.
	 */
	private void registerAndShowNativeInterstitial() {
		try {
			int widthDp = 0;
			progressBar = (ProgressBar) findViewById(getResources().getIdentifier("pb_billBoard_progress", "id", getPackageName()));
			nativeLayout = (LinearLayout) findViewById(getResources().getIdentifier("fullscreenNativeLayout", "id", getPackageName()));
			mainImage = (ImageView) findViewById(getResources().getIdentifier("vmax_img", "id", getPackageName()));
			mediaContainer = (RelativeLayout) findViewById(getResources().getIdentifier("fb_media_view", "id", getPackageName()));
			// widthDp holds a pixel count: half the screen width in landscape (0) and the full
			// width in portrait (1). The height follows a 1.91:1 ratio, so 1080 px in portrait
			// gives 565 px, and 1920 px in landscape gives 960 and then 502 px. Any other
			// orientation value leaves the width and both heights at 0.
			try {
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				if (orientation == 0) {
					widthDp = metrics.widthPixels;
					widthDp = widthDp / 2;
				} else if (orientation == 1) {
					widthDp = metrics.widthPixels;
				}
				double height = widthDp / 1.91;
				mainImage.getLayoutParams().height = (int) height;
				mainImage.requestLayout();
				mediaContainer.getLayoutParams().height = (int) height;
				mediaContainer.requestLayout();
			} catch (Exception e) {
				e.printStackTrace();
			}
			iconImage = (ImageView) findViewById(getResources().getIdentifier("vmax_icon", "id", getPackageName()));
			titleText = (TextView) findViewById(getResources().getIdentifier("vmax_title", "id", getPackageName()));
			likeText = (TextView) findViewById(getResources().getIdentifier("vmax_like", "id", getPackageName()));
			downloadText = (TextView) findViewById(getResources().getIdentifier("vmax_downloads", "id", getPackageName()));
			priceText = (TextView) findViewById(getResources().getIdentifier("vmax_price", "id", getPackageName()));
			phoneText = (TextView) findViewById(getResources().getIdentifier("vmax_phone", "id", getPackageName()));
			displayUrlText = (TextView) findViewById(getResources().getIdentifier("vmax_display_url", "id", getPackageName()));
			ctaButton = (Button) findViewById(getResources().getIdentifier("vmax_cta", "id", getPackageName()));
			adChoiceImage = (ImageView) findViewById(getResources().getIdentifier("vmax_adchoice", "id", getPackageName()));
			adSourceText = (TextView) findViewById(getResources().getIdentifier("adSource", "id", getPackageName()));
			if (adChoiceImage != null) {
				adChoiceImage.setOnClickListener(new AdChoicesClickListener(this));
			}
			descriptionText = (TextView) findViewById(getResources().getIdentifier("vmax_desc", "id", getPackageName()));
			description2Text = (TextView) findViewById(getResources().getIdentifier("vmax_desc2", "id", getPackageName()));
			addressText = (TextView) findViewById(getResources().getIdentifier("vmax_address", "id", getPackageName()));
			ratingBar = (RatingBar) findViewById(getResources().getIdentifier("vmax_rating_bar", "id", getPackageName()));
			titleText.setText(title);
			if (ctaLabel != null && !TextUtils.isEmpty(ctaLabel)) {
				ctaButton.setText(ctaLabel);
			} else
				ctaButton.setVisibility(View.GONE);
			// Codes apply in array order. With both texts present, {1, 2} ends by showing the
			// address, because code 2 hides the description views; a code listed twice just
			// repeats its step.
			if(area2Types!=null && area2Types.length>0) {
				for(int i=0;i<area2Types.length;i++) {
					switch (area2Types[i]) {
					case 1:
						if ((description != null && !TextUtils.isEmpty(description)) || (description2 != null && !TextUtils.isEmpty(description2))) {
							descriptionText.setText(description);
							description2Text.setText(description2);
						} 
						break;
					case 2:
						if (address != null && !TextUtils.isEmpty(address)) {
							addressText.setText(address);
							addressText.setVisibility(View.VISIBLE);
							descriptionText.setVisibility(View.GONE);
							description2Text.setVisibility(View.GONE);
						}
					default:
						break;
					}
				}
			} else {
				// Without codes, the description wins, and the address appears only when both
				// description fields are blank.
				if ((description != null && !TextUtils.isEmpty(description)) || (description2 != null && !TextUtils.isEmpty(description2))) {
					descriptionText.setText(description);
					description2Text.setText(description2);
				} else if (address != null && !TextUtils.isEmpty(address)) {
					addressText.setText(address);
					addressText.setVisibility(View.VISIBLE);
					descriptionText.setVisibility(View.GONE);
					description2Text.setVisibility(View.GONE);
				}
			}

			// count rises only for items actually shown, so a code whose value is blank costs
			// nothing. Duplicates do count: with every value set, {2, 2, 3, 1} shows likes, likes
			// again and downloads, then stops before rating.
			if(area1Types!=null && area1Types.length>0) {
				int count = 0;
				for(int i=0;i<area1Types.length;i++) {
					if(count>=3)
						break;
					switch (area1Types[i]) {
					case 1 :
						if (rating != null && !TextUtils.isEmpty(rating)) {
							// Float.parseFloat throws on a non-numeric rating. That lands in the
							// outer catch and fails the whole attach.
							ratingBar.setRating(Float.parseFloat(rating));
							ratingBar.setVisibility(View.VISIBLE);
							count++;
						} 
						break;
					case 2 :
						if (likeCount != null && !TextUtils.isEmpty(likeCount)) {
							likeText.setText(formatCount(likeCount));
							findViewById(getResources().getIdentifier("vmax_like_layout", "id", getPackageName())).setVisibility(View.VISIBLE);
							count++;
						} 
						break;
					case 3 :
						if (downloadCount != null && !TextUtils.isEmpty(downloadCount)) {
							downloadText.setText(formatCount(downloadCount));
							findViewById(getResources().getIdentifier("vmax_downloads_layout", "id", getPackageName())).setVisibility(View.VISIBLE);
							count++;
						} 
						break;
					case 4 :
						if (formattedPrice != null && !TextUtils.isEmpty(formattedPrice)) {
							// The symbol comes from the currency of the device's default locale,
							// not from the ad. For example, price "1500" shows as "$ 1k" under a
							// US locale.
							priceText.setText(NumberFormat.getCurrencyInstance().getCurrency().getSymbol() + " " + formattedPrice);
							findViewById(getResources().getIdentifier("vmax_price", "id", getPackageName())).setVisibility(View.VISIBLE);
							count++;
						} 
						break;
					case 5 :
						if (phone != null && !TextUtils.isEmpty(phone)) {
							phoneText.setText(phone);
							findViewById(getResources().getIdentifier("vmax_phone_layout", "id", getPackageName())).setVisibility(View.VISIBLE);
							count++;
						} 
						break;
					default:
						break;
					}
				}
			} else {
				// The fallback order is rating, likes, downloads, price, phone, and each item is
				// taken only while fewer than three are shown. Phone comes last, so it does not
				// raise count.
				int count = 0;
				if (rating != null && !TextUtils.isEmpty(rating)) {
					ratingBar.setRating(Float.parseFloat(rating));
					ratingBar.setVisibility(View.VISIBLE);
					count++;
				} 
				if (likeCount != null && !TextUtils.isEmpty(likeCount) && count<3) {
					likeText.setText(formatCount(likeCount));
					findViewById(getResources().getIdentifier("vmax_like_layout", "id", getPackageName())).setVisibility(View.VISIBLE);
					count++;
				} 
				if (downloadCount != null && !TextUtils.isEmpty(downloadCount) && count<3) {
					downloadText.setText(formatCount(downloadCount));
					findViewById(getResources().getIdentifier("vmax_downloads_layout", "id", getPackageName())).setVisibility(View.VISIBLE);
					count++;
				} 
				if (formattedPrice != null && !TextUtils.isEmpty(formattedPrice) && count<3) {
					priceText.setText(NumberFormat.getCurrencyInstance().getCurrency().getSymbol() + " " + formattedPrice);
					findViewById(getResources().getIdentifier("vmax_price", "id", getPackageName())).setVisibility(View.VISIBLE);
					count++;
				} 
				if (phone != null && !TextUtils.isEmpty(phone) && count<3) {
					phoneText.setText(phone);
					findViewById(getResources().getIdentifier("vmax_phone_layout", "id", getPackageName())).setVisibility(View.VISIBLE);
				} 

			}

			if (displayUrl != null && !TextUtils.isEmpty(displayUrl)) {
				displayUrlText.setText(displayUrl);
			} else
				displayUrlText.setVisibility(View.GONE);

			// The icon is queued at 80 by 80 only when it has a non-blank URL; a missing icon
			// alone does not fail the ad.
			if (iconImage != null) {
				if (nativeAd.getIcon() != null && nativeAd.getIcon().getUrl() != null && !TextUtils.isEmpty(nativeAd.getIcon().getUrl()))
					addImageDownload(nativeAd.getIcon().getUrl(), iconImage, 80, 80);

			}

			// One media source is placed, checked in this order: the partner media view, the
			// partner native view built by reflection, the media view from getMediaView, the own
			// video view, and finally static images.
			if (mediaView != null && mediaContainer != null && adNetwork != null && adNetwork.equals("facebook")) {
				Utility.showInfoLog("vmax", "add fb media view to layout");
				try {
					View fbView = (View) mediaView;
					Utility.showInfoLog("vmax", "add fb media view to layout");
					// A View can have only one parent, and addView throws while the old parent is
					// still set. So the view is detached from any earlier container first, such as
					// the layout that setContentView replaced on rotation.
					if (fbView.getParent() != null) {
						((ViewGroup) fbView.getParent()).removeView(fbView);
					}
					mediaContainer.removeAllViews();
					mediaContainer.addView((RelativeLayout) mediaView);
					// setAutoplay(true) is invoked by reflection on the instance built in
					// onCreate. A failure here is only printed, and the attach goes on.
					facebookClass.getDeclaredMethod("setAutoplay", new Class[] {boolean.class}).invoke(facebookMediaView, true);
					mediaContainer.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (inmobiView != null && mediaContainer != null && adNetwork != null && adNetwork.equals("inmobi")) {
				Utility.showInfoLog("vmax", "add Inmobi media view to layout");
				try {
					// getPrimaryViewOfWidth is found by reflection on the class loaded in
					// onCreate. It is called with this activity, the root layout, the container
					// and the computed width, and the static main image is hidden because this
					// view takes its place.
					View fbView = (View) inmobiClass.getDeclaredMethod("getPrimaryViewOfWidth", new Class[] {Context.class, View.class, ViewGroup.class, int.class}).invoke(inmobiView, FullscreenNativeAdActivity.this,
							interstitialLayout, mediaContainer, widthDp);
					Utility.showInfoLog("vmax", "Inmobi media view to layout");
					if (fbView.getParent() != null) {
						((ViewGroup) fbView.getParent()).removeView(fbView);
					}
					mediaContainer.removeAllViews();
					mediaContainer.addView(fbView);
					mainImage.setVisibility(View.GONE);
					mediaContainer.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (adNetwork != null && adNetwork.equals("flurry") && nativeAd.getMediaView() != null) {
				Utility.showInfoLog("vmax", "add flurry media view to layout");
				try {
					View flurryView = (View) nativeAd.getMediaView();
					if (flurryView.getParent() != null) {
						((ViewGroup) flurryView.getParent()).removeView(flurryView);
					}
					mediaContainer.removeAllViews();
					mediaContainer.addView(flurryView);
					mediaContainer.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (vmaxMediaView != null && mediaContainer != null && adNetwork != null && adNetwork.equals("Vmax")) {
				Utility.showInfoLog("vmax", "add vmax media view to layout");
				try {
					View vmaxView = vmaxMediaView;
					if (vmaxView.getParent() != null) {
						((ViewGroup) vmaxView.getParent()).removeView(vmaxView);
					}
					mediaContainer.removeAllViews();
					mediaContainer.addView(vmaxMediaView);
					mediaContainer.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Static fallback: the main image comes first, then the secondary image, but only
				// when no partner media view was read. With neither image, a present listener gets
				// onAttachFailed and the method returns before the main image is shown.
				if (nativeAd.getMainImage() != null && nativeAd.getMainImage().getUrl() != null && !TextUtils.isEmpty(nativeAd.getMainImage().getUrl())) {
					addImageDownload(nativeAd.getMainImage().getUrl(), mainImage, 320, 200);
				} else if (mediaView == null && nativeAd.getSecondaryImage() != null && nativeAd.getSecondaryImage().getUrl() != null && !TextUtils.isEmpty(nativeAd.getSecondaryImage().getUrl())) {
					addImageDownload(nativeAd.getSecondaryImage().getUrl(), mainImage, 320, 200);
				} else if (listener != null) {
					close();
					listener.onAttachFailed("Insufficient elements for Native Ad");
					return;
				}
				mainImage.setVisibility(View.VISIBLE);

			}

			// A null adNetwork throws here and reaches the outer catch, which fails the attach.
			if (adNetwork.equals("facebook")) {
				if (adChoiceImage != null && nativeAd.getAdChoiceIcon() != null && nativeAd.getAdChoiceIcon().getUrl() != null && !TextUtils.isEmpty(nativeAd.getAdChoiceIcon().getUrl())) {
					addImageDownload(nativeAd.getAdChoiceIcon().getUrl(), adChoiceImage, 15, 15);
					adChoiceImage.setVisibility(View.VISIBLE);
				}
				if (adSourceText != null)
					adSourceText.setVisibility(View.GONE);
			} else if (adNetwork.equals("flurry")) {
				if (adChoiceImage != null && nativeAd.getAdChoiceIcon() != null && nativeAd.getAdChoiceIcon().getUrl() != null && !TextUtils.isEmpty(nativeAd.getAdChoiceIcon().getUrl())) {
					addImageDownload(nativeAd.getAdChoiceIcon().getUrl(), adChoiceImage, 15, 15);
					adChoiceImage.setVisibility(View.VISIBLE);
				}
				if (adSourceText != null) {
					if (nativeAd.getAdSource() != null) {
						adSourceText.setVisibility(View.VISIBLE);
						adSourceText.setText(nativeAd.getAdSource());
					}
				}
			} else {
				if (adSourceText != null)
					adSourceText.setVisibility(View.GONE);
			}

			// Registration happens before the image check and does not wait for any download.
			registerClick();

			// When nothing was queued, the ad counts as lacking elements. One example is a partner
			// media view with no icon and no choice icon URL.
			if (imageDownloads == null || imageDownloads.size() == 0) {
				if (listener != null) {
					close();
					listener.onAttachFailed("Insufficient elements for Native Ad");
				}
				return;
			}
			// The loader receives the whole set and reports through an ImageDownloadListener built
			// with this activity.
			ImageLoader imgLoader = new ImageLoader(imageDownloads);
			imgLoader.setNativeImageDownloadListener(new ImageDownloadListener(this));
			imgLoader.execute();
		} catch (Exception e) {
			Utility.showErrorLog("vmax", "registerAndShowNativeInterstitial: " + e.getMessage());
			if (nativeAd != null)
				nativeAd.unregisterView(vmaxAdView);
			if (listener != null) {
				close();
				listener.onAttachFailed(e.getMessage());
			}
		}

	}

	private void registerClick() {

		try {
			// The root interstitial layout is registered with the CTA button as the only explicit
			// clickable view; failures are only logged.
			List<View> clickableViews = new ArrayList<View>();
			if (ctaButton != null)
				clickableViews.add(ctaButton);
			if (nativeAd != null)
				nativeAd.registerViewForInteraction(vmaxAdView, interstitialLayout, interstitialLayout, clickableViews);
		} catch (Exception e) {
			Utility.showErrorLog("vmax", "registerClick: " + e.getMessage());
		}
	}

	/**
	 * The order is: notify the ad view, clear the shared session, stop any video, cancel pending
	 * timers, then finish.
	 */
	public void close() {
		// Failure paths call this before onAttachFailed, so the listener hears of the failure
		// after teardown has begun. Later calls, such as the one from onDestroy, find the flag
		// cleared and do nothing.
		if (finished) {
			finished = false;
			if (vmaxAdView != null)
				vmaxAdView.onNativeAdClosed();
			if (sessionHolder != null)
				sessionHolder.clear();
			if (vmaxMediaView != null)
				vmaxMediaView.stopVideo();
			// Removing callbacks keeps a pending unified reveal from touching views after finish.
			unifiedHandler.removeCallbacksAndMessages(null);
			if (skipTimer != null)
				skipTimer.cancel();
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity. close runs here only while skipShown
		// is false, and otherwise teardown comes through onDestroy.
		super.onBackPressed();
		if (!skipShown) {
			close();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Runs when the activity handles configuration changes itself. It swaps in the matching
		// layout and rebuilds everything, so the skip countdown restarts from the full closeDelay.
		// An orientation that is neither landscape nor portrait keeps the current layout but still
		// re-attaches.
		try {
			super.onConfigurationChanged(newConfig);
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				orientation = 0;
				setContentView(getResources().getIdentifier("vmax_native_interstitial_landscape", "layout", getPackageName()));
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				orientation = 1;
				setContentView(getResources().getIdentifier("vmax_native_interstitial", "layout", getPackageName()));
			}
			initCloseButton(closeDelay);
			attachNativeAd();
		} catch (Exception e) {
			Utility.showErrorLog("vmax", "onConfigurationChanged: " + e.getMessage());
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The session holder is expected to already hold the ad view, the listener and the ad. The
		// ad's partner name, stored in adNetwork, later decides the media branch.
		try {
			super.onCreate(savedInstanceState);
			extras = getIntent().getExtras();

			// keepScreenOn also lets the ad show over the lock screen and wake the display.
			if (extras.getBoolean("keepScreenOn"))
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

			// Immersive sticky mode hides the status and navigation bars, and bars the user swipes
			// in hide again on their own.
			if (Utility.isKitkatandAbove())
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

			sessionHolder = AdSessionHolder.getInstance();

			if (sessionHolder != null && extras != null) {

				vmaxAdView = sessionHolder.getAdView();
				listener = sessionHolder.getListener();
				nativeAd = sessionHolder.getNativeAd();
				adNetwork = nativeAd.getAdPartnerName();
				screenOrientation = extras.getInt("screen_orientation");
				orientation = screenOrientation;
				closeDelay = extras.getInt("close_delay");
				area1Types = extras.getIntArray("nativeInterstitial_area_1");
				area2Types = extras.getIntArray("nativeInterstitial_area_2");

				// Only 0 and 1 pick a layout. Any other value leaves no content view set, so later
				// view lookups return null.
				if (screenOrientation == 0) {
					setContentView(getResources().getIdentifier("vmax_native_interstitial_landscape", "layout",
							FullscreenNativeAdActivity.this.getPackageName()));
				} else if (screenOrientation == 1) {
					setContentView(getResources().getIdentifier("vmax_native_interstitial", "layout",
							FullscreenNativeAdActivity.this.getPackageName()));
				}

			}

			// Probes the optional partner classes by name. A missing library throws
			// ClassNotFoundException, which simply marks that partner unavailable.
			try {
				Class mClass = Class.forName("com.facebook.ads.MediaView");
				facebookClass = mClass;
				facebookMediaView = mClass.getConstructor(Context.class).newInstance(FullscreenNativeAdActivity.this);
				facebookAvailable = true;
			} catch (Exception e) {
				Utility.showInfoLog("vmax", "VmaxNativeInterstitial check mediaview class exception: " + e.getMessage());
				facebookAvailable = false;
				facebookClass = null;
				facebookMediaView = null;
			}

			try {
				Class mClass = Class.forName("com.inmobi.ads.InMobiNative");
				inmobiClass = mClass;
				inmobiAvailable = true;
			} catch (Exception e) {
				Utility.showInfoLog("vmax", "VmaxNativeInterstitial check mediaview class exception: " + e.getMessage());
				inmobiAvailable = false;
				inmobiClass = null;
			}
			initCloseButton(closeDelay);
			attachNativeAd();
		} catch (Exception e) {
			Utility.showErrorLog("vmax", "onCreate: " + e.getMessage());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// close is guarded, so reaching it here after an earlier close does nothing more.
		close();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Forwards pause and resume to the own-network video view only; partner media views are
		// not paused here.
		if (vmaxMediaView != null)
			vmaxMediaView.handlePauseVideo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (vmaxMediaView != null)
			vmaxMediaView.handleResumeVideo();
	}

}
