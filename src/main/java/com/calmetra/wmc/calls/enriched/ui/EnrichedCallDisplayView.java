package com.calmetra.wmc.calls.enriched.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.controllers.CallsController;
import com.calmetra.wmc.calls.enriched.EnrichedCallManagerHolder;
import com.calmetra.wmc.calls.enriched.EnrichedCallUtils;
import com.calmetra.wmc.calls.ui.CallFragment;
import com.calmetra.wmc.location.LocationManager;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ImageSize;
import com.calmetra.wmc.utils.UriUtils;

import java.util.List;

import unnamed.EnrichedCallData;
import unnamed.CallInfo;
import unnamed.CallUtils;
import unnamed.EnrichedCallDisplayDialog;
import unnamed.ProtocolSelector;
import unnamed.AvatarControllerParams;
import unnamed.UiLog;
import unnamed.AvatarDefaults;
import unnamed.AvatarShape;

/**
 * Scroll view that shows the enriched data of the current call: contact photo, subject, urgent
 * flag and location. The child views are looked up in onFinishInflate, so the inflated layout must
 * contain all four of them.
 */
public class EnrichedCallDisplayView extends ScrollView {

    /**
     * Parent fragment.
     */
    BaseFragment parentFragment;

    /**
     * Current call URI.
     */
    URI currentUri;

    /**
     * Calls controller.
     */
    CallsController controller;

    /**
     * indicates if urgent view is enabled in this enriched call.
     */
    private boolean urgentViewEnabled;

    // Subject

    /**
     * Current call subject.
     */
    private TextView subjectView;

    // Urgent

    /**
     * Urgent indicator view.
     */
    TextView urgentView;

    /**
     * Current call location.
     */
    TextView locationView;

    // Photo

    /**
     * Current call picture.
     */
    ImageView photoView;

    public EnrichedCallDisplayView(Context context) {
        super(context);
    }

    public EnrichedCallDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnrichedCallDisplayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Private methods

    private synchronized void setupEnrichedCallData(boolean mainCallVisible) {
        // The whole view is only visible when the main call is visible
        this.setVisibility(mainCallVisible ? VISIBLE : GONE);

        // The contact photo is reloaded on every update, whether or not composer data exists.
        loadContactPhoto(currentUri);

        Account account = CallUtils.findAccountForUri(currentUri, false);
        // Composer views are used only when the account has call composer enabled and the
        // application feature check returns false. In any other case every view returns to its
        // default state.
        if (account != null && account.getCapabilitiesHelper().isCallComposerEnabled() && !WmcApplication.getInstance().isFeatureEnabled()) {
            EnrichedCallData enrichedCallData = getEnrichedCallData();
            // If there's no enriched call data available, no action is needed
            if (enrichedCallData == null) {
                // With no data, the urgent icon may still be offered, and the photo is restored to
                // full size.
                UiLog.debug(EnrichedCallDisplayView.class.getSimpleName(), "setupEnrichedCallData | No call composer data found.");

                // Show the urgent icon even if there is no call composer data
                if (shouldShowUrgentView()) {
                    urgentView.setVisibility(VISIBLE);
                    urgentView.setOnClickListener(new UrgentCallClickListener(this));
                } else {
                    // A CS call hides the urgent icon completely. Otherwise the icon is invisible
                    // but keeps its space in the layout.
                    urgentView.setVisibility(controller.isCsCallSelected() ? View.GONE : View.INVISIBLE);
                    urgentView.setOnClickListener(null);
                }

                photoView.setVisibility(View.VISIBLE);
                photoView.setScaleX(1.0f);
                photoView.setScaleY(1.0f);

                return;
            }

            UiLog.debug(EnrichedCallDisplayView.class.getSimpleName(), "setupEnrichedCallData | data.getData().isIncoming=" + enrichedCallData.getComposer().isIncoming());

            // Inside the dialog, the photo is always hidden.
            if (parentFragment instanceof EnrichedCallDisplayDialog) {
                photoView.setVisibility(View.INVISIBLE);
            } else {
                if (EnrichedCallUtils.hasPhotoOrLocation(enrichedCallData)) {
                    // Only a full-size photo is shrunk to zero over 300 ms. The tag marks an
                    // animation that has already started, so repeated updates do not restart it.
                    if (photoView.getScaleX() == 1.0f && photoView.getScaleY() == 1.0f && photoView.getTag() == null) {
                        photoView.setTag(true);
                        photoView.animate().scaleX(0).scaleY(0).setListener(new HidePhotoAnimatorListener(this)).setDuration(300).start();
                    }
                } else {
                    photoView.setVisibility(View.VISIBLE);
                }
            }

            // Outgoing calls with composer capability get a clickable urgent view. Otherwise the
            // urgent state only mirrors the received data.
            if (shouldShowUrgentView()) {
                UiLog.debug(EnrichedCallDisplayView.class.getSimpleName(), "setupEnrichedCallData | data.getData().isImportant=" + enrichedCallData.getComposer().isImportant());
                bindUrgentView(enrichedCallData);
            } else {
                loadUrgentState(enrichedCallData);
            }

            if (hasSubject(enrichedCallData)) {
                String subject = enrichedCallData.getComposer().getSubject();
                UiLog.debug(EnrichedCallDisplayView.class.getSimpleName(), "setupEnrichedCallData | Call composer. | subject="+subject);
                // The subject view may be absent here, although the else branch uses it without a
                // check.
                if (!TextUtils.isEmpty(subject) && subjectView != null) {
                    // Fades in only when the subject is not already showing, so replacing the text
                    // of a visible subject does not flash it.
                    if (TextUtils.isEmpty(subjectView.getText()) || subjectView.getAlpha() == 0f || subjectView.getVisibility() == GONE) {
                        subjectView.setAlpha(0f);
                        fadeInView(subjectView);
                    }

                    setSubjectText(subject);
                }
            } else {
                UiLog.debug(EnrichedCallDisplayView.class.getSimpleName(), "setupEnrichedCallData | Subject not found.");
                subjectView.setVisibility(View.INVISIBLE);
            }

            // The location must be both present and valid. Otherwise the location view is removed
            // from the layout.
            if (hasLocation(enrichedCallData)) {
                GeoURI location = enrichedCallData.getComposer().getLocation();
                UiLog.debug(EnrichedCallDisplayView.class.getSimpleName(), "setupEnrichedCallData | Call composer location. | latitude=" + location.getLatitude() + " | longitude=" + location.getLongitude());
                loadLocationInfo(location.getLatitude(), location.getLongitude());
            } else {
                UiLog.debug(EnrichedCallDisplayView.class.getSimpleName(), "setupEnrichedCallData | Location not found.");
                locationView.setVisibility(View.GONE);
            }
        } else {
            // No enriched call views available for current call.
            UiLog.debug(EnrichedCallDisplayView.class.getSimpleName(), "setupEnrichedCallData | No enriched call views available for current call.");
            urgentView.setVisibility(controller.isCsCallSelected() ? View.GONE : View.INVISIBLE);
            urgentView.setOnClickListener(null);
            subjectView.setVisibility(View.INVISIBLE);
            locationView.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            photoView.setScaleX(1.0f);
            photoView.setScaleY(1.0f);
        }
    }

    /**
     * Get enriched call data from {@link EnrichedCallManagerHolder}.
     *
     * @return The enriched call data or null.
     */
    public EnrichedCallData getEnrichedCallData() {
        // Returns null when the manager holds no composer data for the current URI.
        return EnrichedCallManagerHolder.getInstance().getEnrichedCallData(currentUri);
    }

    /**
     * Get the Y position of the top subject text on the screen
     *
     * @return Subject text view top
     */
    public int getSubjectTextViewTop() {
        // getLocationOnScreen fills x at index 0 and y at index 1.
        int[] location = new int[2];
        subjectView.getLocationOnScreen(location);
        return location[1];
    }

    // Override methods

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        urgentView = (TextView) findViewById(R.id.tv_urgent);
        subjectView = (TextView) findViewById(R.id.tv_call_composer);
        locationView = (TextView) findViewById(R.id.tv_location_info);
        photoView = (ImageView) findViewById(R.id.iv_caller_picture);
    }

    // Public methods

    /**
     * Disables all input features of enriched call.
     *
     * @param peerUri URI of contact.
     */
    public void setDisableState(URI peerUri) {
        // Listeners are removed and the views are disabled. The photo reloads for peerUri if
        // given, else for the current URI, and stays as is when both are null.
        this.urgentView.setOnClickListener(null);
        this.locationView.setOnClickListener(null);
        this.urgentView.setEnabled(false);
        this.locationView.setEnabled(false);

        if (this.currentUri != null || peerUri != null) {
            loadContactPhoto(peerUri != null ? peerUri : currentUri);
        }
    }

    /**
     * Enables all input features of enriched call.
     */
    public void setEnableState() {
        // The location view is re-enabled. The urgent view and its click listener come back only
        // where setupEnrichedCallData would offer them: an outgoing call with composer capability.
        if (this.currentUri != null) {
            this.locationView.setEnabled(true);
            if (shouldShowUrgentView()) {
                EnrichedCallData data = getEnrichedCallData();
                this.urgentView.setEnabled(true);
                this.urgentView.setOnClickListener(data != null ? new UrgentOutgoingClickListener(this, data) : new UrgentCallClickListener(this));
            }
        }
    }

    public void setIsUrgentViewEnabled(boolean isEnabled) {
        urgentViewEnabled = isEnabled;
    }

    public void setParentFragment(BaseFragment fragment) {
        parentFragment = fragment;
    }

    /**
     * Fades in the given view of the given display view.
     */
    static void animateFadeIn(EnrichedCallDisplayView displayView, View view) {
        displayView.fadeInView(view);
    }

    /**
     * Checks if the contact avatar should be reloaded and if necessary cancels previous task and creates a new one reload the avatar.
     *
     * @param uri URI of contact.
     */
    private void loadContactPhoto(URI uri) {
        UiLog.debug(EnrichedCallDisplayView.class.getSimpleName(), "loadEnrichedCallContactPhoto | Load enriched call contact photo. | currentCallUri=" + uri);

        if (photoView.getDrawable() == null) {
            photoView.setImageBitmap(null);
        }

        // The photo view is resized to a square of the avatar size, so the view matches the
        // requested avatar size.
        int avatarSize = getResources().getDimensionPixelSize(R.dimen.call_composer_contact_photo);
        ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();
        layoutParams.height = avatarSize;
        layoutParams.width = avatarSize;
        photoView.setLayoutParams(layoutParams);

        // Conference avatars are used for a pending conference, a selected conference inside
        // CallFragment, or a group chat URI. Without a controller, the single contact path is
        // always taken.
        if (controller != null && (controller.hasPendingConference() || (controller.isConferenceSelected() && parentFragment instanceof CallFragment) || GroupChatUtils.isGroupChatURI(uri))) {
            List<URI> members = controller.getParticipantUris(uri);

            // Load contact avatar
            AvatarControllerParams.Builder builder = new AvatarControllerParams.Builder();
            builder.setImageView(photoView);
            builder.setAvatarSize(new ImageSize(avatarSize, avatarSize));
            builder.setShape(AvatarShape.fromAttr(R.attr.calls_avatar_style));
            builder.setType(AvatarDefaults.fromAttr(R.attr.calls_avatar_style));
            // The conference placeholder resource is passed only when the participant list is
            // empty. Otherwise 0 is passed.
            builder.setPlaceholderSize(members.isEmpty() ? ThemeAttributes.INSTANCE.getResourceId(R.attr.drawableDefaultConferenceAvatar) : 0);
            builder.setContacts(members);
            builder.setBorderless(true);

            AvatarControllerParams avatarParams = builder.build();
            ProtocolSelector.getProtocol().loadAvatar(avatarParams);
        } else {
            // Load contact avatar
            AvatarControllerParams.Builder builder = new AvatarControllerParams.Builder();
            builder.setImageView(photoView);
            builder.setAvatarSize(new ImageSize(avatarSize, avatarSize));
            builder.setShape(AvatarShape.fromAttr(R.attr.calls_avatar_style));
            builder.setType(AvatarDefaults.fromAttr(R.attr.calls_avatar_style));
            builder.setPlaceholderSize(ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarDefaultPlaceholderCalls));
            builder.addContact(uri);

            AvatarControllerParams avatarParams = builder.build();
            ProtocolSelector.getProtocol().loadAvatar(avatarParams);
        }
    }

    /**
     * Draws view defining various properties to default values and ready to show the enriched call incoming data.
     * <p/>
     * Also detects if current data has important flag and defines urgent view as required.
     *
     * @param data Data.
     */
    private void loadUrgentState(EnrichedCallData data) {
        UiLog.debug(EnrichedCallDisplayView.class.getSimpleName(), "loadEnrichedCallUrgentIncoming | Load enriched call urgent value. | isImportant: " + data.getComposer().isImportant());

        CallInfo call = CallsManager.getInstance().getActiveCall();

        // If the call is urgent and there is a current call
        if (data.getComposer().isImportant() && call != null) {
            // Urgent icon already shown, don't animate it again
            if (urgentView.isSelected()) {
                urgentView.setOnClickListener(null);
                return;
            }

            // Starts transparent and fades to full opacity. It stays disabled, so the received
            // flag cannot be changed.
            urgentView.setAlpha(0f);
            urgentView.setSelected(true);
            urgentView.setEnabled(false);
            fadeInView(urgentView);
        } else {
            // When the call is not important or there is no active call, the icon is hidden but
            // keeps its space, and its selected state is cleared.
            urgentView.setVisibility(View.INVISIBLE);
            urgentView.setSelected(false);
            urgentView.setOnClickListener(null);
        }
    }

    /**
     * Binds logic of urgent view, must be invoked when urgent icon should be displayed.
     *
     * @param data Enriched call data.
     */
    private void bindUrgentView(EnrichedCallData data) {
        // The selected state mirrors the important flag of the data.
        urgentView.setSelected(data.getComposer().isImportant());
        urgentView.setEnabled(true);
        fadeInView(urgentView);
        urgentView.setOnClickListener(new UrgentOutgoingClickListener(this, data));
    }

    /**
     * Updates enriched call UI.
     *
     * @param isCallSelected Indicates if call is selected.
     * @param mainCallVisible Indicates if main call is visible.
     */
    @androidx.annotation.UiThread
    public void updateEnrichedCall(boolean isCallSelected, boolean mainCallVisible) {
        UiLog.debug(EnrichedCallDisplayView.class.getSimpleName(), "updateEnrichedCall | isAvailable=" + isCallSelected + " | isVisible=" + mainCallVisible);

        // The controller is created on the first update. Until then, loadContactPhoto treats it as
        // absent and always takes the single contact path.
        if (controller == null) {
            controller = new CallsController();
        }

        URI uri = controller.getActiveCallOrConferenceUri();

        // Fall back to the foreground call URI
        if (uri == null) {
            uri = controller.getForegroundCallUri();
        }

        // A null URI never replaces the current one, so the last known call URI is kept when both
        // lookups fail.
        if (!UriUtils.isEqualUri(uri, currentUri) && uri != null) {
            currentUri = uri;
        }

        // currentUri is updated before this check, so it stays current even while the view is
        // hidden.
        if (!isCallSelected) {
            // No call selected, no need to show enriched call data, just return
            setVisibility(View.GONE);
            return;
        }

        if (currentUri == null) {
            // There's no URI for the current call
            setVisibility(View.GONE);
            return;
        }

        // If view switches between contacts, we must reset everything before continuing
        if (getTag() != null && !currentUri.equals(getTag())) {
            UiLog.debug(EnrichedCallDisplayView.class.getSimpleName(), "updateEnrichedCall | Different URI for this view. Resetting ui...");
            resetState();
        }

        // The tag keeps the URI last shown. The next update compares against it to detect a switch
        // of contact.
        setTag(currentUri);

        setupEnrichedCallData(mainCallVisible);
    }

    /**
     * Reset enriched call ui to default values.
     */
    private void resetState() {
        // Also clears urgentViewEnabled, which must be set again for the new contact. The photo
        // view's tag is not cleared.
        urgentView.setSelected(false);
        urgentView.setAlpha(1);
        urgentView.setOnClickListener(null);
        urgentView.setVisibility(View.GONE);
        photoView.setAlpha(1);
        photoView.setImageBitmap(null);
        photoView.setVisibility(View.INVISIBLE);
        subjectView.setVisibility(View.GONE);
        locationView.setVisibility(View.GONE);
        locationView.setOnClickListener(null);
        urgentViewEnabled = false;
    }

    private boolean shouldShowUrgentView() {
        // Only for outgoing calls. Any incoming active or waiting call turns it off, as does
        // missing composer capability.
        return urgentViewEnabled && !isIncomingCall() && EnrichedCallUtils.hasCallComposerCapability(currentUri);
    }

    /**
     * Sets the subject text in the text view.
     *
     * @param subject The subject to set.
     */
    private void setSubjectText(String subject) {
        UiLog.debug(EnrichedCallDisplayView.class.getSimpleName(), "loadEnrichedCallSubject | Load enriched call. | subject="+subject);
        subjectView.setText(subject);
        subjectView.setVisibility(View.VISIBLE);
    }

    /**
     * Gets reverse geocoded address of current location coordinates and sets them
     * for display.
     *
     * @param latitude  Location latitude.
     * @param longitude Location longitude.
     */
    private void loadLocationInfo(double latitude, double longitude) {
        UiLog.debug(EnrichedCallDisplayView.class.getSimpleName(), "loadEnrichedLocationInfo | Start reverse geocoding location. | latitude=" + latitude + " | longitude=" + longitude);
        LocationManager.getInstance().reverseGeocode(latitude, longitude, new ReverseGeocodeCallback(this, latitude, longitude));
    }

    /**
     * Show composer data
     */
    public void showComposerData() {
        final View view = findViewById(R.id.ll_composer_data);

        // Slides the composer data back to its resting position over 300 ms. The end action runs
        // once the slide finishes.
        view.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new ClipEnableTask(this, parentFragment, view))
                .setDuration(300)
                .start();
    }

    /**
     * Hide composer data
     */
    public void hideComposerData(final int translationY) {
        final View view = findViewById(R.id.ll_composer_data);
        // Slides the data by translationY pixels over 300 ms. The start action runs before the
        // movement begins.
        view.animate()
                .translationY(translationY)
                .withStartAction(new ClipDisableTask(this, parentFragment, view))
                .setInterpolator(new AccelerateInterpolator())
                .setDuration(300)
                .start();
    }

    // Private methods

    /**
     * Fade in specified view.
     */
    private void fadeInView(View view) {
        view.setVisibility(View.VISIBLE);
        // Alpha animates from its current value, so callers set it to 0 first when they want a
        // visible fade.
        view.animate().setDuration(300).alpha(1);
    }

    /**
     * Checks enriched call location coordinates exist.
     *
     * @return True if they are available.
     */
    private boolean hasLocation(EnrichedCallData data) {
        if (data == null) {
            return false;
        }

        return data.getComposer().getLocation() != null && data.getComposer().getLocation().isValid();
    }

    /**
     * Checks subtitle of enriched call was set.
     *
     * @return True if subject has text.
     */
    private boolean hasSubject(EnrichedCallData data) {
        if (data == null) {
            return false;
        }

        // A null or empty subject counts as missing.
        return !TextUtils.isEmpty(data.getComposer().getSubject());
    }

    /**
     * Reload contact photo
     */
    public void refreshContactPhoto(URI uri) {
        loadContactPhoto(uri);
    }

    /**
     * Checks if any of the calls in Calls Manager is incoming
     *
     * @return True if we have incoming call
     */
    private boolean isIncomingCall() {
        CallInfo call1 = CallsManager.getInstance().getActiveCall();
        CallInfo call2 = CallsManager.getInstance().getPendingCall();
        // Either the active call or the waiting call being incoming is enough.
        return (call1 != null && call1.getDirection() == CallInfo.Direction.INCOMING) || (call2 != null && call2.getDirection() == CallInfo.Direction.INCOMING);
    }
}
