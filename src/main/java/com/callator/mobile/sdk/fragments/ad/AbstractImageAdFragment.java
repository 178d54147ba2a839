package com.callator.mobile.sdk.fragments.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.callator.mobile.dao.AdsDao;
import com.callator.mobile.model.Ad;
import com.callator.mobile.model.AdLog;
import com.callator.mobile.sdk.dao.AdSystemSettingsDao;
import com.callator.mobile.sdk.fragments.FullScreenFragmentInfo;
import com.callator.mobile.sdk.service.ad.AdTrigger;
import com.callator.mobile.sdk.service.ad.AdTriggerContext;
import com.callator.mobile.service.AdLogService;
import com.callator.mobile.service.AdService;
import com.callator.mobile.utils.log.Logger;
import com.galsavik.join.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

/**
 * Base of the full-screen ad fragments that {@link com.callator.mobile.sdk.activity.AdActivity} hosts. It loads the
 * ad named in its arguments, shows it through {@link #showAdContent}, closes it after the display timeout unless the
 * user interacts, and logs the view (with {@link #eventProperties}) when the screen goes.
 */
public abstract class AbstractImageAdFragment extends Fragment {

    private static final String TAG = "AbstractImageAdFragment";
    private static final String ARG_AD_ID = "ad_id", ARG_TRIGGER_CONTEXT = "trigger_context";

    /** Where the ad is shown from. */
    public static class AdToShowContext {
        private final AdTriggerContext triggerContext;

        AdToShowContext(AdTriggerContext triggerContext) {
            this.triggerContext = triggerContext;
        }

        /** The user opened the ad again from the offers gallery. */
        public boolean isShownFromCallatorGalleryActivity() {
            return triggerContext != null && triggerContext.getAdTrigger() == AdTrigger.GALLERY;
        }
    }

    protected Ad mAd;
    protected Bitmap image;
    protected AdLog adLog;
    protected AdService adService;
    protected AdSystemSettingsDao adSystemSettingsDao;
    protected Bundle eventProperties;
    protected AdToShowContext adToShowContext;
    /** Set once the user acted on the ad (clicked, submitted); the ad then needs no reminder. */
    protected boolean adClickedDoNotUseReminder;
    protected View cancelAdButton;

    private AdTriggerContext triggerContext;
    private long shownAt;
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.d(TAG, "Ad display timeout, closing");
            notifyCloseMeRequest();
        }
    };

    public static <T extends AbstractImageAdFragment> T withArguments(T fragment, long adId, AdTriggerContext triggerContext) {
        Bundle args = new Bundle();
        args.putLong(ARG_AD_ID, adId);
        args.putParcelable(ARG_TRIGGER_CONTEXT, triggerContext);
        fragment.setArguments(args);
        return fragment;
    }

    public abstract FullScreenFragmentInfo getFragmentInfo(Context context);

    /** Shows the ad in the views of the fragment's layout. */
    protected abstract void showAdContent(Ad ad, AdTriggerContext triggerContext);

    /** The ad's image file. */
    protected abstract FileInputStream getImageFileInputStream() throws FileNotFoundException;

    protected abstract boolean hasAdControls();

    /** Whether a shown ad goes to the offers gallery. */
    protected abstract boolean shouldSaveToGallery();

    /** Sets up the ad controls of the footer. */
    protected void initUi() {
        View footer = getView() == null ? null : getView().findViewById(R.id.ad_view_footer);
        if (footer != null) {
            footer.setVisibility(hasAdControls() ? View.VISIBLE : View.GONE);
        }
    }

    /** True when the ad could not be shown; the view is then neither counted nor logged. */
    protected boolean displayError() {
        return false;
    }

    /** False while the ad handles the back key itself. */
    public boolean allowBackPressed() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.callator_image_ad_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = requireContext();
        adService = new AdService(context);
        adSystemSettingsDao = new AdSystemSettingsDao(context);
        eventProperties = new Bundle();
        triggerContext = requireArguments().getParcelable(ARG_TRIGGER_CONTEXT);
        adToShowContext = new AdToShowContext(triggerContext);
        Ad ad = new AdsDao(context).findById(requireArguments().getLong(ARG_AD_ID));
        if (ad == null) {
            Logger.d(TAG, "Ad not found, closing");
            requireActivity().finish();
            return;
        }
        cancelAdButton = requireView().findViewById(R.id.callator_ad_cancel);
        initUi();
        adLog = AdLog.createAdLog(ad, new Date());
        adService.prepareForView(ad);
        shownAt = SystemClock.uptimeMillis();
        mAd = ad;
        showAdContent(ad, triggerContext);
        if (displayError()) {
            adLog = null;
        } else {
            afterShowAd();
        }
    }

    /** Counts the view, keeps the ad in the gallery if it should, and arms the display timeout. */
    protected void afterShowAd() {
        if (shouldSaveToGallery() && !mAd.getSaved()) {
            mAd.setSaved(true);
            adLog.setAdSaved(true);
            adLog.setDateOfSave(new Date());
        }
        mAd.incrementView();
        adService.updateAd(mAd);
        int timeoutSeconds = getResources().getInteger(R.integer.callator_ad_display_timeout_seconds);
        if (timeoutSeconds > 0) {
            timeoutHandler.postDelayed(timeoutRunnable, timeoutSeconds * 1000L);
        }
    }

    protected void removeAdTimeoutHandler() {
        timeoutHandler.removeCallbacks(timeoutRunnable);
    }

    protected void initCancelAdButton() {
        cancelAdButton.setVisibility(View.VISIBLE);
        cancelAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventProperties.putBoolean("dismissWithX", true);
                notifyCloseMeRequest();
            }
        });
    }

    /** Asks the hosting screen to close the ad. */
    protected void notifyCloseMeRequest() {
        removeAdTimeoutHandler();
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** The ad's image, or null when it has none or it cannot be read. */
    protected Bitmap openAdImage() {
        FileInputStream in = null;
        try {
            in = getImageFileInputStream();
            return BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            Logger.logException(e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        removeAdTimeoutHandler();
        if (adLog != null && mAd != null) {
            adLog.setAdViewDuration(SystemClock.uptimeMillis() - shownAt);
            AdTrigger trigger = triggerContext == null ? null : triggerContext.getAdTrigger();
            new AdLogService(requireContext()).saveAdLog(adLog, mAd, trigger == null ? null : trigger.getTriggerTypeValue(),
                    eventProperties);
            adLog = null;
        }
        super.onDestroy();
    }
}
