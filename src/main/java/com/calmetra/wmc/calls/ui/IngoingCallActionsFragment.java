/*
 * Shows the reject-with-message options for an incoming call and carries out the chosen rejection.
 * After the activity is created it restores a disabled flag and builds a CallsController.
 * updateUiComponents then either locks every control or loads the messages from resources and
 * shows them in a sliding panel. A message choice ends in rejectCallWithMessage, which rejects the
 * call through finishRejectAction and delivers the text by one of several routes: a
 * blocked-contact dialog, a chat screen, a direct XMSoIP send, or an SMS compose intent. The
 * disabled flag is saved with the instance state, so a recreated fragment stays locked after a
 * rejection.
 */
package com.calmetra.wmc.calls.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.controllers.CallsController;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.chats.ui.ChatInputFormFragment;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.components.slidingpanel.SlidingPanel;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.SimCardUtils;

import java.util.LinkedList;
import java.util.List;

import unnamed.ActionInfo;
import unnamed.CallInfo;
import unnamed.ChatController;
import unnamed.DefaultSmsAppController;
import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.UiLog;

public class IngoingCallActionsFragment extends BaseFragment implements OnActionListener {

    /**
     * Reject messages to be displayed
     */
    List<ActionInfo> mRejectMessages;

    /**
     * Set to true only by finishRejectAction. It is saved under "argument_call_actions_disabled"
     * and read back in onActivityCreated.
     */
    private boolean mCallActionsDisabled = false;

    /**
     * Built in onActivityCreated; rejectCallWithMessage and finishRejectAction dereference it, so
     * they must not run before then.
     */
    private CallsController mCallsController;

    /**
     * Listener notified when a reject action is done
     */
    private View.OnClickListener mActionListener;

    public IngoingCallActionsFragment() {
        logTag = "CallsIngoingCallActionsFragment";
    }

    /**
     * Each resource entry is split on ':' into one, two or three tokens. Examples: "Busy" becomes
     * ActionInfo("Busy"), "Busy:SEND" becomes ActionInfo("Busy", 1), and "A:B:send" becomes
     * ActionInfo("A", "B", 1), since the last token is compared to SEND ignoring case. Any other
     * last token gives 0.
     */
    private void loadRejectMessages() {
        // No need to reload if messages are already loaded
        if (mRejectMessages != null && !mRejectMessages.isEmpty()) {
            // The custom entry is always appended, so once a load has run the list is never empty
            // and later calls return here.
            return;
        }

        mRejectMessages = new LinkedList<>();
        String[] staticRejectMessages = COMLibApp.getContext().getResources().getStringArray(
                R.array.call_reject_messages);

        for (String rejectMessage : staticRejectMessages) {
            String[] rejectMessageTokens = rejectMessage.split(":");
            // There is no default case, so entries with more than three tokens are dropped. Java's
            // split also drops trailing empty tokens, so "Busy:" counts as one token.
            switch (rejectMessageTokens.length) {
                case 1:
                    mRejectMessages.add(new ActionInfo(rejectMessageTokens[0]));
                    break;
                case 2:
                    mRejectMessages.add(new ActionInfo(rejectMessageTokens[0],
                            (rejectMessageTokens[1].equalsIgnoreCase("SEND") ? 1 : 0)));
                    break;
                case 3:
                    mRejectMessages.add(new ActionInfo(rejectMessageTokens[0],
                            rejectMessageTokens[1], (rejectMessageTokens[2].equalsIgnoreCase("SEND") ? 1 : 0)));
                    break;
            }
        }
        // bindRejectMessageViews expects this entry at index 4, so the resource array must produce
        // exactly four parsed entries before it.
        mRejectMessages.add(new ActionInfo(getString(R.string.call_reject_custom)));
    }

    /**
     * Index i of mRejectMessages fills the i-th message view, with the custom entry in the fifth.
     * Each get happens only inside its null check, so a view missing from the layout also skips
     * its list read.
     */
    private void bindRejectMessageViews() {
        if (!isFragmentUsable())
            return;
        // Messages
        TextView tv = getView().findViewById(R.id.tv_reject_message_one);
        if (tv != null) {
            tv.setText(mRejectMessages.get(0).getId());
            tv.setOnClickListener(new FirstParticipantClickListener(this));
        }
        tv = getView().findViewById(R.id.tv_reject_message_two);
        if (tv != null) {
            tv.setText(mRejectMessages.get(1).getId());
            tv.setOnClickListener(new SecondParticipantClickListener(this));
        }
        tv = getView().findViewById(R.id.tv_reject_message_three);
        if (tv != null) {
            tv.setText(mRejectMessages.get(2).getId());
            tv.setOnClickListener(new ThirdParticipantClickListener(this));
        }
        tv = getView().findViewById(R.id.tv_reject_message_four);
        if (tv != null) {
            tv.setText(mRejectMessages.get(3).getId());
            tv.setOnClickListener(new ActionClickListener(this));
        }
        tv = getView().findViewById(R.id.tv_reject_message_custom);
        if (tv != null) {
            tv.setText(mRejectMessages.get(4).getId());
            tv.setOnClickListener(new CallControlsClickListener(this));
        }
    }

    /**
     * Example of the height: a button height of 56.7 is truncated to 56 before the multiply,
     * because the cast applies to getDimension alone, so five messages give 280.
     */
    private void showRejectMessagesSlider() {
        if (!isFragmentUsable())
            return;
        int lMaxHeight = (int) getResources().getDimension(
                R.dimen.call_incoming_buttons_height) * mRejectMessages.size();

        final SlidingPanel lSlidingPanel = getView().findViewById(R.id.reject_messages_slider);
        lSlidingPanel.setSliderTitle(R.string.call_reject_message);
        lSlidingPanel.setVisibility(View.VISIBLE);
        // The content is set before bindRejectMessageViews runs, so message views from the
        // inflated layout are already in the view tree it searches.
        lSlidingPanel.setHideFully();
        View view = getActivity().getLayoutInflater().inflate(R.layout.call_incoming_call_reject_messages, lSlidingPanel, false);
        lSlidingPanel.setSliderContent(view);
        lSlidingPanel.setSliderMaxHeight(lMaxHeight);
        lSlidingPanel.slide();
        bindRejectMessageViews();
        lSlidingPanel.getViewTreeObserver().addOnGlobalLayoutListener(new SlidingPanelLayoutListener(this, lSlidingPanel));
    }

    /**
     * Reopens the picker through showPickerPanel, which shows its title again and collapses the
     * panel.
     */
    @Override
    public void onActionRequested() {
        this.showPickerPanel();
    }

    /**
     * Collapse the reject panel
     */
    public void collapseRejectPanel() {
        // There is no isFragmentUsable check here, so getView() must be non-null when this is
        // called.
        SlidingPanel lSlidingPanel = getView().findViewById(R.id.reject_messages_slider);
        if (lSlidingPanel != null) {
            lSlidingPanel.slide();
        }
    }

    /**
     * Disable all view interactions
     */
    public void disableCallActions() {
        // Returns quietly when the fragment is not usable. In that case no listener is cleared and
        // the custom dialog stays open.
        if (!isFragmentUsable())
            return;
        UiLog.debug(logTag, "disableOnTouchViewEvents");
        // Disable picker title
        getView().findViewById(R.id.ll_slider_root_container).setEnabled(false);
        getView().findViewById(R.id.ll_slider_root_container).setOnClickListener(null);
        getView().findViewById(R.id.tv_slider_picker_title).setEnabled(false);
        getView().findViewById(R.id.tv_slider_picker_title).setOnClickListener(null);

        // Disable panel
        SlidingPanel lSlidingPanel = getView().findViewById(R.id.reject_messages_slider);
        // Unlike the text views, the panel is not null-checked, so the layout must contain
        // reject_messages_slider.
        lSlidingPanel.setOnTouchListener(null);
        lSlidingPanel.setOnKeyListener(null);
        lSlidingPanel.setEnabled(false);
        lSlidingPanel.slide();

        // Disable messages
        FontTextView tv = getView().findViewById(R.id.tv_reject_message_one);
        if (tv != null) {
            tv.setEnabled(false);
            tv.setOnClickListener(null);
        }
        tv = getView().findViewById(R.id.tv_reject_message_two);
        if (tv != null) {
            tv.setEnabled(false);
            tv.setOnClickListener(null);
        }
        tv = getView().findViewById(R.id.tv_reject_message_three);
        if (tv != null) {
            tv.setEnabled(false);
            tv.setOnClickListener(null);
        }
        tv = getView().findViewById(R.id.tv_reject_message_four);
        if (tv != null) {
            tv.setEnabled(false);
            tv.setOnClickListener(null);
        }
        tv = getView().findViewById(R.id.tv_reject_message_custom);
        if (tv != null) {
            tv.setEnabled(false);
            tv.setOnClickListener(null);
        }

        // Cancel the custom message dialog, if opened.
        DialogManager.get().removeDialogById("dialog_custom_message");
    }

    /**
     * Show the picker title again and update the panel
     */
    public void showPickerPanel() {
        // The title is set back to VISIBLE here. hideSliderTitle uses INVISIBLE, which keeps its
        // layout space, while updateUiComponents uses GONE.
        SlidingPanel lSlidingPanel = getView().findViewById(R.id.reject_messages_slider);
        if (lSlidingPanel != null) {
            lSlidingPanel.findViewById(R.id.tv_slider_picker_title).setVisibility(View.VISIBLE);
            lSlidingPanel.collapse();
        }
    }

    public void hideSliderTitle() {
        SlidingPanel lSlidingPanel = getView().findViewById(R.id.reject_messages_slider);
        if (lSlidingPanel != null) {
            lSlidingPanel.findViewById(R.id.tv_slider_picker_title).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The messages are loaded even when neither chat nor XMS is enabled; in that case the picker
     * title is removed with GONE and no panel is shown.
     */
    void updateUiComponents() {
        UiLog.debug(logTag, "updateUIComponents | mCallActionsDisabled=" + mCallActionsDisabled);

        if (mCallActionsDisabled) {
            disableCallActions();
        } else {
            loadRejectMessages();

            if (AccountManager.getInstance().getAccountConfig().isXmsEnabled()
                    || AccountManager.getInstance().getAccountConfig().isChatEnabled()) {
                showRejectMessagesSlider();
            } else {
                getView().findViewById(R.id.tv_slider_picker_title).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Call activity trying to restore a killed activity
        if (savedInstanceState != null) {
            // Only a state that was actually saved is read, so a fresh start keeps the flag at
            // false.
            mCallActionsDisabled = savedInstanceState.getBoolean("argument_call_actions_disabled");
        }

        // A new controller is made each time the activity is created; updateUiComponents itself
        // does not use it.
        mCallsController = new CallsController();
        this.updateUiComponents();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.call_ingoing_actions_fragment, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This key must match the one read in onActivityCreated.
        outState.putBoolean("argument_call_actions_disabled", mCallActionsDisabled);
        super.onSaveInstanceState(outState);
    }

    /**
     * Open input form message to send reject
     *
     * @param aView the view clicked
     */
    private void startCustomMessage(View aView) {
        // Configures a dialog-mode input form with a character counter capped at the account's
        // maximum message length. SendButtonInitializer receives this fragment and the clicked
        // view. The form is shown through DialogManager under "dialog_custom_message", the same id
        // that disableCallActions removes.
        UiLog.debug(logTag, "startCustomMessage | Requesting custom message.");

        final ChatInputFormFragment.Builder lInputBuilder = new ChatInputFormFragment.Builder();
        lInputBuilder.focusInputField(true);
        lInputBuilder.setEmoticons(true);
        lInputBuilder.setSimOptions(false);
        lInputBuilder.setQuickShare(false);
        lInputBuilder.setCharCounter(true);
        lInputBuilder.setMaxInputCharacters(AccountManager.getInstance().getMessagingConfig().getMaxMessageLength());
        lInputBuilder.setShareButton(false);
        lInputBuilder.setTextHint(getString(R.string.call_reject_custom));
        lInputBuilder.setSendButton(true);
        lInputBuilder.setIsDialog(true);

        ChatInputFormFragment lInputFragment = ChatInputFormFragment.newInstance(lInputBuilder,
                new SendButtonInitializer(this, aView));

        final ListItemConfig.Builder lBuilder = new ListItemConfig.Builder(9, 1);
        lBuilder.setPrefix("dialog_custom_message");
        lBuilder.setKey("dialog_custom_message");
        lBuilder.setPriority(true, 5);
        lBuilder.setFragment(lInputFragment);
        lBuilder.setTextColor(0);
        lBuilder.setCheckable(true);

        ListItemConfig lConfig = lBuilder.build();
        DialogManager.get().createDialogFromRequest(lConfig);
    }

    /**
     * A single listener is kept and replacing it drops the old one. Null is allowed because
     * finishRejectAction checks before calling.
     */
    public void setActionListener(View.OnClickListener aListener) {
        mActionListener = aListener;
    }

    /**
     * Reject call with a message
     *
     * @param aView   the view clicked
     * @param message the message to send
     * @param action  the action to do with message
     */
    final void rejectCallWithMessage(final View aView, final String message,
                                     final int action) {
        // An empty or null message only shows a snackbar; the call is not rejected and the
        // controls stay enabled.
        UiLog.debug(logTag, "rejectCallWithMessage | message=" + message
                + " | action=" + action);

        if (TextUtils.isEmpty(message)) {
            SnackbarUtils.showShortRes(getActivity().findViewById(android.R.id.content),
                    R.string.contacts_action_cannot_be_started);
            return;
        }

        // Get the call
        CallInfo lCall = CallsManager.getInstance().getCurrentCall();
        // Get the URI
        URI lUri = null;

        //If for some reason the call info is null and call controller has a pending call
        if (lCall != null) {
            // The peer URI comes from CallsManager's current call first and from the controller
            // only when there is no current call. If both are missing, the method returns without
            // rejecting.
            lUri = lCall.getPeerUri();
        } else {
            lUri = mCallsController.getCurrentCallUri();
        }

        if (lUri == null) {
            return;
        }

        // With chat or XMS on, the branches are tried in order: blocked contact, then default SMS
        // app required but not held, then action 1, then the rest. Example: with chat on, an
        // unblocked peer, no default-app requirement and action 1, the call is rejected and the
        // text is sent over XMSoIP on the provisioned SIM slot.
        if (AccountManager.getInstance().getAccountConfig().isChatEnabled()
                || AccountManager.getInstance().getAccountConfig().isXmsEnabled()) {

            if (BlackListManager.getInstance().isBlocked(lUri)) {
                // This branch does not reject the call; the view, message and action go to
                // UriResultListener along with the dialog.
                BlackListUtils.showBlockedContactDialog(
                        lUri, new UriResultListener(this, aView, message, action));

            } else if (AccountManager.getInstance().getAccountConfig().isDefaultSmsAppRequired()
                    && !DefaultSmsAppController.getInstance().isDefaultMessagingApp()) {

                // The flag is stored before rejecting. The chat is then opened with
                // openChatWithMessage when no tech is current, or with openChat using the current
                // tech.
                PreferencesProvider.getDefaultPreferences().setCallRejectedWithMessage(true);
                finishRejectAction(aView);
                final ChatMessage.Tech lTech = TechUtils.getCurrentTech();

                if (lTech == ChatMessage.Tech.TECH_NONE) {
                    startActivity(IntentCreator.ChatIntents.openChatWithMessage(getActivity(), lUri, message, false));
                } else {
                    startActivity(IntentCreator.ChatIntents.openChat(getActivity(), lUri, 0, null, lTech, message, -1, false));
                }

            } else if (action == 1) {
                // In every branch that rejects, finishRejectAction runs before the message is sent
                // or a chat is started.
                finishRejectAction(aView);
                final ChatController chatSession = new ChatController(lUri);
                final int simSlot = SimCardUtils.getProvisionedSimSlot();
                chatSession.sendTextMessage(message, ChatMessage.Tech.TECH_XMSoIP, simSlot);

            } else {
                finishRejectAction(aView);
                startActivity(IntentCreator.ChatIntents.openChatWithMessage(getActivity(), lUri, message, false));
            }

        } else {
            try {
                // The call is rejected before the SMS intent starts. If no activity can handle the
                // intent, the call stays rejected and only a snackbar is shown.
                finishRejectAction(aView);
                final Intent sendIntent = IntentCreator.ComposeIntents.composeSms(lUri.getUsername(), message);
                //Start the Messaging Activity

                startActivity(sendIntent);
            } catch (ActivityNotFoundException e) {
                UiLog.warnMessage(logTag, "rejectCallWithMessage | Device has no application "
                        + "able to handle current action");
                SnackbarUtils.showShortRes(getActivity().findViewById(android.R.id.content),
                        R.string.contacts_action_cannot_be_started);
            }
        }
    }

    void finishRejectAction(View aView) {
        // The flag is set first so that a later onSaveInstanceState records the locked state. The
        // controls are then disabled, the pending call or conference is rejected, and the listener
        // is told with the clicked view.
        mCallActionsDisabled = true;
        disableCallActions();
        mCallsController.rejectPendingCallOrConference();

        // Notify listener
        if (mActionListener != null) {
            mActionListener.onClick(aView);
        }
    }
}
