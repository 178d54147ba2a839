/*
 * Adapts the generic chat composer for chatbot conversations. onChatbotInfoLoaded drives it: the
 * integer state chooses between a subscribe button with a terms checkbox and the normal input, and
 * decides which persistent-menu control is shown. A PlaybackControl presenter, set through
 * setPresenter, holds the selected input action. performInputAction selects an action and
 * resetInputState clears it, and both copy the selection onto the emoticons and menu views. Share
 * and sticker controls follow the message technology and the shareAvailable flag, and bindViews
 * must run before any method that touches the bound views.
 */
package com.calmetra.wmc.chatbots.chat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.galsavik.join.R;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.capabilities.CapabilityFilter;
import com.calmetra.wmc.chatbots.ChatbotsConverter;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chatbots.components.ChatbotTermsAndConditionsView;
import com.calmetra.wmc.chats.ChatType;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.ComposerState;
import com.calmetra.wmc.chats.ui.ChatInputFormFragment;
import com.calmetra.wmc.components.font.FontTextView;

import java.util.List;
import java.util.regex.Pattern;

import unnamed.Chatbot;
import unnamed.ChatbotSubscribeListener;
import unnamed.Linkifier;
import unnamed.PlaybackControl;
import unnamed.UiLog;

public class ChatbotChatInputFormFragment extends ChatInputFormFragment {

    /**
     * Terms-and-conditions URL of the loaded chatbot; it has package visibility so
     * TermsLinkHandler can read it when the link is tapped.
     */
    String chatAddress;

    private FontTextView subscribeButton;
    private View subscribeContainer;
    private ChatbotTermsAndConditionsView termsView;
    private PlaybackControl presenter;
    private ChatbotSubscribeListener listener;
    private View persistentMenuButton;
    private View persistentMenuOnlyContainer;
    /**
     * Last state passed to onChatbotInfoLoaded, and -1 until then. State 1 hides the subscribe
     * button and terms, state 2 switches the button label to subscribing, and only state 3 lets
     * the button become enabled while the terms are shown.
     */
    private int chatbotState = -1;
    /**
     * Set only by setChatbotShareAvailable; it gates the TECH_IM branch of updateShareActions.
     */
    private boolean shareAvailable = false;

    public ChatbotChatInputFormFragment() {
        logTag = "ChatbotChatInputFormFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatbot_chat_input_form_fragment, container, false);
    }

    /**
     * The override has no body, so base-class calls asking for the character counter have no
     * effect here.
     */
    @Override
    public void setCharCounterVisible(boolean isVisible) {
        // intentionally empty
    }

    /**
     * Chatbot-only views are looked up after the base views are bound; setupTermsText uses
     * termsView, so it has to run after the lookups.
     */
    @Override
    protected void bindViews() {
        super.bindViews();
        subscribeButton = (FontTextView) getView().findViewById(R.id.bt_subscribe);
        termsView = (ChatbotTermsAndConditionsView) getView().findViewById(R.id.bot_terms);
        subscribeContainer = getView().findViewById(R.id.bt_subscribe_container);

        persistentMenuButton = getView().findViewById(R.id.btn_chat_persistent_menu_button);
        persistentMenuOnlyContainer = getView().findViewById(R.id.bt_persistent_menu_only_container);
        setSendButtonSelected(true);
        setupTermsText();
    }

    /**
     * Hides both persistent-menu controls and clears any selected input action.
     */
    @UiThread
    private void hideInputActions() {
        persistentMenuButton.setVisibility(View.GONE);
        persistentMenuOnlyContainer.setVisibility(View.GONE);
        resetInputState();
    }

    /**
     * Shows the wide menu container instead of the compact button. A tap toggles input action 0:
     * it selects the action if it is not selected, otherwise it clears the selection through
     * resetInputState.
     */
    @UiThread
    private void showPersistentMenu() {
        persistentMenuButton.setVisibility(View.GONE);
        persistentMenuOnlyContainer.requestFocus();
        persistentMenuOnlyContainer.setVisibility(View.VISIBLE);
        persistentMenuOnlyContainer.setOnClickListener(v -> {
            if (!presenter.isSelected(0)) {
                performInputAction(0);
            } else {
                resetInputState();
            }
        });
    }

    /**
     * Shows the compact menu button. A tap is ignored while the button is activated; otherwise it
     * selects action 0, or brings the keyboard back when action 0 is already selected.
     */
    @UiThread
    private void showPersistentMenuButton() {
        persistentMenuOnlyContainer.setVisibility(View.GONE);
        persistentMenuButton.setVisibility(View.VISIBLE);
        persistentMenuButton.setOnClickListener(v -> {
            if (persistentMenuButton.isActivated()) {
                return;
            }
            if (!presenter.isSelected(0)) {
                performInputAction(0);
            } else {
                setKeyboardVisible(true);
            }
        });
    }

    /**
     * Removing the click listener means the hidden button can no longer call listener.dismiss.
     */
    @UiThread
    private void hideSubscribeButton() {
        subscribeContainer.setVisibility(View.GONE);
        subscribeButton.setOnClickListener(null);
    }

    /**
     * Clears the typed text, any selected action and the keyboard so that the subscribe button
     * replaces the composer. The label reads subscribing only when chatbotState is 2. A tap
     * disables the button and the terms view before notifying the listener, so later taps on the
     * disabled button are not delivered.
     */
    @UiThread
    private void showSubscribeButton() {
        setTextDeferred("");
        resetInputState();
        setKeyboardVisible(false);

        updateSubscribeEnabled();
        subscribeContainer.setVisibility(View.VISIBLE);
        subscribeButton.setText(chatbotState == 2
            ? R.string.bot_subscribing_action
            : R.string.bot_start_action);
        subscribeButton.setOnClickListener(v -> {
            subscribeButton.setEnabled(false);
            termsView.setEnabled(false);
            if (listener != null) {
                listener.dismiss();
            }
        });
    }

    /**
     * With the terms hidden the button is enabled. With the terms shown it needs a checked box and
     * chatbotState 3: state 2 with a checked box leaves it disabled. This also runs on every
     * checkbox change set up in setupTermsText.
     */
    @UiThread
    private void updateSubscribeEnabled() {
        if (termsView.getVisibility() == View.GONE) {
            subscribeButton.setEnabled(true);
        } else {
            subscribeButton.setEnabled(termsView.isChecked() && chatbotState == 3);
        }
    }

    /**
     * Multiline input is allowed only while the subscribe container is hidden.
     */
    @UiThread
    public boolean configureMultiline() {
        return subscribeContainer.getVisibility() == View.GONE;
    }

    /**
     * Builds the "read and accept" text, a space and the terms text, then links only the terms
     * part to TermsLinkHandler.
     */
    private void setupTermsText() {
        String readAndAccept = getString(R.string.chatbot_read_and_accept);
        String terms = getString(R.string.chatbot_terms_and_conditions);
        SpannableString string = SpannableString.valueOf(TextUtils.concat(readAndAccept, " ", terms));
        termsView.getTextView().setText(string);

        // The translated string is quoted before compiling, so characters such as '(' or
        // '.' in it are matched literally.
        Pattern termsPattern = Pattern.compile(Pattern.quote(terms));
        Linkifier.linkifyPattern(termsView.getTextView(), termsPattern, new TermsLinkHandler(this));
        termsView.getCheckbox().setOnCheckedChangeListener((v, b) -> updateSubscribeEnabled());
    }

    public void onComposerReset() {
        resetInputState();
    }

    /**
     * A null or empty message falls back to the generic unavailable string. The hint on screen
     * changes right away only while the composer is in DISABLE_ERROR; otherwise only
     * disabledChatHint is updated.
     */
    public void setUnavailableMessage(@Nullable String message) {
        disabledChatHint = TextUtils.isEmpty(message)
            ? getString(R.string.chat_send_message_unavailable)
            : message;
        if (chatState == ComposerState.DISABLE_ERROR) {
            setHint(disabledChatHint);
        }
    }

    /**
     * Clears both the selected and the activated flags on the menu button; while it stays
     * activated, its tap handler in showPersistentMenuButton returns early.
     */
    @UiThread
    public void dismissSimCardFab() {
        persistentMenuButton.setSelected(false);
        persistentMenuButton.setActivated(false);
    }

    /**
     * Does nothing without an active presenter. Otherwise it collapses the actions through
     * scrollAll, re-enables the composer and clears the selection flags on the emoticon and menu
     * views.
     */
    public void resetInputState() {
        if (presenter != null && presenter.isActive()) {
            presenter.scrollAll();
            updateComposerState(true);
            isQuickShareActive();
        }
    }

    /**
     * Clears the selected state of the emoticons button, the menu button and the menu container.
     */
    public void isQuickShareActive() {
        emoticonsButton.setSelected(false);
        dismissSimCardFab();
        persistentMenuOnlyContainer.setSelected(false);
    }

    /**
     * Marks which input control is selected: the emoticons button by default, or for selector 0
     * the menu controls instead. The menu button is left not activated, so its tap handler still
     * runs.
     */
    public void sendMessage(int selector) {
        emoticonsButton.setSelected(true);
        if (selector == 0) {
            emoticonsButton.setSelected(false);
            persistentMenuOnlyContainer.setSelected(true);
            persistentMenuButton.setSelected(true);
            persistentMenuButton.setActivated(false);
        }
    }

    /**
     * Uses the same check that resetInputState applies before touching the presenter.
     */
    public boolean isPresenterActive() {
        return presenter != null && presenter.isActive();
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public void updateShareActions(ChatMessage.Tech tech, List<URI> peers,
                                   ChatType serviceAssociation, GroupChatInfo info) {
        // Returns early while the helper holds a presenter, so the quick-share state is not
        // overwritten.
        if (shareActionsHelper != null && shareActionsHelper.hasPresenter()) {
            UiLog.debug(logTag, "updateShareActions: quickshare is enabled");
            return;
        }
        UiLog.debug(logTag, "updateShareActions | Tech=" + tech + " | Peers=" + peers.size()
            + " | ShareFilter=" + serviceAssociation);
        // TECH_IM without shareAvailable has no break and falls into default, which turns off
        // share, stickers and GIF search.
        switch (tech) {
            case TECH_IM: {
                // actions should only work if the chatbot action is available.
                if (shareAvailable) {
                    boolean isServiceAvailableOnIm = ChatUtils.isAllowedForAction(serviceAssociation);
                    List<URI> peersWithShare = CapabilityFilter.filterBestAvailable(peers);
                    UiLog.debug(logTag, "updateShareActions | isServiceAvailableOnIm=" + isServiceAvailableOnIm
                        + " | peersWithShare=" + (peersWithShare == null ? "null" : peersWithShare.size()));
                    // A null filter result hides share and stickers. Any list, even an empty one,
                    // shows the share button and enables it only when the service association
                    // allows the action.
                    if (peersWithShare == null) {
                        setShareButtonVisible(false);
                        setStickersOrGifsEnabled(false);
                        setGifSearchVisible(false);
                    } else {
                        setStickersOrGifsEnabled(true);
                        setShareButtonVisible(true);
                        setShareEnabled(isServiceAvailableOnIm);
                    }
                    // The helper's result becomes shareAllowed and also decides whether the
                    // composer is enabled.
                    shareAllowed = shareActionsHelper.updateActionStates(getView(), peers, false, isServiceAvailableOnIm);
                    updateComposerState(shareAllowed);
                    break;
                }
            }

            default:
                shareAllowed = false;
                hasShareButton = false;
                setShareButtonVisible(false);
                updateComposerState(false);
                setStickersOrGifsEnabled(false);
                setGifSearchVisible(false);
                break;
        }
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public void onTechnologyChanged(ChatMessage.Tech tech, int messageType) {
        UiLog.debug(logTag, "onTechnologyChanged. Tech=" + tech);
        this.technology = tech;
        // The technology is recorded even when the fragment cannot be updated now.
        if (!isFragmentUsable()) {
            return;
        }
        // Only TECH_IM enables the composer and selects the send button; every other technology
        // only sets the unavailable hint.
        switch (tech) {
            case TECH_IM:
                enableChatUi(tech);
                setSendButtonSelected(true);
                break;

            default:
                // No reason table in this version: the generic unavailable text is shown.
                setUnavailableMessage(null);
                break;
        }
    }

    public void setPresenter(PlaybackControl presenter) {
        this.presenter = presenter;
    }

    /**
     * Acts only when a presenter exists and the action is not already selected. It hides the
     * keyboard and emoticons, selects the action, updates the selection flags, and disables the
     * composer and send button. The focus extra in the fragment arguments then decides whether the
     * input field gets focus back.
     */
    public void performInputAction(int selector) {
        if (presenter != null && !presenter.isSelected(selector)) {
            setKeyboardVisible(false);
            setEmoticonsVisible(false);
            presenter.select(selector);
            sendMessage(selector);
            updateComposerState(false);
            setSendButtonVisible(false);

            if (getArguments().getBoolean(".intent.extra.EXTRA_FOCUS_INPUT_FIELD")) {
                inputField.setFocusableInTouchMode(true);
                inputField.requestFocus();
            }
        }
    }

    public void setListener(ChatbotSubscribeListener listener) {
        this.listener = listener;
    }

    /**
     * updateSubscribeState must run first: it stores chatbotState, which updateSubscribeEnabled
     * reads inside setChatbotAddress.
     */
    @UiThread
    public void onChatbotInfoLoaded(@NonNull Chatbot chatbot, int state) {
        updateSubscribeState(state);
        setChatbotAddress(state, chatbot.getTermsAndConditionsUrl());
        updateActionButtons(state, chatbot);
    }

    /**
     * State 1 hides the terms, which enables the subscribe button. Other states show the terms
     * unchecked and allow checking only in state 3, so the subscribe button stays disabled until
     * the box is checked.
     */
    @UiThread
    private void setChatbotAddress(int state, @NonNull String address) {
        // chatAddress is used on the termsLinkHandler to open the terms and conditions page
        this.chatAddress = address;
        if (state == 1) {
            termsView.setVisibility(View.GONE);
            updateSubscribeEnabled();
        } else {
            termsView.setVisibility(View.VISIBLE);
            termsView.setEnabled(state == 3);
            termsView.setChecked(false);
            updateSubscribeEnabled();
        }
    }

    /**
     * Menu controls appear only in state 1 with a stored chatbot. An operator URI gets the wide
     * menu. Other chatbots lose the input actions while the composer is in DISABLE_ERROR, get the
     * wide menu when subscribed and allowed, and get the compact button otherwise.
     */
    @UiThread
    private void updateActionButtons(int state, @NonNull Chatbot chatbot) {
        if (state == 1 && ChatbotsUtils.isChatbotStored(chatbot)) {
            if (ChatbotsUtils.isOperatorUri(ChatbotsConverter.getInstance().serviceIdToUri(chatbot.getServiceId()))) {
                showPersistentMenu();
            } else {
                if (chatState == ComposerState.DISABLE_ERROR) {
                    hideInputActions();
                    return;
                }
                if (ChatbotsUtils.isChatbotSubscribedAndAllowed(chatbot)) {
                    showPersistentMenu();
                } else {
                    showPersistentMenuButton();
                }
            }
        } else {
            hideInputActions();
        }
    }

    /**
     * Sets all three share flags to one value and updates the composer and share button at once.
     * It does not check the technology, and a later updateShareActions call can overwrite
     * shareAllowed.
     */
    public void setChatbotShareAvailable(boolean available) {
        UiLog.debug(logTag, "setIsChatbotShareAvailable | isChatBotShareAvailable=" + available);
        this.shareAvailable = available;
        this.shareAllowed = available;
        this.hasShareButton = available;
        updateComposerState(available);
        setShareButtonVisible(available);
    }

    @UiThread
    private void updateSubscribeState(int state) {
        chatbotState = state;
        if (chatbotState == 1) {
            hideSubscribeButton();
        } else {
            showSubscribeButton();
        }
    }

    /**
     * Showing the hint clears any selected input action; hiding it changes nothing.
     */
    public void onHintVisibilityChanged(boolean hintVisible) {
        if (hintVisible) {
            resetInputState();
        }
    }

    /**
     * The builder's bundle becomes the fragment arguments, which performInputAction reads for the
     * focus extra.
     */
    public static ChatbotChatInputFormFragment newInstance(ChatInputFormFragment.Builder builder) {
        ChatbotChatInputFormFragment fragment = new ChatbotChatInputFormFragment();
        fragment.setArguments(builder.build());
        return fragment;
    }
}
