/*
 * Displays an ad full screen and records the showing. A stored ad whose category is SURVEY is
 * handed to a survey fragment, and everything else is loaded into a WebView. For a WebView ad with
 * an id, onCreate opens a log and notes the start time, and a tap runs the click handling. When
 * the screen really exits, onDestroy counts the view, stores the ad and saves the log with the
 * time shown.
 */
package com.callator.mobile.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.callator.mobile.model.Ad;
import com.callator.mobile.model.AdLog;
import com.callator.mobile.sdk.dao.AdSystemSettingsDao;
import com.callator.mobile.sdk.dao.SubscriberSettingsDao;
import com.callator.mobile.sdk.fragments.ad.AbstractImageAdFragment;
import com.callator.mobile.sdk.fragments.ad.AdUiHelper;
import com.callator.mobile.sdk.fragments.survey.SurveyFragment;
import com.callator.mobile.sdk.service.ad.AdTriggerContext;
import com.callator.mobile.service.AdDeliveryHelper;
import com.callator.mobile.service.AdLogService;
import com.callator.mobile.service.AdService;

import java.util.Date;

/**
 * Shows an ad's content (image or HTML, a WebM video or an animated GIF resource) full screen.
 * A tap follows the ad's link; leaving the screen logs the view. A survey ad is shown (and logged) by its fragment.
 */
public class AdActivity extends AppCompatActivity {

    private static final String EXTRA_AD_ID = "ad_id", EXTRA_CONTENT = "content", EXTRA_DISPLAY_FORMAT = "display_format",
            EXTRA_TRIGGER_CONTEXT = "trigger_context", EXTRA_OVERLAY_SIZE = "overlay_size", EXTRA_RATIO = "ratio";

    /**
     * NEW_TASK lets a service or receiver context, not only an activity, start this screen.
     */
    public static void showAdActivity(Context context, long adId, String content, String displayFormat,
                                      AdTriggerContext triggerContext, int overlaySize, float ratio) {
        context.startActivity(new Intent(context, AdActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_AD_ID, adId)
                .putExtra(EXTRA_CONTENT, content)
                .putExtra(EXTRA_DISPLAY_FORMAT, displayFormat)
                .putExtra(EXTRA_TRIGGER_CONTEXT, triggerContext)
                .putExtra(EXTRA_OVERLAY_SIZE, overlaySize)
                .putExtra(EXTRA_RATIO, ratio));
    }

    /**
     * The URL is HTML-escaped inside the src attribute, so quotes in it cannot end the attribute.
     * The page starts with '<', so onCreate loads it as inline HTML.
     */
    public static void showWebm(Context context, String url, int flags, AdTriggerContext triggerContext) {
        showContent(context, "<html><body style=\"margin:0\"><video src=\"" + android.text.TextUtils.htmlEncode(url)
                + "\" autoplay style=\"width:100%\"></video></body></html>", flags, triggerContext);
    }

    public static void showAnimatedGif(Context context, String resourceName, int flags, AdTriggerContext triggerContext) {
        showContent(context, "file:///android_asset/" + resourceName, flags, triggerContext);
    }

    /**
     * No ad id goes into the intent, so onCreate reads -1 and finds no ad, and this content is
     * neither logged nor clickable. Flags from the caller are ORed with NEW_TASK.
     */
    private static void showContent(Context context, String content, int flags, AdTriggerContext triggerContext) {
        context.startActivity(new Intent(context, AdActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | flags)
                .putExtra(EXTRA_CONTENT, content)
                .putExtra(EXTRA_TRIGGER_CONTEXT, triggerContext));
    }

    private Ad ad;
    private AdLog adLog;
    private long shownAt;
    private boolean clicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = getIntent().getStringExtra(EXTRA_CONTENT);
        // -1 marks a missing id. Any negative id skips the lookup and leaves ad null.
        long adId = getIntent().getLongExtra(EXTRA_AD_ID, -1);
        ad = adId < 0 ? null : new com.callator.mobile.dao.AdsDao(this).findById(adId);
        // Only a stored ad can take the survey path, which returns before the WebView and the
        // AdLog are set up.
        if (ad != null && new AdDeliveryHelper(this).getCategory(ad) == AdDeliveryHelper.AdCategory.SURVEY) {
            AbstractImageAdFragment fragment = new SurveyFragment();
            if (!fragment.getFragmentInfo(this).isActionBarVisible()) {
                getSupportActionBar().hide();
            }
            // On recreation the fragment manager restores the fragment, so it is added only on a
            // first start.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().replace(android.R.id.content, AbstractImageAdFragment
                        .withArguments(fragment, adId, getIntent().<AdTriggerContext>getParcelableExtra(EXTRA_TRIGGER_CONTEXT))).commit();
            }
            return;
        }
        getSupportActionBar().hide();
        WebView webView = new WebView(this);
        // Content starting with '<' is treated as inline HTML and anything else as a URL. Null
        // content leaves the page blank.
        if (content != null && content.startsWith("<")) {
            webView.loadData(content, "text/html", "utf-8");
        } else if (content != null) {
            webView.loadUrl(content);
        }
        webView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClicked();
            }
        });
        setContentView(webView);
        // Without an ad, adLog stays null, which onDestroy checks. uptimeMillis is not moved by
        // wall-clock changes.
        if (ad != null) {
            adLog = AdLog.createAdLog(ad, new Date());
            shownAt = SystemClock.uptimeMillis();
        }
    }

    private void onAdClicked() {
        // Once a click has been handled, further taps do nothing. A failed attempt leaves clicked
        // false, so a later tap tries again.
        if (ad == null || clicked) {
            return;
        }
        AdService adService = new AdService(this);
        Bundle logInfo = new AdLogService(this).createLogInfo(adLog, ad, triggerValue(), new Bundle(), false);
        clicked = AdUiHelper.handleClick(this, false, false, ad, adService, new AdSystemSettingsDao(this),
                new SubscriberSettingsDao(this), adLog, new Bundle(), logInfo);
        // The screen finishes only on a handled click, and onDestroy then saves the view.
        if (clicked) {
            finish();
        }
    }

    private String triggerValue() {
        AdTriggerContext triggerContext = getIntent().getParcelableExtra(EXTRA_TRIGGER_CONTEXT);
        return triggerContext == null || triggerContext.getAdTrigger() == null ? null
                : triggerContext.getAdTrigger().getTriggerTypeValue();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // A survey fragment can refuse Back. Other content closes as usual.
        if (!(fragment instanceof AbstractImageAdFragment) || ((AbstractImageAdFragment) fragment).allowBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // isFinishing separates a real exit from a destroy caused by a configuration change, so
        // the view is counted and saved only on exit. adLog is set only when ad is, so ad is
        // non-null here.
        if (adLog != null && isFinishing()) {
            AdService adService = new AdService(this);
            ad.incrementView();
            adService.updateAd(ad);
            // Example: an ad shown at uptime 10,000 ms and closed at 14,500 ms gets a duration of
            // 4,500 ms.
            adLog.setAdViewDuration(SystemClock.uptimeMillis() - shownAt);
            new AdLogService(this).saveAdLog(adLog, ad, triggerValue(), null);
        }
        super.onDestroy();
    }
}
