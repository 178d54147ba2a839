package unnamed;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.galsavik.join.R;
import com.calmetra.wmc.chats.quickshare.components.QuickShareHolder;
import com.calmetra.wmc.chats.ui.ChatInputFormFragment;
import com.calmetra.wmc.components.ProgressWheel;

/**
 * Drives the quick-share panel and the cancelable send: a chosen action starts a countdown with a
 * cancel button, and the send is then either made or withdrawn.
 */
public class QuickShareController implements ActivityLauncher, ItemTouchCallback {

    // Returns if quickShare is visible
    private boolean quickShareVisible = false;

    /**
     * The one send waiting on its countdown, or null. startCancelableQuickShare sets it and
     * confirmPendingAction clears it.
     */
    QuickShareHolder pendingAction;

    private ChatItemsHost mChat;
    /**
     * View that opened the panel, kept so that hiding the panel can clear its pressed state.
     */
    private View pressedView;

    public QuickShareController(ChatItemsHost chat) {
        mChat = chat;
    }

    /**
     * Hides the panel if the fragment exists. The visible flag and the pressed view change only
     * when the fragment is found, so with no fragment they keep their old values.
     */
    final void hideQuickShareFragment() {
        UiLog.debug("QuickShareController", "hideQuickShareFragment");

        if (mChat == null) {
            return;
        }

        androidx.fragment.app.FragmentTransaction trans = mChat.getHostFragment().getChildFragmentManager().beginTransaction();
        if (trans != null) {
            QuickShareFragment fragment = QuickShareViews.getQuickShareFragment(mChat.getHostFragment());
            if (fragment != null) {
                UiLog.debug("QuickShareController", "hideQuickShareFragment | start hide quickshare fragment");

                trans.hide(fragment);
                trans.commitAllowingStateLoss();
                quickShareVisible = false;

                if (pressedView != null) {
                    pressedView.setPressed(false);
                    pressedView = null;
                }
            }
        }
    }

    /**
     * Handle quick share touch cancel.
     */
    @Override
    public void dismiss() {
        hideQuickShareFragment();
        if (mChat != null) {
            mChat.setLoading(true);
        }
    }

    /**
     * Stops the pending timer and restores the content view without sending.
     */
    public void confirmPendingAction() {
        // Withdraws the send. The timer is stopped before the views are restored, so no further
        // tick runs against a removed holder.
        if (pendingAction != null) {
            pendingAction.getTimer().cancel();
            hideCancelButton(pendingAction.getFrame(), pendingAction.getAnchor(), pendingAction.getContent());
            pendingAction = null;
        }
    }

    /**
     * Stops the pending timer and sends the pending quickShare action right away.
     */
    public void cancelPendingAction() {
        if (pendingAction != null) {
            QuickShareHolder action = pendingAction;
            action.getTimer().cancel();
            hideCancelButton(action.getFrame(), action.getAnchor(), action.getContent());
            pendingAction = null;
            // Sends with the stored intent and request code. A null intent only hides the panel.
            sendQuickShare(action.getIntent(), action.getCode());
        }
    }

    /**
     * Detach quickshare adapter and its listeners.
     */
    public void detachQuickShare() {
        // A visible panel is hidden before the listeners are removed, so nothing stays on screen
        // without a listener to close it.
        if (isDragEnabled()) {
            dismiss();
        }

        if (mChat != null) {

            ChatInputFormFragment chatInputFormFragment = mChat.getChatFragment();
            if (chatInputFormFragment != null) {
                chatInputFormFragment.setShareActionsListener(null);
            }
            QuickShareFragment fragment = QuickShareViews.getQuickShareFragment(mChat.getHostFragment());
            if (fragment != null) {
                fragment.removeListener(this);
            }
        }
    }

    /**
     * Attach quickshare adapter and its listeners.
     */
    public void attachQuickShare() {
        // Registers this controller with both the input form and the panel. detachQuickShare
        // removes both.
        if (mChat == null) {
            return;
        }

        ChatInputFormFragment form = mChat.getChatFragment();
        if (form != null) {
            form.setShareActionsListener(this);
        }

        QuickShareFragment fragment = QuickShareViews.getQuickShareFragment(mChat.getHostFragment());
        if (fragment != null) {
            fragment.addListener(this);
        }
    }

    /**
     * Attach quickshare fragment.
     */
    public void openQuickShareFragment() {
        if (mChat == null) {
            return;
        }

        androidx.fragment.app.FragmentManager fm = mChat.getHostFragment().getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction trans = fm.beginTransaction();

        // An existing fragment is reused, so repeated calls never add a second one to the holder.
        QuickShareFragment fragment = QuickShareViews.getQuickShareFragment(mChat.getHostFragment());
        //If the fragment is null add it
        if (fragment == null) {
            fragment = new QuickShareFragment();
            trans.replace(R.id.fl_quick_share_holder, fragment);
        }

        // Keep the fragment hidden until an action is shown
        trans.hide(fragment);
        trans.commit();

        // The host is notified on every call, whether the fragment was new or reused.
        mChat.getHostFragment().attachFragmentManager(fm);
    }

    /**
     * On a single tap on a Quickshare action, show the single tap quick share fragment.
     * @param view The tapped view.
     * @param type That type of quickshare action.
     */
    @Override
    public void onViewUnbound(View view, QuickShareType type) {
        UiLog.debug("QuickShareController", "onQuickShareActionSingleTap | quickShareMode=" + type.getLabel());

        // Shows the single-tap panel for the type's integer code. The label is only logged.
        showSingleTapQuickShareFragment(view, type.getType());
    }

    /**
     * Shows the quick share fragment for a pressed action.
     * @param view The pressed view.
     * @param type That type of quickshare action.
     */
    private void showQuickShareFragment(View view, QuickShareType type) {
        UiLog.debug("QuickShareController", "showQuickShareFragment | mode=" + type.getLabel());

        if (mChat == null) {
            return;
        }

        mChat.setEditMode(false);

        androidx.fragment.app.FragmentTransaction trans = mChat.getHostFragment().getChildFragmentManager().beginTransaction();
        if (trans != null) {
            QuickShareFragment fragment = QuickShareViews.getQuickShareFragment(mChat.getHostFragment());
            if (fragment != null) {
                // The panel is prepared for this view, this type and the chat's message tech
                // before it is shown.
                fragment.beginShare(view, type, mChat.getMessageTech());

                UiLog.debug("QuickShareController",
                        "showQuickShareFragment | start show quick share fragment");

                trans.show(fragment);
                trans.commitAllowingStateLoss();
                // Only this path sets the visible flag. The single-tap panel leaves it unchanged,
                // so isDragEnabled does not report that panel.
                quickShareVisible = true;
                pressedView = view;
            }
        }
    }

    /**
     * Show the cancel button in place of the content view.
     *
     * @param frame Layout that receives the cancel button holder.
     * @param holder Hold the cancel button.
     * @param contentView The view that is displayed on default state.
     */
    private void showCancelButton(FrameLayout frame, View holder, View contentView) {
        // Swaps the content view for the cancel button. hideCancelButton reverses the holder and
        // content changes.
        frame.addView(holder);
        frame.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        ChatInputFormFragment chatInputFormFragment = mChat.getChatFragment();
        if (chatInputFormFragment != null) {
            // The share layout stays hidden while a send is pending.
            chatInputFormFragment.setShareLayoutVisible(false);
        }
    }

    /**
     * Starts a cancelable quickShare for the given intent.
     *
     * @param type The quickshare action.
     * @param intent The result intent.
     * @param requestCode Request code to the intent.
     */
    @Override
    public void launch(final QuickShareType type, final Intent intent, final int requestCode) {
        // The type's rank and limit are used as the content and holder view ids.
        startCancelableQuickShare(intent, requestCode, type.getRank(), type.getLimit());

        if (mChat != null) {
            // Loading is set even when no countdown could start.
            mChat.setLoading(true);
        }
    }

    /**
     * Return if quickshare is bound to a view.
     */
    @Override
    public boolean isDragEnabled() {
        return quickShareVisible;
    }

    /**
     * On Quickshare action press.
     * @param view The pressed view.
     * @param type That type of quickshare action.
     */
    @Override
    public void onViewBound(View view, QuickShareType type) {
        UiLog.debug("QuickShareController",
                "onQuickShareActionPress | quickShareMode=" + type.getLabel());

        // A press shows the panel only when the host reports this type as selected.
        if (mChat != null && mChat.isItemSelected(type.getType())) {
            showQuickShareFragment(view, type);
        }
    }

    public void switchViews(View view, View dependency) {
        QuickShareViews.adjustQuickShareMargin(view, dependency);
    }

    /**
     * Shows the panel for a single tap. Unlike showQuickShareFragment, it leaves edit mode, the
     * visible flag and the pressed view untouched.
     */
    private void showSingleTapQuickShareFragment(View view, int type) {
        UiLog.debug("QuickShareController", "showSingleTapQuickShareFragment | mode=" + type);

        if (mChat == null) {
            return;
        }

        androidx.fragment.app.FragmentTransaction trans = mChat.getHostFragment().getChildFragmentManager().beginTransaction();
        if (trans != null) {
            QuickShareFragment fragment = QuickShareViews.getQuickShareFragment(mChat.getHostFragment());
            if (fragment != null) {
                fragment.showQuickShare(view, type);
                UiLog.debug("QuickShareController",
                        "showSingleTapQuickShareFragment | start show single tap QuickShare fragment");

                trans.show(fragment);
                trans.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Start pending timer.
     *
     * @param result Intent to process.
     * @param requestCode Request code to the intent.
     */
    private void startCancelableQuickShare(final Intent result,
                                            final int requestCode,
                                            final int contentId,
                                            final int holderId) {

        UiLog.debug("QuickShareController",
                "quickShareActionTimerConfirmation | result=" + result + " | requestCode=" + requestCode);

        // The panel is hidden before the fragment check, so it closes even if no countdown starts.
        hideQuickShareFragment();

        ChatInputFormFragment fragment =  mChat.getChatFragment();
        // Without a usable form there is no view to host the cancel button, and pendingAction is
        // left unchanged.
        if (fragment == null || !fragment.isFragmentUsable()) { // returns if the fragment is dead
            return;
        }

        LayoutInflater inflater = fragment.getActivity().getLayoutInflater();

        // Inflated without a parent; showCancelButton attaches it to the frame.
        View holder = inflater.inflate(R.layout.send_cancel_button, null, false);
        ProgressWheel pw = (ProgressWheel) holder.findViewById(R.id.pb_ft_progressbar);

        View root = fragment.getView();
        final FrameLayout frame = (FrameLayout) root.findViewById(holderId);
        final View contentView = root.findViewById(contentId);

        // Views are switched before the timer starts, so the first tick finds the cancel button in
        // place.
        showCancelButton(frame, holder, contentView);

        // The timer is built with 4000 and 100 and started before pendingAction is stored, so
        // confirmPendingAction and cancelPendingAction always find a started timer to stop.
        CountDownTimer timer = new QuickShareTimer(
                this, 4000L, 100L, pw, frame, holder, contentView, result, requestCode).start();

        pendingAction = new QuickShareHolder(timer, result, requestCode, frame, holder, contentView);

        // The cancel button gets the same frame, holder, content view and timer as the pending
        // action.
        holder.findViewById(R.id.bt_file_transfer_cancel).setOnClickListener(
                new ViewHideClickListener(this, frame, holder, contentView, timer));
    }

    /**
     * Updating the progress bar with the amount of time left until the message will be set (total time - elapsed time)
     *
     * @param totalTime, is the total time
     * @param elapsedTime, is the elapsed time
     */
    void updateProgressBar(ProgressWheel progressBar, long totalTime, long elapsedTime) {
        if (progressBar == null) {
            return;
        }

        long elapsed = elapsedTime * 100;
        int progress = (int) (100 - (elapsed / totalTime));

        UiLog.debug("QuickShareController",
                "showProgressBar | progressBar = " + progressBar + " | totalTime = " + totalTime + " | elapsedTime = " + elapsedTime + " | progress=" + progress);

        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(false);
        progressBar.setProgress(progress, 100);
    }



    void hideCancelButton(FrameLayout frame, View holder, View contentView) {
        frame.removeView(holder);
        contentView.setVisibility(View.VISIBLE);
        if (mChat != null) {
            mChat.refreshContent();
        }
    }

    /**
     * Send quickshare if result is not null
     *
     * @param result Intent to process.
     * @param requestCode Request code to the intent.
     */
    void sendQuickShare(Intent result, final int requestCode) {
        UiLog.debug("QuickShareController",
                "sendQuickShare | result=" + result + " requestCode=" + requestCode);

        // The panel is hidden even when there is nothing to send.
        hideQuickShareFragment();

        if (result == null) {
            return;
        }

        if (mChat != null) {
            mChat.launchIntent(result, requestCode);
        }
    }
}
