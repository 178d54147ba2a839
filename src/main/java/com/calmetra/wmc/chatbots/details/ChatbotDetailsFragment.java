/*
 * Shows the details screen for one chatbot: a header with its name, nickname, subscriber count,
 * welcome text, welcome image and avatar, above a list of setting rows. onActivityCreated looks
 * the chatbot up by the service id in the fragment arguments and derives its URI before the base
 * class runs. onResume registers the fragment with the chatbot cache, black list, contact and
 * alias managers, then rebuilds the settings list and the header; onPause removes the
 * registrations. The listener callbacks never touch views directly; each one hands an action to
 * runWhenReady.
 */
package com.calmetra.wmc.chatbots.details;

import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.CornerPathEffect;
import android.graphics.Path;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.google.android.gms.maps.model.LatLng;
import com.galsavik.join.R;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.chatbots.ChatbotsManagerImpl;
import com.calmetra.wmc.chatbots.ChatbotsConverter;
import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.ui.chatdetails.ChatDetailsBaseFragment;
import com.calmetra.wmc.chats.ui.chatdetails.ChatDetailsSettingsBuilder;
import com.calmetra.wmc.components.OverlayImageView;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.ImageSize;
import com.calmetra.wmc.utils.UriUtils;

import java.util.ArrayList;
import java.util.List;

import com.calmetra.wmc.calls.entities.WmcCall;
import unnamed.Chatbot;
import unnamed.ChatbotChatMessageHelper;
import unnamed.CircularPathFactory;
import unnamed.ContactChangeListener;
import unnamed.ImageLoader;
import com.bumptech.glide.Glide;
import unnamed.InstanceProvider;
import unnamed.ListItemModel;
import unnamed.PathBitmapDrawable;
import unnamed.PreferenceItem;
import unnamed.ChatbotCacheListener;
import unnamed.HeaderSection;
import unnamed.ShapeItem;
import unnamed.StateRefreshListener;
import unnamed.UiLog;
import unnamed.UriCallback9;

/**
 * This fragment is used to display all the information available
 * about a Chatbot.
 */
public class ChatbotDetailsFragment extends ChatDetailsBaseFragment
        implements ChatbotCacheListener, UriCallback9, StateRefreshListener, unnamed.BlockedStateListener,
        ChatbotsManagerImpl.AliasFunctionListener {

    /**
     * URI form of the chatbot's service id, set in onActivityCreated; onResume finishes the
     * activity if it is still null.
     */
    private URI chatbotUri;

    /**
     * Chatbot looked up from the arguments' service id; setupViews, updateHeader,
     * updateHeaderState and every add*Setting method read it, so it must be set before any of them
     * runs.
     */
    Chatbot chatbot;

    /**
     * Header text views cached in setupViews; when the header is collapsed, the toolbar title and
     * subtitle are copied from the display name and nickname views.
     */
    private FontTextView displayNameView;
    private FontTextView nicknameView;
    private FontTextView subscribersView;
    private FontTextView welcomeBodyView;
    /**
     * Receives the welcome image, or a themed background color when the chatbot has none.
     */
    private OverlayImageView toolbarAnchorView;

    /**
     * The row is skipped only when both checks fail: a non-empty email address alone, or an
     * accepted phone number alone, is enough to add it.
     */
    private void addAddToContactsSetting(List<PreferenceItem> items) {
        if (!ChatbotsUtils.isNotEmptyText(chatbot.getEmailAddress())
                && !ChatbotsUtils.isChatbotPhoneNumber(chatbot.getPhoneNumber())) {

            UiLog.trace(logTag,
                    "addAddToContactsSetting. Chatbot email and phone number are not valid");
            return;
        }

        PreferenceItem item = ChatbotDetailsSettingsBuilder.createAddToContactsSetting(chatbot);
        items.add(item);
    }

    /**
     * Three checks run in turn: black list feature on, URI not anonymous, URI a valid non-mail
     * URI; the first failure logs its reason and no row is added.
     */
    private void addBlockSetting(List<PreferenceItem> items) {
        if (!BlackListUtils.isFeatureEnabled()) {
            UiLog.trace(logTag, "addBlockSetting. Black list is not available");
            return;
        }

        if (WmcCall.isAnonymous(chatbotUri)) {
            UiLog.trace(logTag, "addBlockSetting. Chatbot has an anonymous uri: " + chatbotUri);
            return;
        }

        if (!UriUtils.isValidNonMailUri(chatbotUri)) {
            UiLog.trace(logTag, "addBlockSetting. Chatbot uri is not valid: " + chatbotUri);
            return;
        }

        PreferenceItem item = ChatDetailsSettingsBuilder.blockItem(chatbotUri);
        items.add(item);
    }

    private void addMessageSetting(List<PreferenceItem> items) {
        PreferenceItem item =
                ChatDetailsSettingsBuilder.changeBackgroundItem(new HeaderClickListener(this));
        items.add(item);
    }

    private void addEmailSetting(List<PreferenceItem> items) {
        if (TextUtils.isEmpty(chatbot.getEmailAddress())) {
            UiLog.trace(logTag, "addEmailSetting. Chatbot email is not valid");
            return;
        }

        // Removes the mailto: scheme so the row shows only the bare address; replace removes every
        // occurrence, not just a leading one.
        String fixed = chatbot.getEmailAddress().replace("mailto:", "");
        PreferenceItem item = ChatDetailsSettingsBuilder.emailItem(fixed);
        items.add(item);
    }

    /**
     * Adds a HeaderSection, which applyCollapsedState places between groups of rows.
     */
    private void addSeparator(List<PreferenceItem> items) {
        items.add(new HeaderSection());
    }

    private void addLocationSetting(List<PreferenceItem> items) {
        // The coordinates are parsed first so the same LatLng goes into the row; the row is kept
        // when either the address text or the parsed position is valid, so it may carry one of
        // them empty or invalid.
        LatLng positionNew = ChatbotsUtils.parseLatLng(chatbot.getAddressCoordinates());
        if (!ChatbotsUtils.isNotEmptyString(chatbot.getAddress())
                && !ChatbotsUtils.isValidLatLng(positionNew)) {

            UiLog.trace(logTag, "addLocationSetting. Chatbot location is not valid");
            return;
        }

        PreferenceItem item = ChatDetailsSettingsBuilder.locationItem(chatbot.getAddress(),
                positionNew);
        items.add(item);
    }

    private void addMediaExchangeSetting(List<PreferenceItem> items) {
        if (!ChatUtils.isFeatureEnabled()) {
            UiLog.trace(logTag, "addMediaExchangeSetting. Media exchange is not available");
            return;
        }

        PreferenceItem item = ChatDetailsSettingsBuilder.mediaExchangeItem(chatbotUri);
        items.add(item);
    }

    @UiThread
    final void loadAvatar() {
        // Avatar edge length in pixels, used both as the requested image size and as the circular
        // clip size.
        int size = getResources().getDimensionPixelSize(R.dimen.toolbar_center_image_size);

        ListItemModel.Builder builder = new ListItemModel.Builder();
        builder.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarBotPlaceholder));
        builder.setTitleRes(ThemeAttributes.INSTANCE.getResourceId(
                R.attr.avatarBotErrorPlaceholder));
        // The chatbot icon value is the loader key; the themed placeholder and error resources
        // travel through the icon and title setters.
        builder.setKey(chatbot.getIcon());
        builder.setStyle(new ImageSize(size, size));
        builder.setListener(new AvatarLoadCallback(this));

        // When a chat icon bitmap exists for this URI, it is clipped by a circular path of the
        // avatar size and passed as the single secondary item; otherwise the request carries only
        // the key and placeholders.
        Bitmap bitmap = ChatbotsUtils.getChatIconBitmap(chatbotUri);
        if (bitmap != null) {
            float pathSize = size;
            Path path = CircularPathFactory.createPath(pathSize, pathSize);
            CornerPathEffect effect = CircularPathFactory.createCornerPathEffect(size, size);
            PathBitmapDrawable drawable = new PathBitmapDrawable(path, bitmap, effect);
            drawable.setTitle(logTag);

            List<ShapeItem> items = new ArrayList<>(1);
            items.add(drawable);

            builder.setSecondaryItems(items);
        }

        // The load result goes to AvatarLoadCallback, which holds this fragment.
        ImageLoader.getInstance().load(builder.build());
    }

    /**
     * Adds the row built by createMessageSoundSetting for this chatbot and its URI, with no
     * conditions.
     */
    private void addShareSetting(List<PreferenceItem> items) {
        PreferenceItem item = ChatbotDetailsSettingsBuilder.createMessageSoundSetting(
                chatbot, chatbotUri);

        items.add(item);
    }

    /**
     * Rebinds every header view from the current chatbot and reloads both the welcome image and
     * the avatar; onResume calls it last.
     */
    @UiThread
    final void updateHeader() {
        ChatbotChatMessageHelper.bindTitle(displayNameView, chatbot);
        ChatbotChatMessageHelper.bindText(nicknameView, chatbot);
        ChatbotChatMessageHelper.bindCount(subscribersView, chatbot);
        ChatbotChatMessageHelper.bindLabel(welcomeBodyView, chatbot);
        loadHeaderImage(toolbarAnchorView, chatbot);

        loadAvatar();
    }

    /**
     * Adds the mute row with no conditions; ScreenResumeListener receives this fragment.
     */
    private void addCallbackSetting(List<PreferenceItem> items) {
        PreferenceItem item = ChatDetailsSettingsBuilder.muteItem(chatbotUri,
                new ScreenResumeListener(this));

        items.add(item);
    }

    /**
     * The number must pass PhoneNumberUtils and then convert through UriManager into a valid URI;
     * the row is built from that URI, not the raw number.
     */
    private void addNumberSetting(List<PreferenceItem> items) {
        if (!PhoneNumberUtils.isValidNumber(chatbot.getPhoneNumber())) {
            UiLog.trace(logTag, "addNumberSetting. Chatbot number is not valid");
            return;
        }

        URI uri = UriManager.getInstance().fromPhoneNumber(chatbot.getPhoneNumber());
        if (!UriUtils.isValidUri(uri)) {
            UiLog.trace(logTag, "addNumberSetting. Chatbot number uri is not valid");
            return;
        }

        PreferenceItem item = ChatDetailsSettingsBuilder.peerNumberItem(uri);
        items.add(item);
    }

    /**
     * Adds the notification row for the chatbot URI with no conditions.
     */
    private void addPrivacySetting(List<PreferenceItem> items) {
        PreferenceItem item = ChatDetailsSettingsBuilder.notificationItem(chatbotUri);
        items.add(item);
    }

    private void addShareMyLocationSetting(List<PreferenceItem> items) {
        // Shown only when the account's feature settings enable share my location.
        if (!AccountManager.getInstance().getFeatureSettings().isShareMyLocationEnabled()) {
            UiLog.trace(logTag,
                    "addShareMyLocationSetting. Share my location is not available");

            return;
        }

        PreferenceItem item = ChatbotDetailsSettingsBuilder.createShareLocationSetting(chatbotUri);
        items.add(item);
    }

    /**
     * Adds the terms row from the terms and conditions URL without checking it;
     * applyCollapsedState calls this only for chatbots that ChatbotsUtils reports as not enabled.
     */
    private void addWebsiteSetting(List<PreferenceItem> items) {
        PreferenceItem item = ChatDetailsSettingsBuilder.termsItem(
                chatbot.getTermsAndConditionsUrl());

        items.add(item);
    }

    /**
     * TextUtils.isEmpty treats null and empty the same, so both skip the row.
     */
    private void addWebsiteLinkSetting(List<PreferenceItem> items) {
        if (TextUtils.isEmpty(chatbot.getWebsite())) {
            UiLog.trace(logTag, "addWebsiteSetting. Chatbot website is not valid");
            return;
        }

        PreferenceItem item = ChatDetailsSettingsBuilder.websiteItem(chatbot.getWebsite());

        items.add(item);
    }

    @Override
    public URI getChatUri() {
        return chatbotUri;
    }

    @Override
    protected void updateHeaderState() {
        // Collapsed: the toolbar copies the header's name and nickname, adding the verified icon
        // for verified chatbots. Expanded: both get a single space with visibility GONE, so the
        // toolbar shows no text while the large header is visible.
        if (collapsed) {
            if (chatbot.isVerified()) {
                toolbar.setTitleWithDrawable(getTitleText(), getVerifiedIconRes(), false, 0);
            } else {
                toolbar.setTitle(getTitleText(), 0);
            }

            toolbar.setSubtitle(getSubtitleText(), 0);
        } else {
            toolbar.setTitle(" ", View.GONE);
            toolbar.setSubtitle(" ", View.GONE);
        }
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        toolbar.setNavigationListener(new FinishClickListener(this));
    }

    @Override
    protected float getCollapseThreshold() {
        // Threshold handed to the base class for switching between collapsed and expanded header
        // state.
        return 0.65f;
    }

    /**
     * Reads whatever updateHeader last bound to the view, so it reflects the current chatbot only
     * after a header update.
     */
    protected CharSequence getSubtitleText() {
        return nicknameView.getText();
    }

    protected CharSequence getTitleText() {
        return displayNameView.getText();
    }

    protected int getVerifiedIconRes() {
        return ThemeAttributes.INSTANCE.getResourceId(R.attr.chatbotChatVerifiedIcon);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Without the service id extra no chatbot can be resolved, so the screen fails at once
        // with IllegalArgumentException.
        Bundle b = getArguments();
        if (b == null || !b.containsKey("com.galsavik.join.intent.extra.EXTRA_CHATBOT_SERVICE_ID")) {
            throw new IllegalArgumentException("Failed to open chatbot details: "
                    + "The bundle is empty or is not complete");
        }

        String sid = b.getString("com.galsavik.join.intent.extra.EXTRA_CHATBOT_SERVICE_ID");
        // The chatbot and its URI are set before super.onActivityCreated is called, so overrides
        // invoked from there read resolved values.
        chatbot = ChatbotsManager.getInstance().getChatbotApi().getChatbot(sid);

        ChatbotsConverter converter = ChatbotsConverter.getInstance();
        // The URI is derived from the returned chatbot's own service id rather than from the
        // argument string.
        chatbotUri = converter.serviceIdToUri(chatbot.getServiceId());

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped for every request code, including those the
        // base class would handle.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Result of the ringtone picker
            case 37: {
                // The picked ringtone URI is stored through InstanceProvider with the chatbot's
                // service id and URI; BackNavigationListener receives this fragment.
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                InstanceProvider.getInstance().addEntry(chatbot.getServiceId(), chatbotUri, uri,
                        new BackNavigationListener(this));

                break;
            }

            default: {
                // All other request codes go to the base class.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes this fragment from the chatbot cache, black list, contact and alias managers
        // while it is paused.
        ChatbotsManager.getInstance().getChatbotApi().removeChatbotCacheListener(this);
        BlackListManager.getInstance().removeListener(this);
        ContactManager.getInstance().removeContactListener((ContactChangeListener) this);
        ChatbotsManager.getInstance().removeAliasFunctionListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must check if we have a valid chatUri
        if (chatbotUri == null) {
            UiLog.errorMessage(logTag, "onResume | Invalid ChatBot URI");
            ActivityUtils.finishActivity(this.getActivity());
            return;
        }

        ChatbotsManager.getInstance().getChatbotApi().addChatbotCacheListener(this);
        BlackListManager.getInstance().addListener(this);
        ContactManager.getInstance().addStateRefreshListener(this);
        ChatbotsManager.getInstance().addAliasFunctionListener(chatbot.getServiceId(), this);


        // Passing false replaces the adapter's settings outright instead of going through
        // updateSettingsList.
        applyCollapsedState(false);

        updateHeader();
    }

    @Override
    protected void applyCollapsedState(boolean state) {
        // Builds the rows in a fixed order, with separators between groups. For example, an
        // enabled operator chatbot with no number, website, email or location gets no contact-data
        // rows, no terms row, no share-location group and no block or report group.
        ArrayList<PreferenceItem> items = new ArrayList<>();

        // A chatbot that is not enabled also gets the terms row and the share-my-location group.
        boolean isEnabled = ChatbotsUtils.isChatbotEnabled(chatbot);

        boolean isOperatorChatbot = ChatbotsUtils.isOperatorChatbot(chatbot);

        addSeparator(items);

        addSeparator(items);

        addNumberSetting(items);
        addWebsiteLinkSetting(items);
        addEmailSetting(items);
        addLocationSetting(items);

        if (!isEnabled) {
            addWebsiteSetting(items);
        }

        addSeparator(items);

        addPrivacySetting(items);
        addShareSetting(items);
        addCallbackSetting(items);

        if (!isEnabled) {
            addSeparator(items);

            addShareMyLocationSetting(items);
        }

        addSeparator(items);

        addMediaExchangeSetting(items);

        addSeparator(items);

        addMessageSetting(items);

        addSeparator(items);

        addAddToContactsSetting(items);

        // Operator chatbots never get the block or report rows.
        if (!isOperatorChatbot) {
            addSeparator(items);

            addBlockSetting(items);
            addReportSetting(items);
        }

        addSeparator(items);

        // Hidden items are removed first; true hands the list to updateSettingsList, false sets it
        // on the adapter and notifies it.
        removeHiddenItems(items);
        if (state) {
            updateSettingsList(items);
        } else {
            settingsAdapter.setSettings(items);
            settingsAdapter.safeNotifyDataSetChanged();
        }
    }

    /**
     * The intent goes to handleIntent before the instance is returned; onActivityCreated later
     * requires the service id extra in the fragment arguments.
     */
    public static ChatbotDetailsFragment newInstance(Intent intent) {
        ChatbotDetailsFragment instance = new ChatbotDetailsFragment();
        instance.handleIntent(intent);

        return instance;
    }

    @Override
    public void onAliasFunctionStateChanged(@NonNull String uri, int state) {
        // The uri and state are ignored; any alias change queues an OpenChatbotAction.
        runWhenReady(new OpenChatbotAction(this, this));
    }

    @Override
    public void onUri(URI uri) {
        UiLog.debug(logTag, "onBlacklistOperation. peer: " + uri);

        // On a black list change the chatbot's capabilities are refreshed and a RefreshAction is
        // queued; the uri argument is only logged.
        CapabilitiesManager.getDefault().refreshCapabilities(chatbotUri);
        runWhenReady(new RefreshAction(this, this));
    }

    @Override
    protected void setupViews(@Nullable Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);

        // Header views are cached here for updateHeader and the toolbar text getters.
        toolbarAnchorView = getView().findViewById(R.id.s_collapsing_toolbar_anchor);

        displayNameView = getView().findViewById(R.id.tv_chatbot_display_name);
        nicknameView = getView().findViewById(R.id.tv_chatbot_nickname);
        subscribersView = getView().findViewById(R.id.tv_chatbot_subscribers);
        welcomeBodyView = getView().findViewById(R.id.tv_chatbot_welcome_body);

        ChatbotsUtils.toggleAnonymousRolloutVisibility(
                this, chatbot.getServiceId(), null, false);
    }

    @Override
    public void refreshState() {
        // Each contact state refresh queues a NavigateAction.
        runWhenReady(new NavigateAction(this, this));
    }

    @Override
    protected void setupHeader(ViewStub stub) {
        // A null stub leaves the header uninflated.
        if (stub == null) {
            return;
        }

        stub.setLayoutResource(R.layout.chatbot_details_header);
        stub.inflate();
    }

    @UiThread
    private void loadHeaderImage(@NonNull final OverlayImageView imageView, @NonNull Chatbot chatbot) {
        // With no welcome image, the view is cleared, a themed background color is set, the
        // overlay is disabled and toolbar.setElevation(true) is called. Otherwise Glide loads the
        // image center-cropped without animation, with the featured placeholder shown both while
        // loading and on error.
        if (TextUtils.isEmpty(chatbot.getWelcomeImage())) {
            imageView.setImageDrawable(null);
            imageView.setBackgroundResource(ThemeAttributes.INSTANCE.getResourceId(
                    R.attr.contactProfileToolbarBackgroundColor));

            imageView.disableOverlay();
            toolbar.setElevation(true);
            return;
        }

        imageView.enableOverlay();
        RequestBuilder<Drawable> request = Glide.with(imageView.getContext())
                .load(chatbot.getWelcomeImage());

        request.placeholder(ThemeAttributes.INSTANCE.getResourceId(
                R.attr.chatbotStoreFeaturedPlaceholderIcon));

        request.error(ThemeAttributes.INSTANCE.getResourceId(
                R.attr.chatbotStoreFeaturedPlaceholderIcon));

        request.centerCrop();
        request.dontAnimate();
        request.into(imageView);
    }

    @Override
    public void onResult(@NonNull Chatbot chatbot) {
        // The updated chatbot is applied through a SetChatbotAction rather than assigned directly
        // here.
        runWhenReady(new SetChatbotAction(this, this, chatbot));
    }

    private void addReportSetting(List<PreferenceItem> items) {
        // Three checks run in order: configuration available, report feature enabled, reporting
        // allowed for this URI; the first failure logs its reason and no row is added.
        if (!AccountManager.getInstance().getConfiguration().isAvailable()) {
            UiLog.trace(logTag,
                    "addReportSetting. Config is not available.");

            return;
        }

        if (!AccountManager.getInstance().getFeatureSettings().isReportChatbotEnabled()) {
            UiLog.trace(logTag,
                    "addReportSetting. Report chatbot is not available.");

            return;
        }

        if (!ContactUtils.isReportContactAvailable(chatbotUri)) {
            UiLog.trace(logTag,
                    "addReportSetting. Report is not available for chatbot uri: " + chatbotUri);

            return;
        }

        PreferenceItem item = ChatDetailsSettingsBuilder.reportItem(chatbotUri);
        items.add(item);
    }
}
