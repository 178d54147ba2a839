/*
 * Shows a survey ad inside a full-screen image ad fragment. It loads the campaign's theme and
 * survey definition files, picks a background, and hands the survey screen to SurveyUiHelper,
 * which reports back through the SurveyUiListener callbacks below. showAdContent drives setup in a
 * fixed order: background, then theme (both the action bar and the helper take it), then the
 * definition JSON from the campaign file or else from the legacy content path. mSurveyUiHelper,
 * mIsSubmitClicked and mSurveyTheme link that setup to the later callbacks. Submit records a
 * click, may open a thank-you screen and finishes the activity, while onPause auto-submits once
 * the user has interacted without submitting.
 */
package com.callator.mobile.sdk.fragments.survey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.callator.mobile.model.Ad;
import com.callator.mobile.sdk.HostApplication;
import com.callator.mobile.sdk.CallatorService;
import com.callator.mobile.sdk.activity.ThankYouActivity;
import com.callator.mobile.sdk.fragments.FullScreenFragmentInfo;
import com.callator.mobile.sdk.fragments.ad.AbstractImageAdFragment;
import com.callator.mobile.sdk.model.survey.ui.SurveyTheme;
import com.callator.mobile.sdk.model.survey.ui.SurveyThemeParent;
import com.callator.mobile.sdk.service.ad.AdTriggerContext;
import com.callator.mobile.sdk.utils.ResourcesHelper;
import com.callator.mobile.service.AdDeliveryHelper;
import com.callator.mobile.utils.log.Logger;
import com.galsavik.join.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

public class SurveyFragment extends AbstractImageAdFragment implements SurveyUiListener {

    private static final String TAG = SurveyFragment.class.getName();

    /**
     * Keys passed to AdDeliveryHelper.getCampaignFile to find the campaign's survey JSON and theme
     * JSON files.
     */
    public static final String SURVEY_DEFINITION_KEY = "configs_surveyDefinition";
    public static final String SURVEY_THEME_DEFINITION_KEY = "configs_surveyThemeDefinition";

    /**
     * Keys for the campaign's optional survey background image and thank-you screen image; when
     * either file is absent, the static background or no thank-you screen is used.
     */
    public static final String BCK_IMAGE_FILE_KEY = "images_surveyBackground";
    public static final String THANKYOU_BCK_IMAGE_FILE_KEY = "images_THANKYOUBCK";

    /**
     * Created only in showAdContent when a definition reader could be opened. While it is null,
     * back presses are allowed and onPause submits nothing.
     */
    private SurveyUiHelper mSurveyUiHelper = null;
    /**
     * Set on submit so that onPause does not send a second "auto" response for a survey already
     * submitted.
     */
    private boolean mIsSubmitClicked = false;
    private View mPageNavigation = null;
    private ImageView mServerBckImageView = null;
    /**
     * Set by displayServerBackgroundImage and read by getImageFileInputStream, so it must be
     * assigned before openAdImage is called.
     */
    private File mServerBckImageFile = null;
    /**
     * True when no survey UI could be added and the activity was finished; returned by
     * displayError.
     */
    private boolean mDisplayError = false;

    private Context mContext;
    private SurveyTheme mSurveyTheme;

    public SurveyFragment(){
    }

    /**
     * If we use server background image display it, otherwise inflate and use background view stub form the fragment layout
     * @param activity
     * @param ad
     */
    private void displayBackgroundImage(FragmentActivity activity, Ad ad){
        // 1. Try to display server background image
        if(displayServerBackgroundImage(activity, ad)){
            Logger.d(TAG, "displayBackgroundImage: Using server background image");
        }
        // 2. Use static background image container / fragment view stub
        else {
            // Fallback when the campaign has no background file. Exactly one of the two background
            // stubs is inflated per display.
            ViewStub backgroundImageStubView = (ViewStub) activity.findViewById(R.id.callator_img_survey_background_stub);
            // inflate the ViewStub to show the background imageview
            backgroundImageStubView.inflate();
            Logger.d(TAG, "displayBackgroundImage: Using static background image container");
        }
    }

    /**
     * Display server background image if exists.
     *
     * @param activity
     * @param ad
     * @return
     */
    private boolean displayServerBackgroundImage(FragmentActivity activity, Ad ad){
        // get virtual file
        mServerBckImageFile = new AdDeliveryHelper(activity.getApplicationContext()).getCampaignFile(ad.getCampaignId(), BCK_IMAGE_FILE_KEY);

        // If server image exists, show it.
        boolean serverImageAvailable = (mServerBckImageFile != null) && mServerBckImageFile.exists();
        Logger.d(TAG, String.format("displayServerBackgroundImage: mServerBckImageFile: %s, exists: %b", mServerBckImageFile == null ? "null" : mServerBckImageFile.toString(), serverImageAvailable));
        if(serverImageAvailable) {
            // inflate replaces the stub with its layout and returns the inflated view, which this
            // layout is expected to make an ImageView.
            ViewStub backgroundImageStubView = (ViewStub) activity.findViewById(R.id.callator_img_survey_server_background_stub);
            mServerBckImageView = (ImageView)backgroundImageStubView.inflate();

            // openAdImage reads through the getImageFileInputStream override, which opens the file
            // checked just above. A null bitmap leaves the view empty, yet true is still returned,
            // so the static stub is not used.
            image = openAdImage();
            if(image != null){
                mServerBckImageView.setImageBitmap(image);
            }
        }

        // True tells displayBackgroundImage that the server stub was inflated, so it skips the
        // static one.
        return serverImageAvailable;
    }

    @Override
    public FullScreenFragmentInfo getFragmentInfo(Context context) {
        FullScreenFragmentInfo fragmentInfo = new FullScreenFragmentInfo();
        // The action bar stays visible because SurveyActionBarHelper puts the survey header and
        // its controls there.
        fragmentInfo.setActionBarVisible(true);
        return fragmentInfo;
    }
    /**
     * Resolves a view by its resource name through ResourcesHelper rather than by an R constant,
     * so the name must match an id in the host layout.
     */
    private View findViewById(FragmentActivity activity, String matcher){
        int id = ResourcesHelper.getId(activity, matcher);
        return activity.findViewById(id);
    }

    /**
     * Requests the fragment to display the survey ad.
     *
     * @param ad         Ad to display
     * @param triggerContext Trigger context where the ad is requested.
     */
    @Override
    protected void showAdContent(Ad ad, AdTriggerContext triggerContext) {
        // Stored before the host check, since the submit, dismiss and attribute callbacks all read
        // mAd.
        mAd = ad;

        FragmentActivity activity = getActivity();
        // Only AppCompatActivity hosts are handled, because setupActionBar needs one. Other hosts
        // get no survey, and mDisplayError stays false.
        if(activity instanceof AppCompatActivity == false){
            return;
        }

        // The application context is kept for showThankYouIfNecessary, which runs after this
        // fragment's activity may already be finishing.
        mContext = activity.getApplicationContext();
        AppCompatActivity actionBarActivity = (AppCompatActivity) activity;

        // Show it in the main layout
        View rootLayout = findViewById(activity, "callator_survey_layout");
        rootLayout.setVisibility(View.VISIBLE);

        // Display image
        displayBackgroundImage(activity, ad);

        // May be null when the theme file is missing or cannot be decoded; later code falls back
        // to resource defaults.
        mSurveyTheme = getThemeObject(activity, ad);

        SurveyActionBarHelper.setupActionBar(actionBarActivity, mSurveyTheme, this);

        mPageNavigation = findViewById(activity, "callator_survey_page_navigation");

        try {
            Reader jsonReader = getJsonReader(activity, ad);
            if(jsonReader == null) {
                // attempt to load from the legacy location
                Logger.d(TAG, "Falling back to using the legacy JSON location");
                // The legacy location is the ad's content path opened as a private app file.
                jsonReader = getLegacyJsonReader(activity, ad);
            }
            if(jsonReader != null) {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);

                // Display metrics are passed so the helper can size the survey content for this
                // screen.
                mSurveyUiHelper = new SurveyUiHelper(
                        activity,
                        activity.getLayoutInflater(),
                        metrics,
                        this,
                        (ViewGroup) findViewById(activity, "callator_survey_content"),
                        findViewById(activity, "callator_survey_button_back"),
                        findViewById(activity, "callator_survey_button_next"),
                        findViewById(activity, "callator_survey_button_submit"),
                        jsonReader,
                        mSurveyTheme,
                        getCorrelationId(triggerContext),
                        null);
                mSurveyUiHelper.addSurveyUi();
            } else {
                Logger.d(TAG, "Could not create JSON reader");
            }

        } catch (Exception e){
            // Any setup failure is only logged; the isUiAdded check below turns it into the error
            // path.
            Logger.logException(e);
        }

        // A missing helper or a UI that failed to build marks the display as an error and finishes
        // the host activity; the button setup below still runs.
        if (mSurveyUiHelper == null || !mSurveyUiHelper.isUiAdded()){
            Logger.d(TAG, "No SurveyUiHelper created or UI not added (logs above), finishing activity.");
            mDisplayError = true;
            activity.finish();
        }

        // Show the cancel button only when there is no header bar
        boolean displayXButton = getResources().getBoolean(R.bool.callator_enable_survey_x_button_enabled);
        boolean displayHeaderBar = getResources().getBoolean(R.bool.callator_enable_survey_header);
        // A theme value overrides the resource flag. For example, with the X-button resource true,
        // a theme header value of 0 gives displayHeaderBar false, so the cancel button is shown; a
        // value of 1 hides it.
        if(mSurveyTheme != null && mSurveyTheme.enable_survey_header != null) {
            displayHeaderBar = mSurveyTheme.enable_survey_header > 0;
        }

        if(displayXButton && !displayHeaderBar) {
            initCancelAdButton();
        }
        else{
            cancelAdButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a unique call uuid string.
     *
     * @param triggerContext {@link AdTriggerContext} with the call info
     * @return Unique call uuid as a String or {@code null}
     */
    private String getCorrelationId(AdTriggerContext triggerContext) {
        // A missing call UUID gives a null correlation id, which is passed to SurveyUiHelper as
        // is.
        UUID callUUID = triggerContext.getCallUUID();
        String result = null;
        String tag = "getCorrelationId: ";
        if (callUUID == null) {
            Logger.d(TAG, tag + "Call UUID not found");
        } else {
            result = callUUID.toString();
            Logger.d(TAG, tag + "Call UUID = " + result);
        }
        return result;
    }

    @Override
    protected FileInputStream getImageFileInputStream() throws FileNotFoundException {
        // Backs openAdImage for the server background. It throws instead of returning null when no
        // usable file was found.
        if(mServerBckImageFile != null && mServerBckImageFile.exists()){
            return new FileInputStream(mServerBckImageFile);
        }
        else {
            throw new FileNotFoundException("Can not open server bck image file, invalid variable value");
        }
    }

    @Override
    protected boolean hasAdControls() {
        // A survey has no image-ad controls, and its image is never offered for saving to the
        // gallery.
        return false;
    }

    @Override
    protected boolean shouldSaveToGallery() {
        return false;
    }

    /**
     * Returns a reader over the campaign's survey definition file, or null when the file is
     * missing or cannot be opened. The reader is not closed here; showAdContent passes it to
     * SurveyUiHelper.
     */
    private Reader getJsonReader(Context context, Ad ad){
        String contentPath = ad.getContentPath();
        Logger.d(TAG, String.format("getJsonReader(%s)", contentPath));
        Reader reader = null;
        FileInputStream fis = null;
        try {
            File file = new AdDeliveryHelper(context).getCampaignFile(ad.getCampaignId(), SURVEY_DEFINITION_KEY);
            boolean exists = (file != null) && file.exists();
            Logger.d(TAG, String.format("getJsonReader: surveyDefinitionFile: %s, exists: %b", file == null ? "null" : file.toString(), exists));
            if(exists) {
                fis = new FileInputStream(file);
                reader = new InputStreamReader(fis);
            }
        } catch (Exception e) {
            Logger.d(TAG, String.format("Can not create reader for: %s", contentPath));
            Logger.logException(e);
            if(fis != null) {
                try {
                    fis.close();
                } catch (IOException ioException) {
                    Logger.logException(ioException);
                }
            }
        }
        return reader;
    }

    /**
     * Opens the content path as a file in the app's private storage via openFileInput. It returns
     * null on any failure, which leaves showAdContent with no reader.
     */
    private Reader getLegacyJsonReader(Context context, Ad ad){
        String contentPath = ad.getContentPath();
        Logger.d(TAG, String.format("getLegacyJsonReader(%s)", contentPath));
        Reader reader = null;
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(contentPath);
            reader = new InputStreamReader(fis);
        } catch (Exception e) {
            Logger.d(TAG, String.format("Can not create legacy reader for: %s", contentPath));
            Logger.logException(e);
            if(fis != null) {
                try {
                    fis.close();
                } catch (IOException ioException) {
                    Logger.logException(ioException);
                }
            }
        }
        return reader;
    }

    /**
     * Parses the theme JSON, whose theme object sits under the definition field of
     * SurveyThemeParent. Both a missing file and a decode failure give null.
     */
    private SurveyTheme getThemeObject(Context context, Ad ad){
        String contentPath = ad.getContentPath();
        Logger.d(TAG, String.format("getThemeJsonReader(%s)", contentPath));
        SurveyTheme surveyTheme = null;
        Reader reader = null;
        FileInputStream fis = null;
        try {
            File file = new AdDeliveryHelper(context).getCampaignFile(ad.getCampaignId(), SURVEY_THEME_DEFINITION_KEY);
            boolean exists = (file != null) && file.exists();
            Logger.d(TAG, String.format("getThemeJsonReader: surveyThemeDefinitionFile: %s, exists: %b", file == null ? "null" : file.toString(), exists));
            if(exists) {
                fis = new FileInputStream(file);
                reader = new InputStreamReader(fis);
                Gson gson = new Gson();
                try {
                    SurveyThemeParent surveyThemeParent = gson.fromJson(reader, SurveyThemeParent.class);
                    if(surveyThemeParent != null) {
                        surveyTheme = surveyThemeParent.definition;
                    }
                } catch (Exception e) {
                    Logger.d(TAG, String.format("Can not decode theme for: %s", contentPath));
                    // A decode failure is printed and swallowed, so the survey still shows with
                    // the default styling.
                    e.printStackTrace();
                }
                try {
                    // Closing the InputStreamReader also closes the FileInputStream under it.
                    reader.close();
                } catch (IOException ioException) {
                    Logger.logException(ioException);
                }
            }
        } catch (Exception e) {
            Logger.d(TAG, String.format("Can not create theme reader for: %s", contentPath));
            Logger.logException(e);
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException ioException) {
                    Logger.logException(ioException);
                }
            }
            if(fis != null) {
                try {
                    fis.close();
                } catch (IOException ioException) {
                    Logger.logException(ioException);
                }
            }
        }
        return surveyTheme;
    }

    @Override
    public boolean allowBackPressed() {
        boolean allowBack = true;
        if(mSurveyUiHelper != null){
            // A true result from the helper means it handled the back press itself, so the
            // fragment must not handle it as well.
            allowBack = mSurveyUiHelper.onBackPressed() == false;
        }
        return allowBack;
    }

    @Override
    public void onSurveyUserInteraction() {
        Logger.d(TAG, "onSurveyUserInteraction()");
        // if user interacts with the ad we will not close it for him
        removeAdTimeoutHandler();
    }

    @Override
    public void onDismissSurvey() {
        // With no ad or no event properties the dismiss is ignored and the survey stays open.
        if (mAd != null && eventProperties != null) {
            // signal dismiss via X in properties
            eventProperties.putBoolean("dismissWithX", true);

            // close the ad fragment
            if(adToShowContext.isShownFromCallatorGalleryActivity()){
                // if the ad was shown from the gallery, we have to close the whole activity!
                getActivity().finish();
            } else {
                // use the existing API for closing ads
                notifyCloseMeRequest();
            }
        }
    }

    @Override
    public void onSurveySubmitClicked() {
        // Record that submit was clicked since onPause logic needs this
        mIsSubmitClicked = true;
        adClickedDoNotUseReminder = true;
        // Incrementing click counts
        recordAdClick();
        // The thank-you screen is started before this activity finishes; it runs as a new cleared
        // task, so it does not depend on this one.
        showThankYouIfNecessary();
        // Close ad fragment
        Activity activity = getActivity();
        if(activity != null){
            activity.finish();
        }
    }

    @Override
    public Map<String, Object> onSupplySurveySubmissionAttributes() {
        Map<String, Object> attrs = null;
        // Returns null when no host application is registered, which leaves the submission without
        // extra attributes.
        HostApplication hostApplication = CallatorService.getHostApplication();
        if(hostApplication != null){
            String urlEncodedTags = mAd.getHumanReadableTags();
            attrs = hostApplication.onSupplySurveySubmissionAttributes(String.valueOf(mAd.getCampaignId()), urlEncodedTags);
        }
        return attrs;
    }

    @Override
    public void onPause() {
        Logger.d(TAG, "onPause()");

        // Only a survey the user interacted with is auto-submitted and closed on pause; an
        // untouched one stays open to be resumed.
        if(mSurveyUiHelper != null && mSurveyUiHelper.didUserInteract()){
            Logger.d(TAG, String.format("onPause: User did interact with the survey UI (already submitted: %b)", mIsSubmitClicked));
            if(!mIsSubmitClicked) {
                if(mSurveyUiHelper != null) {
                    Logger.d(TAG, "onPause: Submitting (possibly partial) response");
                    // "auto" labels the response as sent on pause rather than by the submit
                    // button; it can be a partial answer.
                    mSurveyUiHelper.submitResponse("auto");
                }
            }
            // super.onPause runs before finish, in both branches.
            super.onPause();
            // Finally close the fragment
            Activity activity = getActivity();
            if(activity != null){
                activity.finish();
            }
        }
        else{
            Logger.d(TAG, "onPause: Skipping partial submission, no survey interaction recorded");
            super.onPause();
        }
    }

    private void recordAdClick(){
        adService.onAdClicked(mAd);
        // Save click count
        adSystemSettingsDao.incremenetAndGetAdTotalClicksCount();

        // The action date is recorded only on the first action, so later clicks keep the original
        // date.
        if (adLog != null && adLog.getDateOfAction() == null) {
            adLog.setDateOfAction(new Date());
        }
    }

    private void showThankYouIfNecessary(){
        // Uses mContext from showAdContent, so this expects setup to have passed the
        // AppCompatActivity check.
        AdDeliveryHelper helper = new AdDeliveryHelper(mContext.getApplicationContext());
        File file = helper.getCampaignFile(mAd.getCampaignId(), THANKYOU_BCK_IMAGE_FILE_KEY);
        boolean exists = (file != null) && file.exists();
        Logger.d(TAG, String.format("showThankYouIfNecessary: THANKYOU_BCK_IMAGE_FILE_KEY: %s, exists: %b", file == null ? "null" : file.toString(), exists));
        if(exists) {
            Intent intent = new Intent(mContext, ThankYouActivity.class);
            // Only the image path is passed; ThankYouActivity opens the file itself.
            intent.putExtra("image_file", file.getAbsolutePath());

            // Pass the theme so that the styling is consistent
            if(mSurveyTheme != null) {
                intent.putExtra("theme", mSurveyTheme);
            }

            // NEW_TASK is needed to start an activity from an application context. CLEAR_TASK and
            // EXCLUDE_FROM_RECENTS keep the thank-you screen in its own fresh task, out of the
            // recents list.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void afterShowAd() {
        super.afterShowAd();
        // Hide (the pseudo) footer - buttons & more on embedded ad, so that the content is on full screen
        FragmentActivity activity = getActivity();
        if(activity != null){
            // Hiding the footer shown on embedded ads lets the survey fill the screen.
            View footer = findViewById(activity, "ad_view_footer");
            footer.setVisibility(View.GONE);
        }
    }

    /**
     * A survey has no ad controls, so no base controls are set up.
     */
    @Override
    protected void initUi() {
        // there is no ad controls
    }

    @Override
    public void onSetSurveyTitle(final CharSequence title) {
        FragmentActivity activity = getActivity();
        // An empty title leaves the title view as the layout sets it, so no blank title bar
        // appears.
        if (activity != null && !TextUtils.isEmpty(title)) {
            TextView titleView = (TextView)findViewById(activity, "callator_survey_title");
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    @Override
    public void onShowPageNavigationBar(boolean show) {
        if(mPageNavigation != null){
            // Only hiding is handled: passing true does nothing, so once hidden the bar stays
            // hidden for this display.
            if(show == false) {
                mPageNavigation.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reports the error state set in showAdContent when the survey UI could not be built.
     */
    @Override
    protected boolean displayError() { return mDisplayError; }
}
