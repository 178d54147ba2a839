/*
 * Runs a chat message composer inside a host screen: the flags that Builder writes into the
 * arguments are read in onActivityCreated, then bindViews finds the views and wires the input
 * field, emoticons, share button and gif search. After that the host drives the composer through
 * onTechnologyChanged, which moves chatState between ENABLE, DISABLE_COMPOSER and DISABLE_ERROR,
 * and through updateShareActions, which sets shareAllowed. savedInputText carries typed text
 * across the disabled states and across saved instance state. updateComposerState is the shared
 * decision for whether the quick share actions or the send button show. Text, panel and grid
 * listeners are attached in onResume and removed in onPause, and events are forwarded to the
 * listeners the host registers.
 */
package com.calmetra.wmc.chats.ui;


import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galsavik.join.R;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.capabilities.CapabilityFilter;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chatbots.components.ChatbotChip;
import com.calmetra.wmc.chatbots.components.ChatbotTextWatcher;
import com.calmetra.wmc.chats.ChatType;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.ComposerState;
import com.calmetra.wmc.chats.grid.gifs.ui.GifSearchView;
import com.calmetra.wmc.chats.grid.ui.ChatGridView;
import com.calmetra.wmc.components.ByteLengthInputFilter;
import com.calmetra.wmc.components.font.FontEditText;
import com.calmetra.wmc.components.font.OnImageUriListener;
import com.calmetra.wmc.components.rolloutbar.RolloutBarUtils;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.BitUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.ToastUtils;

import java.util.List;

import unnamed.BackgroundListener;
import unnamed.Chatbot;
import unnamed.ContentCallback;
import unnamed.EmoticonUtils;
import unnamed.Emoticon;
import unnamed.KeyboardListener;
import unnamed.MaxLengthTextWatcher;
import unnamed.PairCallback;
import unnamed.PanelListener;
import unnamed.QuickShareActionsHelper;
import unnamed.ResourceProviderImpl;
import unnamed.SelfieSticker;
import unnamed.SoftKeyboardUtils;
import unnamed.Sticker;
import unnamed.ToggleListener;
import unnamed.UiLog;
import unnamed.ItemTouchCallback;

/**
 * Chat composer: input field, send, share and emoticon buttons and the quick share actions.
 *
 * In dialog mode (see {@link Builder#setIsDialog(boolean)}) the emoticons panel does not hide the
 * soft keyboard.
 */
public class ChatInputFormFragment extends BaseFragment implements PanelListener, ContentCallback, ToggleListener, BackgroundListener, SimCardFabOptionsFragment.SimSlotListener
{

    /**
     * Bundle keys written by Builder.build and read back here; each key is always written and read
     * with the same type, so a change to one side must be made on the other.
     */
    private static final String INTENT_EXTRA_HAS_EMOTICONS = ".intent.extra.EXTRA_HAS_EMOTICONS";

    private static final String INTENT_EXTRA_HAS_CHAR_COUNTER = ".intent.extra.EXTRA_HAS_CHAR_COUNTER";

    /**
     * Read only in setEmoticonsVisible, each time the grid opens, rather than in readArguments.
     */
    private static final String INTENT_EXTRA_FOCUS_INPUT_FIELD = ".intent.extra.EXTRA_FOCUS_INPUT_FIELD";

    private static final String INTENT_EXTRA_SEND_BUTTON = ".intent.extra.EXTRA_SEND_BUTTON";

    private static final String INTENT_EXTRA_HAS_SHARE_BUTTON = ".intent.extra.EXTRA_HAS_SHARE_BUTTON";

    private static final String INTENT_EXTRA_HAS_CALL_A_BOT_BUTTON = ".intent.extra.EXTRA_HAS_CALL_A_BOT_BUTTON";

    private static final String INTENT_EXTRA_HAS_QUICK_SHARE = ".intent.extra.EXTRA_HAS_QUICK_SHARE";

    private static final String INTENT_EXTRA_HAS_STICKERS_OR_GIFS = ".intent.extra.EXTRA_HAS_STICKERS_OR_GIFS";

    private static final String INTENT_EXTRA_SIM_OPTIONS = ".intent.extra.EXTRA_SIM_OPTIONS";

    private static final String INTENT_EXTRA_TEXT_HINT = ".intent.extra.EXTRA_TEXT_HINT";

    private static final String INTENT_EXTRA_INPUT_HINT_FOR_CHAT_DISABLED = ".intent.extra.EXTRA_INPUT_HINT_FOR_CHAT_DISABLED";

    /**
     * Read as an int in setupInput, where a missing key gives 0; the Builder default is 200.
     */
    private static final String INTENT_EXTRA_MAX_INPUT_CHARACTERS = ".intent.extra.EXTRA_MAX_INPUT_CHARACTERS";

    private static final String INTENT_EXTRA_IS_DIALOG = ".intent.extra.EXTRA_IS_DIALOG";

    /**
     * When false, setupEmoticons hides the emoticons button and setEmoticonsVisible ignores every
     * request.
     */
    protected boolean hasEmoticons;

    /**
     * Package visible; read only in onPanelShown, where together with isDialog it forces the
     * emoticons grid open.
     */
    boolean pendingEmoticons = false;

    /**
     * Upper bound from the arguments: setStickersOrGifsEnabled ANDs it with its parameter, so
     * later calls can only narrow it.
     */
    protected boolean hasStickersOrGifs;

    /**
     * Builder stores this as true only when the send button is enabled too; while false,
     * setCharCounterVisible never touches the counter view.
     */
    protected boolean hasCharCounter;

    /**
     * When false, setSendListener stores no listener, and the send button setters for visibility,
     * enabling and selection leave the view alone.
     */
    protected boolean hasSendButton;

    /**
     * Gates the share actions in updateComposerState and picks the branch of onTextChanged that
     * can show them.
     */
    protected boolean hasQuickShare;

    protected boolean hasShareButton;

    /**
     * Written only by setEmoticonsVisible, which sets it to the requested value during the call
     * and back to false before returning; onPanelShown reads it together with the grid's own
     * visibility.
     */
    protected boolean emoticonsVisible;

    protected boolean hasSimOptions;

    /**
     * A non-empty value is applied in setupInput and takes precedence over the technology hints in
     * applyHint.
     */
    protected String textHint;

    /**
     * Used by applyErrorState when the account is registered or offline use is allowed; null or
     * empty falls back to the default unavailable string.
     */
    protected String disabledChatHint;

    /**
     * In dialog mode opening the emoticons grid keeps the keyboard, and onPanelHidden copies this
     * value into resumeAllowed.
     */
    protected boolean isDialog;

    protected ToggleListener emoticonGridListener;

    protected ContentCallback shareListener;

    protected PanelListener forwardListener;

    /**
     * Starts true; onPanelHidden sets it to isDialog. While true, onPanelShown forwards to
     * forwardListener whatever the grid state.
     */
    boolean resumeAllowed = true;

    /**
     * Created in setupInput and registered on the field only while botModeActive; sendMessage,
     * selectBot and onTechnologyChanged dereference it, so setupInput must have run before them.
     */
    private ChatbotTextWatcher botComposer;

    /**
     * When false, setBotMode returns at once and bot mode can never be entered.
     */
    private boolean callABotEnabled;

    /**
     * Checked by onResume so the bot watcher is registered again after a pause only when bot mode
     * is on.
     */
    boolean botModeActive;

    /**
     * The current composer state.
     */
    protected ComposerState chatState = ComposerState.ENABLE;

    /**
     * The current technology used to compose messages.
     */
    protected ChatMessage.Tech technology;

    /**
     * Whether the selected option allows sharing.
     */
    protected boolean shareAllowed = true;

    /**
     * The actual list of the shortcut actions.
     */
    protected QuickShareActionsHelper shareActionsHelper;

    /**
     * The character counter.
     */
    protected TextView charCounter;

    /**
     * The input field.
     */
    protected FontEditText inputField;

    /**
     * The share button.
     */
    protected ImageView shareButton;

    /**
     * The emoticons button.
     */
    protected ImageView emoticonsButton;

    /**
     * The send button.
     */
    protected View sendButton;

    /**
     * The emoticons grid.
     */
    private ChatGridView emoticonsGrid;

    /**
     * The quick share wrapper.
     */
    protected View quickShareWrapper;

    /**
     * Watches the soft keyboard visibility.
     */
    protected KeyboardListener keyboardWatcher;

    /**
     * Touch listener set by the host.
     */
    protected View.OnTouchListener touchListener;

    /**
     * The text watcher handling the message length.
     */
    protected MaxLengthTextWatcher textWatcher;

    /**
     * Row holding the input field; it is hidden while the gif search view shows and shown again
     * when that view hides.
     */
    protected RelativeLayout inputWrapper;

    private GifSearchView gifSearchView;

    /**
     * Stash for typed text while the composer is disabled or being recreated. It is filled by
     * disableComposer, applyErrorState, setText in a non enabled state and readArguments from
     * saved state; setupInput and enableChatUi post it back to the field, and onSaveInstanceState
     * prefers it over the live text.
     */
    protected String savedInputText;

    /**
     * The send callback.
     */
    protected SendListener sendListener;

    /**
     * Pending layout listener.
     */
    protected LayoutListener pendingListener;

    /**
     * Attach listener.
     */
    private AttachListener attachListener;

    /**
     * Listener of chat UI state to have arbitrary code of the client conform to the chat state.
     */
    ComposerListener composerListener;

    /**
     * Arguments are attached later by newInstance; without them readArguments returns early and
     * every flag keeps its default of false.
     */
    public ChatInputFormFragment()
    {
        // Used so one knows to which class a log belongs to in real time log
        logTag = "ChatInputFormFragment";
    }

    /**
     * Reuses shareButton when bindViews already found it. Without a view nothing happens; with
     * hasShareButton false the button is hidden and gets no click listener.
     */
    private void setupShareButton()
    {
        if (getView() == null)
        {
            return;
        }

        if (shareButton == null)
        {
            shareButton = getView().findViewById(R.id.btn_chat_share_button);
        }

        if (!hasShareButton)
        {
            shareButton.setVisibility(View.GONE);
            return;
        }

        // The click listener holds this fragment and is replaced only when setupShareButton runs
        // again.
        shareButton.setOnClickListener(new PendingListenerClickListener(this));
    }

    /**
     * shareActionsHelper is null before onActivityCreated and after onDestroyView, in which case
     * binding is skipped.
     */
    private void updateShareLayout()
    {
        if (shareActionsHelper != null)
        {
            shareActionsHelper.bindActions(getView());
        }
    }

    /**
     * Configures the input field to support multi line mode.
     */
    private void configureMultiline()
    {
        // Plain text with sentence capitalisation; with single line off the field grows to five
        // lines before it scrolls.
        inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        inputField.setSingleLine(false);
        inputField.setMaxLines(5);
        // With text present the cursor goes to its end, for example "hello" gives selection 5;
        // with empty text the current selection start is kept.
        int textLength = TextUtils.isEmpty(inputField.getText()) ? inputField.getSelectionStart() : inputField.getText().length();
        inputField.setSelection(textLength);
    }

    /**
     * Pops the back stack down to and including the entry that showSimCardFabOptions adds under
     * the class name; when no such entry exists nothing is popped.
     */
    private void dismissSimCardFab()
    {
        if (!isFragmentUsable())
        {
            return;
        }

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager == null)
        {
            return;
        }

        // The same class name is used as tag and back stack name in showSimCardFabOptions, so the
        // two must stay in step.
        fragmentManager.popBackStack(SimCardFabOptionsFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Reports soft keyboard visibility from keyboardWatcher, and false before onActivityCreated
     * creates the watcher.
     */
    boolean isQuickShareActive()
    {
        return keyboardWatcher != null && keyboardWatcher.isKeyboardVisible();
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false. shareButton must already be bound.
     */
    private boolean isShareButtonVisible()
    {
        return shareButton.getVisibility() == View.VISIBLE;
    }

    /**
     * True when the send button exists and is not selected. onTechnologyChanged selects it for IM
     * and clears it for SMS, so true means the composer is not in IM mode; selectBot relies on
     * this.
     */
    final boolean isSendButtonSelected()
    {
        return sendButton != null && !sendButton.isSelected();
    }

    /**
     * Looks up the view again, registers this fragment as its gif search listener and starts it
     * hidden until onDataLoaded shows it.
     */
    private void setupGifSearch()
    {
        gifSearchView = getView().findViewById(R.id.gif_search_view);
        gifSearchView.setGifsSearchListener(ChatInputFormFragment.this);
        gifSearchView.setVisibility(View.GONE);
    }

    /**
     * Sets the layout appearance to disabled with default hint, emoticons, share disabled.
     */
    private void disableComposer()
    {
        // Soft disable: the input is locked but the buttons stay visible, unlike applyErrorState,
        // which hides them.
        UiLog.debug(logTag, "setComposerDisableChatUi | isChatEnable=" + chatState);

        // An early return on a repeat call keeps the first stashed text from being overwritten by
        // the now disabled field's contents.
        if (chatState == ComposerState.DISABLE_COMPOSER)
        {
            return;
        }

        boolean wasError = chatState == ComposerState.DISABLE_ERROR;
        chatState = ComposerState.DISABLE_COMPOSER;

        // Update input area
        setHintResource(R.string.chat_message_textfield_placeholder);
        // The text is captured before the field is disabled so that enableChatUi can restore it.
        // Coming from the error state the field was already cleared and the text is stashed.
        if (!wasError)
        {
            savedInputText = getInputText();
        }
        // Disabling before configureMultiline keeps the field locked while its line settings are
        // applied again.
        setInputEnabled(false);
        configureMultiline();

        // Hide keyboard
        if (inputField != null && inputField.hasFocus())
        {
            setKeyboardVisible(false);
        }

        // Update tip and bottom panel
        setEmoticonsVisible(false);
        setGifSearchVisible(false);
        setCharCounterVisible(false);
        // In this state setShareButtonVisible shows the share button even when hasShareButton is
        // false; it is then disabled below, as are the emoticon and send buttons.
        setShareButtonVisible(true);
        setShareEnabled(false);
        setEmoticonButtonVisible(true);
        setEmoticonButtonEnabled(false);
        setSendButtonVisible(true);
        setSendEnabled(false);
        // Clearing selection puts the send button in its non IM look until the next technology
        // change.
        setSendButtonSelected(false);
    }

    /**
     * Setups the emoticons button and grid.
     */
    private void setupEmoticons()
    {
        // The grid itself is not wired here; onResume attaches its listeners and the input field.
        if (!hasEmoticons)
        {
            setEmoticonButtonVisible(false);
            return;
        }

        // Configure button
        emoticonsButton = getView().findViewById(R.id.btn_chat_emoticons_button);
        // The click listener holds this fragment; onDestroyView removes it.
        emoticonsButton.setOnClickListener(new EmoticonsToggleListener(this));
    }

    /**
     * Binds the input field, its filters, the saved text and the text watchers; it needs
     * charCounter already bound because MaxLengthTextWatcher receives it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupInput()
    {
        if (getView() == null)
        {
            return;
        }

        inputWrapper = getView().findViewById(R.id.input_wrapper);
        inputField = getView().findViewById(R.id.et_chat_input_message);
        if (!TextUtils.isEmpty(textHint))
        {
            inputField.setHint(textHint);
        }

        // Add filters
        InputFilter[] filters = new InputFilter[2];
        // A missing argument reads as 0. The limit and InputLimitCallback, which holds this
        // fragment, go to ByteLengthInputFilter.
        int maxInputCharacters = getArguments().getInt(INTENT_EXTRA_MAX_INPUT_CHARACTERS, 0);
        filters[0] = new ByteLengthInputFilter(maxInputCharacters, new InputLimitCallback(this));
        // The length filter runs before the filter that holds input back while share actions show.
        filters[1] = new ShareActionsInputFilter(this);
        inputField.setFilters(filters);

        // Saved text from a previous instance is posted rather than set now, so it is applied
        // after setup has returned.
        if (!TextUtils.isEmpty(savedInputText))
        {
            setTextDeferred(savedInputText);
        }

        // Insets and the gesture inset call need API 29, matching the TargetApi on applyInsets.
        if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.Q))
        {
            applyInsets();
        }

        // Activate multiline
        configureMultiline();

        // Create text watcher
        textWatcher = new MaxLengthTextWatcher(inputField, charCounter, new CharLimitListener(this));

        // Create and bind Bot composer watcher
        botComposer= new ChatbotTextWatcher(inputField, new ChatbotChipHandler(this));
        // Text watcher
        inputField.removeTextChangedListener(textWatcher);
        // Removing first keeps a single registration if setupInput runs again; botComposer is not
        // added here, only by setBotMode and onResume while bot mode is on.
        inputField.addTextChangedListener(textWatcher);
        // TouchForwardListener holds this fragment; onDestroyView clears it.
        inputField.setOnTouchListener(new TouchForwardListener(this));
    }

    /**
     * Applies the system gesture insets to the bottom padding of the view.
     */
    @TargetApi(Build.VERSION_CODES.Q)
    private void applyInsets()
    {
        // Landscape keeps the existing bottom padding.
        if (!DeviceUtils.isPortrait())
        {
            return;
        }

        // Posted so the insets are read on a later pass of the main thread instead of during
        // setup.
        getView().post(() -> {
            View mainView = getView();
            Insets gesturesInset = DeviceUtils.getSystemGestureInsets(mainView);
            if (gesturesInset != null)
            {
                // The bottom padding is the gesture inset capped at AppUtils.dpToPx(32.0F) and
                // truncated to int: if that cap is 64, an inset of 90 gives 64 and an inset of 48
                // stays 48.
                int bottom = (int) Math.min(gesturesInset.bottom, AppUtils.dpToPx(32.0F));
                mainView.setPadding(mainView.getPaddingLeft(),
                        mainView.getPaddingTop(),
                        mainView.getPaddingRight(), bottom);
            }
        });
    }

    /**
     * Does nothing without a view or without a send button; hidden means GONE, so the button takes
     * no space.
     */
    public void setSendButtonVisible(boolean visible)
    {
        if (getView() == null)
        {
            return;
        }

        if (hasSendButton)
        {
            sendButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * PanelListener callback; it also closes any SIM options and lets updateComposerState decide
     * with enabled set to true.
     */
    @Override
    public void onPanelShown()
    {
        // In some cases the emoticongrid visibility listener is not triggered,
        // therefore we will make sure that grid is shown
        if (isDialog && pendingEmoticons)
        {
            // Dialog mode only: forces the grid open when a show is pending.
            setEmoticonsVisible(true);
        }

        dismissSimCardFab();
        updateComposerState(true);

        // Forwarded when the grid is neither requested nor visible, or while resumeAllowed holds:
        // that is before the first hide, or after any hide in dialog mode.
        if (forwardListener != null && ((!emoticonsVisible && emoticonsGrid.getVisibility() == View.GONE) || resumeAllowed))
        {
            forwardListener.onPanelShown();
        }
    }

    /**
     * Selected marks IM mode, set in onTechnologyChanged; SMS and the soft disabled state clear
     * it.
     */
    public void setSendButtonSelected(boolean selected)
    {
        if (getView() == null)
        {
            return;
        }

        if (hasSendButton)
        {
            sendButton.setSelected(selected);
        }
    }

    /**
     * No-op until the view and the share button exist.
     */
    protected void setShareButtonVisible(boolean visible)
    {
        if (getView() == null || shareButton == null)
        {
            return;
        }

        // Parsed as (visible && hasShareButton) || soft disabled, so in DISABLE_COMPOSER the
        // button shows even when called with false.
        shareButton.setVisibility(visible && hasShareButton || chatState == ComposerState.DISABLE_COMPOSER ?
                View.VISIBLE :
                View.GONE);
    }

    /**
     * PanelListener callback: closes the grid, re-evaluates the composer with enabled false and
     * forwards to the host.
     */
    @Override
    public void onPanelHidden()
    {
        // Outside dialog mode this blocks the unconditional forward in the next onPanelShown.
        resumeAllowed = isDialog;
        setEmoticonsVisible(false);
        updateComposerState(false);

        if (forwardListener != null)
        {
            forwardListener.onPanelHidden();
        }

        // Re-runs the bot watcher over the current text, only when the account is chatbot capable
        // and setupInput has created the watcher.
        if (AccountManager.getInstance().getCapabilities().isChatbotCapable() && botComposer!= null)
        {
            botComposer.afterTextChanged(inputField.getText());
        }
    }

    /**
     * Skipped without a view; enabling alone does not restore stashed text, enableChatUi does
     * that.
     */
    public void setInputEnabled(boolean enabled)
    {
        if (getView() == null)
        {
            return;
        }

        inputField.setEnabled(enabled);
    }

    /**
     * Opens or closes the emoticons grid and syncs the button's selected look, the keyboard and
     * the composer state.
     */
    public void setEmoticonsVisible(boolean visible)
    {
        // Acts only with emoticons on and when the request differs from the grid's real
        // visibility, so repeat calls are no-ops.
        if (hasEmoticons && visible != isPanelOpen())
        {
            emoticonsVisible = visible;
            // Outside dialog mode opening the grid hides the keyboard first.
            if (visible && !isDialog)
            {
                setKeyboardVisible(false);
            }

            emoticonsGrid.setVisibility(visible ? View.VISIBLE : View.GONE);
            emoticonsButton.setSelected(visible);
            // Only with emoji support: opening passes false, which keeps the share actions hidden
            // while the grid shows.
            if (AccountManager.getInstance().getCapabilities().isEmojiSupported())
            {
                updateComposerState(!visible);
            }

            // Focus is taken on open only when the builder's focusInputField was true, which is
            // its default.
            if (visible && getArguments().getBoolean(INTENT_EXTRA_FOCUS_INPUT_FIELD))
            {
                inputField.setFocusableInTouchMode(true);
                inputField.requestFocus();
            }

            emoticonsVisible = false;
        }
    }

    /**
     * Swaps the two views so only one of the gif search view and the input row shows; a no-op
     * before both are bound.
     */
    public void setGifSearchVisible(boolean visible)
    {
        if (gifSearchView == null || inputWrapper == null)
        {
            return;
        }

        gifSearchView.setVisibility(visible ? View.VISIBLE : View.GONE);
        inputWrapper.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Uses keyboard visibility from keyboardWatcher to decide whether to act.
     */
    public void setKeyboardVisible(boolean visible)
    {
        if (getView() == null)
        {
            return;
        }

        // Toggles only when the request differs from the reported state; with no watcher the
        // keyboard counts as hidden, so hide requests do nothing.
        if (isQuickShareActive() != visible)
        {
            SoftKeyboardUtils.showOrHide(visible, inputField);
        }
    }

    /**
     * Gif data ready: the input row is replaced by the gif search view, recent gifs load and its
     * keyboard is hidden.
     */
    @Override
    public void onDataLoaded()
    {
        if (gifSearchView == null || inputWrapper == null)
        {
            return;
        }

        inputWrapper.setVisibility(View.GONE);
        // In landscape the emoticons grid is closed as well, so it does not stay open beside the
        // gif search.
        if (!DeviceUtils.isPortrait())
        {
            setEmoticonsVisible(false);
        }

        gifSearchView.setVisibility(View.VISIBLE);
        gifSearchView.loadRecentGifs();
        gifSearchView.hideKeyboard();
    }

    /**
     * Undoes onDataLoaded: the input row returns, takes focus and the emoticons grid reopens.
     */
    @Override
    public void onLoadError()
    {
        if (gifSearchView != null && inputWrapper != null)
        {
            gifSearchView.setVisibility(View.GONE);
            inputWrapper.setVisibility(View.VISIBLE);
            inputField.requestFocus();
            setEmoticonsVisible(true);
        }
    }

    /**
     * Null until bindViews has run.
     */
    public EditText getInputField()
    {
        return inputField;
    }

    /**
     * Null whenever the fragment has no view, even if the wrapper was bound earlier.
     */
    public View getQuickShareWrapper()
    {
        if (getView() == null)
        {
            return null;
        }
        return quickShareWrapper;
    }

    public View getShareButton()
    {
        if (getView() == null)
        {
            return null;
        }
        return shareButton;
    }

    /**
     * Null without a view; disableComposer and applyErrorState store that null as the stash.
     */
    public String getInputText()
    {
        if (getView() == null)
        {
            return null;
        }
        return inputField.getText().toString();
    }

    /**
     * Only ENABLE counts; both disabled states give false.
     */
    public boolean isChatEnabled()
    {
        return chatState == ComposerState.ENABLE;
    }

    public boolean isGifSearchVisible()
    {
        return gifSearchView != null && gifSearchView.getVisibility() == View.VISIBLE;
    }

    /**
     * Sends the message through the picked SIM slot.
     */
    @Override
    public void onSimSlotSelected(final int simSlotId)
    {
        UiLog.debug(logTag, "onPickSimSlotId | simSlotId=" + simSlotId);
        sendMessage(simSlotId);
    }

    /**
     * Needs both a view and attachment; focus alone does not show the keyboard, which
     * setKeyboardVisible does.
     */
    public void focusInput()
    {
        if (getView() == null || !isAdded())
        {
            return;
        }

        inputField.requestFocus();
    }

    /**
     * Must run after onCreateView because every lookup uses getView; the order of the setup calls
     * matters.
     */
    protected void bindViews()
    {
        sendButton = getView().findViewById(R.id.iv_chat_send_button);
        emoticonsButton = getView().findViewById(R.id.btn_chat_emoticons_button);
        inputWrapper = getView().findViewById(R.id.input_wrapper);
        inputField = getView().findViewById(R.id.et_chat_input_message);
        shareButton = getView().findViewById(R.id.btn_chat_share_button);
        charCounter = getView().findViewById(R.id.tv_chat_char_counter);
        emoticonsGrid = getView().findViewById(R.id.eg_emoticons_grid);
        quickShareWrapper = getView().findViewById(R.id.ll_quick_share_wrapper_actions);
        gifSearchView = getView().findViewById(R.id.gif_search_view);

        // setupInput runs after charCounter is bound because it passes the counter to
        // MaxLengthTextWatcher.
        setupInput();

        setupEmoticons();

        setupShareButton();

        updateShareLayout();

        // The send button starts disabled; onTextChanged enables it once the text is non-blank.
        setSendEnabled(false);

        setupGifSearch();
    }

    /**
     * Shows the SIM picker over the activity content, at most one at a time.
     */
    public void showSimCardFabOptions()
    {
        if (!isFragmentUsable())
        {
            return;
        }

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager == null)
        {
            return;
        }

        // A picker already present under the tag is left as is rather than stacked again.
        if (fragmentManager.findFragmentByTag(SimCardFabOptionsFragment.class.getName()) instanceof SimCardFabOptionsFragment)
        {
            UiLog.debug(logTag, "showSimCardFabOptions | Sim fab options already shown");
            return;
        }

        // The open emoticons grid's height is passed so the picker can sit above it; with the grid
        // closed 0 is passed.
        SimCardFabOptionsFragment simCardFabOptionsFragment = SimCardFabOptionsFragment.newInstance(isPanelOpen() ? emoticonsGrid.getHeight() : 0);
        simCardFabOptionsFragment.setSimSlotListener(this);

        FragmentTransaction options = fragmentManager.beginTransaction();
        // Added over android.R.id.content with the class name as both tag and back stack name,
        // which dismissSimCardFab pops; commitAllowingStateLoss lets this commit even after state
        // has been saved.
        options.add(android.R.id.content, simCardFabOptionsFragment, SimCardFabOptionsFragment.class.getName());
        options.addToBackStack(SimCardFabOptionsFragment.class.getName());
        options.commitAllowingStateLoss();
    }

    /**
     * Static method to create the fragment with arguments.
     *
     * @param builder Builder responsible for configuring the fragment
     * @return New instance of the fragment
     */
    public static ChatInputFormFragment newInstance(Builder builder)
    {
        // Flags travel as arguments, so they come back when the system recreates the fragment.
        final ChatInputFormFragment fragment = new ChatInputFormFragment();
        fragment.setArguments(builder.build());
        return fragment;
    }

    /**
     * The attach listener is held only in memory, not in the arguments, so a fragment recreated by
     * the system gets no onAttached call.
     */
    public static ChatInputFormFragment newInstance(Builder builder, AttachListener listener)
    {
        ChatInputFormFragment fragment = newInstance(builder);
        fragment.attachListener = listener;
        return fragment;
    }

    /**
     * Skipped without a view or a send button.
     */
    public void setSendEnabled(boolean enabled)
    {
        if (getView() == null)
        {
            return;
        }

        if (hasSendButton)
        {
            // With a listener both must agree: if isSendAllowed is false a request to enable still
            // leaves the button disabled.
            if (sendListener != null)
            {
                sendButton.setEnabled(sendListener.isSendAllowed() && enabled);
            }
            else
            {
                sendButton.setEnabled(enabled);
            }
        }
    }

    /**
     * Works only once both the view and the share button exist.
     */
    public void setShareEnabled(boolean enabled)
    {
        if (getView() == null || shareButton == null)
        {
            return;
        }

        shareButton.setEnabled(enabled);
    }

    /**
     * ToggleListener callback for the emoticons grid.
     */
    @Override
    public void onToggle(boolean isVisible)
    {
        UiLog.debug(logTag, "onEmoticonGridViewVisibilityChanged | isVisible = " + isVisible + " | mEmoticonGridVisibilityListener="
                + (emoticonGridListener == null ?
                "null" :
                emoticonGridListener));

        // A hidden grid also closes the SIM picker.
        if (!isVisible)
        {
            dismissSimCardFab();
        }

        if (emoticonGridListener != null)
        {
            // Forwards the grid's actual visibility from isPanelOpen rather than the argument.
            emoticonGridListener.onToggle(isPanelOpen());
        }
    }

    /**
     * Reads the passed arguments and initialized the layout accordingly.
     *
     * @param savedInstanceState saved state permitting to restore existing input field state
     */
    private void readArguments(Bundle savedInstanceState)
    {
        // Without arguments every flag keeps its default, all false.
        if (getArguments() == null)
        {
            return;
        }

        // Read arguments
        hasQuickShare = getArguments().getBoolean(INTENT_EXTRA_HAS_QUICK_SHARE);
        hasShareButton = getArguments().getBoolean(INTENT_EXTRA_HAS_SHARE_BUTTON);
        callABotEnabled = getArguments().getBoolean(INTENT_EXTRA_HAS_CALL_A_BOT_BUTTON);
        hasEmoticons = getArguments().getBoolean(INTENT_EXTRA_HAS_EMOTICONS);
        hasStickersOrGifs = getArguments().getBoolean(INTENT_EXTRA_HAS_STICKERS_OR_GIFS);
        hasCharCounter = getArguments().getBoolean(INTENT_EXTRA_HAS_CHAR_COUNTER);
        hasSendButton = getArguments().getBoolean(INTENT_EXTRA_SEND_BUTTON);
        hasSimOptions = getArguments().getBoolean(INTENT_EXTRA_SIM_OPTIONS);
        textHint = getArguments().getString(INTENT_EXTRA_TEXT_HINT);
        disabledChatHint = getArguments().getString(INTENT_EXTRA_INPUT_HINT_FOR_CHAT_DISABLED);
        isDialog = getArguments().getBoolean(INTENT_EXTRA_IS_DIALOG);

        // Read saved input text
        if (savedInstanceState != null)
        {
            // Key written by onSaveInstanceState; null when nothing was saved.
            savedInputText = savedInstanceState.getString("input_text");
        }
    }

    /**
     * Turns bot chip handling on or off; needs setupInput to have run.
     */
    public void setBotMode(boolean value)
    {
        // No change when bots are disabled by the arguments or the mode is already the requested
        // one.
        if (!callABotEnabled || botModeActive == value)
        {
            return;
        }

        botModeActive = value;

        // Remove text watcher prior to adding the new one
        inputField.removeTextChangedListener(botComposer);
        // Removal comes first so the watcher is never registered twice.
        if (botModeActive)
        {
            inputField.addTextChangedListener(botComposer);
        }

        // The follow-up work runs later on the field's queue through BotModeRunnable, which holds
        // this fragment.
        inputField.post(new BotModeRunnable(this));
    }

    /**
     * Entry point from the host when the sending technology changes.
     */
    public void onTechnologyChanged(ChatMessage.Tech tech,
                                    int simSlot)
    {
        UiLog.debug(logTag, "onTechnologyChanged. Tech=" + tech);

        // Save the current tech
        technology = tech;

        // The technology is saved before this check, so it stays current even when the UI cannot
        // be updated.
        if (!isFragmentUsable())
        {
            return;
        }

        switch (tech)
        {
            // IM: send button selected, no counter and no length limit; an existing bot chip is
            // refreshed.
            case TECH_IM:
                enableChatUi(tech);
                // Set send button as IM
                setSendButtonSelected(true);

                // No need for counter on IM
                setCharCounterVisible(false);

                // Disable size detection
                textWatcher.setLimitEnabled(false);
                // Update the current chip if any
                if (AccountManager.getInstance().getCapabilities().isChatbotCapable() && botComposer!= null)
                {
                    botComposer.updateChip();
                }
                // Notify rollout bar manager about the request
                RolloutBarUtils.dismissRollout(getParentFragment(), 2);
                break;

            // SMS: the length limit is on, the send button is not selected and any bot chip is
            // removed, then the host is told SMS mode began.
            case TECH_XMS:
            case TECH_XMSoIP:
                enableChatUi(tech);
                // Set send button as SMS
                setSendButtonSelected(false);
                // Enable size detection
                textWatcher.setLimitEnabled(true);
                // Clear potentially present chip
                botComposer.clearChip();

                if (composerListener != null)
                {
                    composerListener.onSmsModeEntered();
                }
                break;

            // Any other technology disables the composer; simSlot is passed to applyDisableFlags
            // as the disable flags.
            default:
                applyDisableFlags(simSlot);
                // Clear potentially present chip
                botComposer.clearChip();
                break;
        }
    }

    /**
     * Sets the hint based on the given technology.
     *
     * @param tech The current technology.
     */
    private void applyHint(ChatMessage.Tech tech)
    {
        // A custom hint takes precedence over the technology hint
        if (!TextUtils.isEmpty(textHint))
        {
            setHint(textHint);
        }
        else
        {
            // For other technology values the hint is left as it was.
            switch (tech)
            {
                case TECH_IM:
                    setHintResource(R.string.chat_message_textfield_placeholder);
                    break;

                case TECH_XMS:
                case TECH_XMSoIP:
                    setHintResource(R.string.sms_message_textfield_placeholder);
                    break;
            }
        }
    }

    /**
     * Sets the layout appearance to an error state.
     *
     * @param flag to check the reason for the error
     */
    private void applyErrorState(int flag)
    {
        UiLog.debug(logTag, "setErrorDisableChatUi | isChatEnable=" + chatState + " | flags=" + flag);

        // A repeat call returns early, so the first stash is kept.
        if (chatState == ComposerState.DISABLE_ERROR)
        {
            return;
        }

        chatState = ComposerState.DISABLE_ERROR;

        // Update input area
        savedInputText = getInputText();

        // Flags sharing a bit with 2 pick the closed group hint before any account check.
        if (BitUtils.hasCommonBits(flag, 2L))
        {
            setHintResource(R.string.group_chat_group_closed);
        }
        else if (AccountManager.getInstance().isRegistered() || AccountManager.getInstance().getConfig().isOfflineAllowed())
        {
            setHint(TextUtils.isEmpty(disabledChatHint) ?
                    getString(R.string.chat_send_message_unavailable) :
                    disabledChatHint);
        }
        else
        {
            // Otherwise the hint is entry 9 of the error_code_config array.
            setHint(getResources()
                    .getStringArray(R.array.error_code_config)[9]);
        }

        // The text is empty, so setText skips its stash path and clears the field; clearSaved
        // false keeps the stash taken above.
        setText("", false);
        setInputEnabled(false);
        configureMultiline();

        // Restore layout appearance
        setCharCounterVisible(false);

        // Unlike disableComposer the emoticon and send buttons are hidden here, while the share
        // button is left as it is.
        setEmoticonButtonVisible(false);

        // Hide keyboard
        if (inputField != null && inputField.hasFocus())
        {
            setKeyboardVisible(false);
        }

        // Update tip and bottom panel
        setEmoticonsVisible(false);
        setGifSearchVisible(false);
        setSendButtonVisible(false);
    }

    /**
     * Takes a string resource id; skipped without a view.
     */
    private void setHintResource(int hintResId)
    {
        if (getView() == null)
        {
            return;
        }

        inputField.setHint(hintResId);
    }

    /**
     * Sends the current input text through the send listener.
     *
     * @param simSlotId SIM slot to send the message with
     */
    void sendMessage(int simSlotId)
    {
        // Without a send listener nothing is sent.
        if (sendListener == null)
        {
            return;
        }

        // Trimmed first, so input of only spaces becomes empty and is dropped.
        String text = inputField.getText().toString().trim();
        UiLog.debug(logTag, "processSendMessage | text: " + text + " | simSlot: " + simSlotId);
        if (TextUtils.isEmpty(text))
        {
            UiLog.debug(logTag, "processSendMessage | Empty message. Discarding.");
            return;
        }

        // botComposer must exist, which setupInput ensures.
        ChatbotChip chip = botComposer.getChip();
        if (chip == null)
        {
            sendListener.onSendMessage(text, simSlotId);
            return;
        }

        // A message addressed to a bot must carry more than the bot chip
        if (TextUtils.isEmpty(ChatbotsUtils.getCallABotMessageToSend(chip.getNumber(), text)))
        {
            ToastUtils.show(R.string.bot_enter_valid_message);
            return;
        }

        sendListener.onSendMessage(text, simSlotId);
    }

    /**
     * Configure the layout according to the given disable flag.
     *
     * @param disableFlags to disable based on the combination
     */
    protected void applyDisableFlags(int disableFlags)
    {
        // Chooses between the soft disable and the error state.
        UiLog.debug(logTag, "setDisableChatUi | isChatEnable=" + chatState + " | flags=" + disableFlags);

        // Soft disable needs a registered account or offline use, no bit shared with 16 or 2, and
        // chat capability. Flags 18 share bits with both, so they give the error state; flags 4
        // with a registered chat capable account give disableComposer.
        if ((AccountManager.getInstance().isRegistered() || AccountManager.getInstance().getConfig().isOfflineAllowed()) &&
                !BitUtils.hasCommonBits(disableFlags, 16L) &&
                !BitUtils.hasCommonBits(disableFlags, 2L) &&
                AccountManager.getInstance().getCapabilities().isChatCapable())
        {
            disableComposer();
        }
        else
        {
            applyErrorState(disableFlags);
        }
    }

    /**
     * Only with a counter enabled by the arguments.
     */
    public void setCharCounterVisible(boolean visible)
    {
        if (getView() == null)
        {
            return;
        }

        if (hasCharCounter)
        {
            charCounter.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Unlike setEmoticonsVisible this does not check hasEmoticons; the button is bound in
     * bindViews whatever the flag.
     */
    public void setEmoticonButtonVisible(boolean visible)
    {
        if (getView() == null)
        {
            return;
        }

        emoticonsButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEmoticonButtonEnabled(boolean enabled)
    {
        if (getView() == null)
        {
            return;
        }

        emoticonsButton.setEnabled(enabled);
    }

    /**
     * The flag goes to the helper as the enabled state of every action.
     */
    public void setShareLayoutVisible(boolean visible)
    {
        if (shareActionsHelper != null)
        {
            shareActionsHelper.setAllActionsEnabled(getView(), visible);
        }
    }

    /**
     * The parameter shadows the field: the result is the argument flag AND the parameter, so false
     * from the arguments wins over a later true.
     */
    protected void setStickersOrGifsEnabled(boolean hasStickersOrGifs)
    {
        if (emoticonsGrid == null)
        {
            return;
        }

        emoticonsGrid.setHasStickersOrGifs(this.hasStickersOrGifs && hasStickersOrGifs);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // The watcher and helper are created before bindViews because updateShareLayout uses the
        // helper; the attach listener is called last so the host sees bound views.
        super.onActivityCreated(savedInstanceState);

        keyboardWatcher = new KeyboardListener();
        shareActionsHelper = new QuickShareActionsHelper();
        readArguments(savedInstanceState);
        bindViews();

        if (attachListener != null)
        {
            attachListener.onAttached(this);
        }
    }

    /**
     * Reflects only the grid's visibility; emoticonsGrid must be bound.
     */
    @Override
    public boolean isPanelOpen()
    {
        return emoticonsGrid.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Actions are bound again and the grid is closed and refreshed for the new configuration
        // before the superclass runs.
        updateShareLayout();
        configureMultiline();

        setEmoticonsVisible(false);
        emoticonsGrid.refreshLayout();
        if (keyboardWatcher != null)
        {
            // Asks the keyboard watcher to skip the layout that follows the configuration change.
            keyboardWatcher.suppressNextLayout();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Not attached to the container here; the fragment manager adds the view.
        return inflater.inflate(R.layout.chat_input_form_fragment, container, false);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        if (getView() == null)
        {
            return;
        }

        // Listeners that hold this fragment are removed so the view no longer references it.
        emoticonsButton.setOnClickListener(null);
        inputField.setOnEditorActionListener(null);
        inputField.setOnTouchListener(null);
        // Replacing the filters drops InputLimitCallback and ShareActionsInputFilter, both of
        // which hold this fragment.
        inputField.setFilters(new InputFilter[0]);
        sendButton.setOnClickListener(null);

        if (shareActionsHelper != null)
        {
            // Dropping the helper makes every later share action call skip its work.
            shareActionsHelper.clearPresenter();
            shareActionsHelper = null;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (keyboardWatcher != null)
        {
            // The keyboard watcher stays detached until onResume attaches it again.
            keyboardWatcher.detach();
        }

        // Stop listening for emoticon grid visibility changes
        if (hasEmoticons && getView() != null)
        {
            emoticonsGrid.clearVisibilityListener();
            emoticonsGrid.clearGridListener();
            gifSearchView.clearCallback();
            emoticonsGrid.setEditText(null);
            emoticonsGrid.setGifsSearchListener(null);
        }

        // Stop listening for text input
        inputField.removeTextChangedListener(textWatcher);
        inputField.removeTextChangedListener(botComposer);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        configureMultiline();

        // Listen for emoticon grid visibility changes
        if (hasEmoticons && getView() != null)
        {
            // An open grid on resume takes focus from the field.
            if (emoticonsGrid.getVisibility() == View.VISIBLE && inputField.hasFocus())
            {
                inputField.clearFocus();
            }

            emoticonsGrid.setVisibilityListener(this);
            emoticonsGrid.setGridListener(this);
            gifSearchView.setCallback(this);
            emoticonsGrid.setEditText(inputField);
            emoticonsGrid.setGifsSearchListener(this);
        }

        if (keyboardWatcher != null)
        {
            // Attached to the current view with this fragment as its panel listener.
            keyboardWatcher.attach(getView(), this);
        }

        // Listen for text input
        inputField.removeTextChangedListener(textWatcher);
        inputField.addTextChangedListener(textWatcher);
        // The bot watcher returns only while bot mode is on; removal first keeps one registration.
        if (botModeActive)
        {
            inputField.removeTextChangedListener(botComposer);
            inputField.addTextChangedListener(botComposer);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Save input text if the case
        outState.putString("input_text", TextUtils.isEmpty(savedInputText) && getView() != null ?
                getInputText() :
                savedInputText);
        super.onSaveInstanceState(outState);
    }

    /**
     * Force enabling the input field and showing the keyboard.
     */
    public void restoreInput()
    {
        // Puts the composer back into an input ready state and shows the keyboard.
        updateComposerState(true);
        setSendButtonVisible(true);
        focusInput();
        setKeyboardVisible(true);
        if (hasShareButton)
        {
            // Sets the share button visible directly, bypassing the state check in
            // setShareButtonVisible.
            shareButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the hint in the input area.
     *
     * @param hint hint to add into input area.
     */
    protected void setHint(String hint)
    {
        // Skipped without a view.
        if (getView() == null)
        {
            return;
        }

        inputField.setHint(hint);
    }

    public void setTextDeferred(final String text)
    {
        // ChatOpenTask holds this fragment and the text and runs later on the field's queue.
        inputField.post(new ChatOpenTask(this, text));
    }

    /**
     * Reacts to every text change: forwards it, closes the SIM picker on empty text and updates
     * share actions and send.
     */
    void onTextChanged(String before, String after)
    {
        // Only a parent that implements PairCallback receives the before and after text.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof PairCallback)
        {
            ((PairCallback) parentFragment).onPair(before, after);
        }

        // Dismiss sim card fab options on text change
        if (TextUtils.isEmpty(after))
        {
            dismissSimCardFab();
        }

        // Quick share is available
        if (hasQuickShare && isShareButtonVisible())
        {
            // Blank text may bring back the share actions when sharing is allowed, the keyboard is
            // hidden and the screen is portrait; send is disabled.
            if (after == null || TextUtils.isEmpty(after.trim()))
            {
                updateComposerState(shareAllowed && !isQuickShareActive() && DeviceUtils.isPortrait());
                setSendEnabled(false);
            }
            else
            {
                // Any non-blank text hides the share actions and enables send.
                updateComposerState(false);
                setSendEnabled(true);
            }
        }
        else
        {
            // Send is enabled only for non-blank text, so "  " leaves it disabled.
            setSendEnabled(!(after == null || TextUtils.isEmpty(after.trim())));
        }
    }

    /**
     * Decides between share actions and the send button from the current state.
     */
    protected void updateComposerState(boolean enabled)
    {
        if (getView() == null)
        {
            return;
        }

        // Raw emptiness: "  " counts as text here, unlike onTextChanged, which trims.
        boolean inputEmpty = TextUtils.isEmpty(inputField.getText());
        boolean isQuickShareActive = isQuickShareActive();
        boolean isCustomPanelOpen = isQuickShareActive || isPanelOpen();
        // Share actions need every condition: the caller allows it, quick share and sharing are
        // on, the chat is ENABLE, the input is empty and neither keyboard nor grid is open.
        boolean shareActionsVisible = enabled &&
                hasQuickShare &&
                shareAllowed &&
                isChatEnabled() &&
                inputEmpty &&
                !isCustomPanelOpen;
        // Send shows whenever actions do not, but never in DISABLE_ERROR or without a send button.
        // For example, with empty input, a hidden keyboard and a closed grid the actions show and
        // send hides; typing "a" makes send show.
        boolean sendVisible = hasSendButton &&
                !shareActionsVisible &&
                (chatState == ComposerState.ENABLE || chatState == ComposerState.DISABLE_COMPOSER);

        if (shareActionsHelper != null)
        {
            shareActionsHelper.setActionsVisible(getView(), shareActionsVisible);
        }

        setSendButtonVisible(sendVisible);
    }

    /**
     * INVISIBLE rather than GONE, so the row keeps its space.
     */
    public void setInputWrapperVisible(boolean visible)
    {
        if (inputWrapper == null)
        {
            return;
        }

        inputWrapper.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Sets the input text. While the chat is not enabled, a non empty text is only saved for later.
     *
     * @param text       text to set
     * @param clearSaved whether the saved input text is cleared
     */
    @UiThread
    public void setText(String text, boolean clearSaved)
    {
        // Non-empty text in a non ENABLE state is only stashed and the field stays unchanged.
        if (!TextUtils.isEmpty(text))
        {
            inputField.clearComposingText();
            if (chatState != ComposerState.ENABLE)
            {
                savedInputText = text;
                return;
            }
        }

        // clearSaved empties the stash so it is not posted back later.
        if (clearSaved)
        {
            savedInputText = "";
        }

        // The cursor goes to the end, so "abc" gives selection 3; empty text clears the field in
        // any state.
        inputField.setText(text);
        FontEditText field = inputField;
        field.setSelection(field.getText().length());
    }

    /**
     * Skipped without a view.
     */
    public void setInputFocusChangeListener(View.OnFocusChangeListener listener)
    {
        if (getView() == null)
        {
            return;
        }

        inputField.setOnFocusChangeListener(listener);
    }

    /**
     * Only stored; the host's listener is kept for the touch forwarding set up in setupInput.
     */
    public void setTouchListener(View.OnTouchListener listener)
    {
        touchListener = listener;
    }

    public void setForwardListener(PanelListener listener)
    {
        forwardListener = listener;
    }

    public void setEmoticonGridListener(ToggleListener listener)
    {
        emoticonGridListener = listener;
    }

    public void setShareListener(ContentCallback shareListener)
    {
        this.shareListener = shareListener;
    }

    /**
     * Inserts a bot chip; returns whether it did.
     */
    public boolean selectBot(@NonNull Chatbot chatbot)
    {
        // Refused when the send button is not selected, that is outside IM mode.
        if (isSendButtonSelected())
        {
            return false;
        }

        ChatbotChip chip = this.botComposer.getChip();
        // Refused when the same bot is already chosen.
        if (chip != null && chip.getNumber().equals(chatbot.getServiceId()))
        {
            return false;
        }
        this.botComposer.insertChip(chatbot);
        // After the chip is inserted the input is restored, which also shows the keyboard.
        this.restoreInput();
        return true;
    }

    /**
     * Ignored before bindViews; the field is set to accept image MIME types first.
     */
    public void setSendUrlListener(OnImageUriListener sendUrlListener)
    {
        if (inputField == null)
        {
            return;
        }

        inputField.setImageMimeTypes();
        inputField.setSendUrlListener(sendUrlListener);
    }

    /**
     * Needs a view and a send button; otherwise the listener is not stored and sendMessage does
     * nothing.
     */
    public void setSendListener(SendListener sendListener)
    {
        if (getView() == null)
        {
            return;
        }

        if(!hasSendButton)
        {
            return;
        }

        this.sendListener = sendListener;

        // Click send button
        sendButton.setOnClickListener(new FabClickListener(this));

        // Press enter in the input itself
        inputField.setOnEditorActionListener(new EditorActionHandler(this));
    }

    public void setPendingListener(LayoutListener pendingListener)
    {
        this.pendingListener = pendingListener;
    }

    public void setComposerListener(ComposerListener composerListener)
    {this.composerListener = composerListener;}

    /**
     * Ignored once the helper is null, before onActivityCreated or after onDestroyView.
     */
    public void setShareActionsListener(ItemTouchCallback presenter)
    {
        if (shareActionsHelper != null)
        {
            shareActionsHelper.setPresenter(presenter);
        }
    }

    /**
     * Variants of setEnableChatUi
     *
     * @param tech technology according to message received.
     */
    protected void enableChatUi(ChatMessage.Tech tech)
    {
        // Moves into the ENABLE state and restores stashed text.
        UiLog.debug(logTag, "setEnableChatUI | isChatEnable=" + chatState + " | tech=" + tech);

        // Set hint
        applyHint(tech);

        // The hint is applied before this check, so switching between IM and SMS updates it even
        // when already enabled.
        if (chatState == ComposerState.ENABLE)
        {
            return;
        }

        chatState = ComposerState.ENABLE;
        // Update input area
        setInputEnabled(true);
        if (!TextUtils.isEmpty(savedInputText))
        {
            // The stash is not cleared here, so a later disable or save can still use it.
            setTextDeferred(savedInputText);
        }
        // Update tip and bottom panel
        setCharCounterVisible(false);
        setEmoticonButtonEnabled(true);
        setEmoticonButtonVisible(true);
    }

    /**
     * Checks if a share action is available on currently selected chat.
     *
     * @param tech           The current selected chat's technology.
     * @param peers          Peers
     * @param shareFilter    ShareFilter
     * @param groupChatInfo  GroupChat information
     */
    public void updateShareActions(ChatMessage.Tech tech,
                                   List<URI> peers,
                                   ChatType shareFilter,
                                   GroupChatInfo groupChatInfo)
    {
        // Group SMS and group chat both count as groups for the filters below.
        boolean isGroupChar = shareFilter == ChatType.GROUP_SMS || shareFilter == ChatType.GROUP_CHAT;
        // peers must be non-null because its size is logged.
        UiLog.debug(logTag, "updateShareActions | Tech=" + tech +
                " | Peers=" + peers.size() + " | ShareFilter=" + shareFilter + " | " +
                "isGroupChar=" + isGroupChar);

        switch (tech)
        {
            // The button is visible and enabled only if it's possible to send content
            // and there is the service available
            case TECH_IM:
                // A closed group turns sharing, stickers or gifs and gif search off and returns.
                boolean isClosedGroup = groupChatInfo != null &&
                        groupChatInfo.getState() == GroupChatInfo.GroupChatState.GC_STATE_CLOSED;

                if (isClosedGroup)
                {
                    shareAllowed = false;
                    setShareButtonVisible(false);
                    updateComposerState(false);
                    setStickersOrGifsEnabled(false);
                    setGifSearchVisible(false);
                    return;
                }

                // Check if the specific service is available
                boolean isServiceAvailableOnIm = ChatUtils.isAllowedForAction(shareFilter);

                // Groups keep peers that are group chat capable; other chats keep the best
                // available peers.
                List<URI> peersWithShare = isGroupChar ? CapabilityFilter.filterGroupChatCapable(peers, groupChatInfo) :
                        CapabilityFilter.filterBestAvailable(peers);
                UiLog.debug(logTag, "updateShareActions | isServiceAvailableOnIm=" + isServiceAvailableOnIm + " | peersWithShare=" + (peersWithShare == null ?
                        "null" :
                        peersWithShare.size()));

                // A null result hides the share button; an empty list shows it disabled.
                if(peersWithShare == null)
                {
                    setShareButtonVisible(false);
                    setStickersOrGifsEnabled(false);
                    setGifSearchVisible(false);
                }
                else
                {
                    setStickersOrGifsEnabled(true);
                    setShareButtonVisible(true);
                    setShareEnabled(!peersWithShare.isEmpty() && isServiceAvailableOnIm);
                }

                // Without the helper sharing is not allowed.
                shareAllowed = shareActionsHelper != null && (isGroupChar ?
                        shareActionsHelper.updateActionStatesForGroup(getView(), peers, groupChatInfo, isServiceAvailableOnIm) :
                        shareActionsHelper.updateActionStates(getView(), peers, false, isServiceAvailableOnIm));

                updateComposerState(shareAllowed);
                break;

            case TECH_XMS:
            case TECH_XMSoIP:
                // Sharing over SMS is only offered outside group chats
                if (!isGroupChar && AccountManager.getInstance().getCapabilities().isMmsCapable())
                {
                    // Check if the specific service is available
                    boolean isServiceAvailableOnXms = ChatUtils.isAllowedForAction(shareFilter);

                    // In SMS, the button is visible but it's only enabled if there is the service available
                    setShareButtonVisible(true);
                    setShareEnabled(isServiceAvailableOnXms);
                    setStickersOrGifsEnabled(false);
                    setGifSearchVisible(false);

                    // The true argument marks the SMS path for the helper.
                    shareAllowed = shareActionsHelper != null && shareActionsHelper.updateActionStates(getView(), peers, true, isServiceAvailableOnXms);
                    updateComposerState(shareAllowed);
                }
                else
                {
                    shareAllowed = false;
                    setShareButtonVisible(false);
                    updateComposerState(false);
                    setStickersOrGifsEnabled(false);
                    setGifSearchVisible(false);
                }
                break;

            // Any other technology turns off sharing, stickers or gifs and gif search.
            default:
                shareAllowed = false;
                setShareButtonVisible(false);
                updateComposerState(false);
                setStickersOrGifsEnabled(false);
                setGifSearchVisible(false);
                break;
        }
    }

    /**
     * Callbacks for sending the composed message.
     */
    public interface SendListener
    {
        /**
         * Callback for checking whether the chat can send a message.
         *
         * @return if the message can be send or not.
         */
        boolean isSendAllowed();

        /**
         * Callback for receiving information about a message to be sent.
         *
         * @param messageText text composing the message.
         */
        void onSendMessage(String messageText, int simSlotId);
    }

    /**
     * The emoticon goes into the input field directly, not to shareListener.
     */
    @Override
    public void onTertiaryEvent(Emoticon emoticon)
    {
        // Insert emoticon in the input text
        EmoticonUtils.insertEmoticon(inputField, emoticon);
    }

    /**
     * Forwarded only when a share listener is set; otherwise the sticker is dropped.
     */
    @Override
    public void onSecondaryEvent(Sticker sticker)
    {
        if (shareListener != null)
        {
            shareListener.onSecondaryEvent(sticker);
        }
    }

    /**
     * Same forwarding as stickers.
     */
    @Override
    public void onPrimaryEvent(SelfieSticker selfieSticker)
    {
        if (shareListener != null)
        {
            shareListener.onPrimaryEvent(selfieSticker);
        }
    }

    /**
     * Same forwarding as stickers.
     */
    @Override
    public void onPairReceived(String before, String after)
    {
        if (shareListener != null)
        {
            shareListener.onPairReceived(before, after);
        }
    }

    /**
     * Builder to create the new instance of the fragment. The builder creates
     * a bundle to be set in <code>ChatInputFormFragment#setArguments(Bundle)</code>.
     */
    public static class Builder
    {

        private boolean hasEmoticons = true;

        private boolean stickersOrGifs = false;

        private boolean charCounterEnabled = true;

        private boolean sendButtonEnabled = true;

        private boolean callABot = false;

        private boolean focusInputField = true;

        private boolean quickShare = true;

        private boolean shareButton = true;

        private boolean simOptions = true;

        /**
         * Default limit passed to ByteLengthInputFilter.
         */
        private int maxInputCharacters = 200;

        /**
         * Resolved once when the Builder is created.
         */
        private String disabledHint = ResourceProviderImpl.get().getString(R.string.chat_send_message_unavailable);

        /**
         * An empty hint lets the technology hints in applyHint apply.
         */
        private String textHint = "";

        private boolean isDialog = false;

        public Builder focusInputField(boolean focusInputField)
        {
            this.focusInputField = focusInputField;
            return this;
        }

        public Builder setTextHint(String textHint)
        {
            this.textHint = textHint;
            return this;
        }

        public Builder setCharCounter(boolean charCounter)
        {
            charCounterEnabled = charCounter;
            return this;
        }

        public Builder setEmoticons(boolean hasEmoticons)
        {
            this.hasEmoticons = hasEmoticons;
            return this;
        }

        public Builder setQuickShare(boolean quickShareToEnable)
        {
            this.quickShare = quickShareToEnable;
            return this;
        }

        public Builder setSendButton(boolean sendButtonEnabled)
        {
            this.sendButtonEnabled = sendButtonEnabled;
            return this;
        }

        public Builder setShareButton(boolean shareButton)
        {
            this.shareButton = shareButton;
            return this;
        }

        public Builder setSimOptions(boolean simOptions)
        {
            this.simOptions = simOptions;
            return this;
        }

        public Builder setStickersOrGifs(boolean enable)
        {
            this.stickersOrGifs = enable;
            return this;
        }

        public Builder setIsDialog(boolean enabled)
        {
            this.isDialog = enabled;
            return this;
        }

        /**
         * Resolves the resource at once and delegates to the String overload.
         */
        public Builder setDisabledHint(@StringRes int hintResId)
        {
            this.setDisabledHint(ResourceProviderImpl.get().getString(hintResId));
            return this;
        }

        public Builder setMaxInputCharacters(int maxInputCharacters)
        {
            this.maxInputCharacters = maxInputCharacters;
            return this;
        }

        /**
         * Null is allowed; applyErrorState then falls back to the default unavailable string.
         */
        public Builder setDisabledHint(@Nullable String hint)
        {
            disabledHint = hint;
            return this;
        }

        public Builder setCallABot(boolean callABot)
        {
            this.callABot = callABot;
            return this;
        }


        /**
         * Builds the bundle.
         *
         * @return bundle with all preferences introduced in this builder
         */
        public Bundle build()
        {
            // The capacity of 13 matches the number of keys written below.
            Bundle args = new Bundle(13);
            args.putBoolean(INTENT_EXTRA_HAS_EMOTICONS, hasEmoticons);
            args.putBoolean(INTENT_EXTRA_HAS_STICKERS_OR_GIFS, stickersOrGifs);
            // The counter is stored only with the send button on, so setSendButton(false) turns it
            // off whatever setCharCounter said.
            args.putBoolean(INTENT_EXTRA_HAS_CHAR_COUNTER, sendButtonEnabled && charCounterEnabled);
            args.putBoolean(INTENT_EXTRA_SEND_BUTTON, sendButtonEnabled);
            args.putBoolean(INTENT_EXTRA_HAS_QUICK_SHARE, quickShare);
            args.putBoolean(INTENT_EXTRA_HAS_SHARE_BUTTON, shareButton);
            args.putBoolean(INTENT_EXTRA_HAS_CALL_A_BOT_BUTTON, callABot);
            args.putBoolean(INTENT_EXTRA_FOCUS_INPUT_FIELD, focusInputField);
            args.putInt(INTENT_EXTRA_MAX_INPUT_CHARACTERS, maxInputCharacters);
            args.putString(INTENT_EXTRA_INPUT_HINT_FOR_CHAT_DISABLED, disabledHint);
            args.putString(INTENT_EXTRA_TEXT_HINT, textHint);
            args.putBoolean(INTENT_EXTRA_SIM_OPTIONS, simOptions);
            args.putBoolean(INTENT_EXTRA_IS_DIALOG, isDialog);
            return args;
        }
    }

    /**
     * Listener for layout changes.
     */
    public interface LayoutListener
    {

        /**
         * Callback for receiving information about layout changed.
         */
        void onLayoutChanged();
    }

    /**
     * Listener to monitor an attach event.
     */
    public interface AttachListener
    {
        /**
         * Callback to notify when the fragment is attached.
         *
         * @param fragment attached fragment
         */
        void onAttached(ChatInputFormFragment fragment);
    }

    /**
     * Interface receiving information in case the user has visited important state of the composer.
     */
    public interface ComposerListener
    {
        /**
         * Composer has been entered with SMS technology.
         */
        @UiThread
        void onSmsModeEntered();

        @UiThread
        void onComposerReset();

        @UiThread
        void onHintChanged(@NonNull String hint);
    }

}
