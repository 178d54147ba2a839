/*
 * One-shot start hook that wires a chat fragment to its input form. It first replays any launch
 * arguments into the fragment, then installs the form's touch, panel, emoticon, share, URL, send,
 * layout and composer listeners. Content shared through the form is checked against the block
 * list. It reaches the transfer manager only when the contact is not blocked, or when the block
 * dialog reports escaped as true.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.components.font.OnImageUriListener;

import unnamed.ToggleListener;
import unnamed.TransferManagerImpl;

class ChatFragmentStartListener implements BaseFragment.FragmentStateListener {

    final ChatBaseFragment fragment;
    final ChatInputFormFragment host;

    ChatFragmentStartListener(final ChatBaseFragment chatFragment,
            final ChatInputFormFragment inputForm) {
        fragment = chatFragment;
        host = inputForm;
    }

    @Override
    public void onStart() {
        // Unregistering first makes this wiring run only once, even if the host starts again.
        host.removeActivityListener(this);

        // Arguments are passed on only when present and non-empty, with the action extra read from
        // them as the first parameter.
        if (fragment.getArguments() != null && !fragment.getArguments().isEmpty()) {
            fragment.onExtraData(fragment.getArguments().getString("com.galsavik.join.intent.extra.ACTION"),
                    fragment.getArguments());
        }

        host.setTouchListener((view, event) -> {
            fragment.clearSelection();
            fragment.createGestureDetector().onTouchEvent(event);
            // Returning false leaves the touch unconsumed, so the form still handles it after the
            // selection is cleared and the gesture detector has seen the event.
            return false;
        });

        host.setForwardListener(new ExpandAppBarCallback(this));

        // Each emoticon grid toggle recomputes the background from the form and fragment views,
        // then scrolls to the newest message.
        host.setEmoticonGridListener((ToggleListener) visible -> {
            fragment.backgroundTaskController
                    .updateBackground(host.getView(), fragment.getView());
            fragment.scrollToLatest();
        });
        host.setShareListener(new ChatSendHandler(this));
        host.setSendUrlListener((OnImageUriListener) s -> {
            if (BlackListManager.getInstance().isBlocked(fragment.contactUri)) {
                BlackListUtils.showBlockedContactDialog(fragment.contactUri,
                        (uri, escaped) -> {
                            if (escaped) {
                                TransferManagerImpl.getInstance().onUriShared(s, fragment.contactUri);
                            }
                        });
            } else {
                TransferManagerImpl.getInstance().onUriShared(s, fragment.contactUri);
            }
        });
        // These casts require the fragment to implement each listener interface; otherwise a
        // ClassCastException is thrown here.
        host.setSendListener((ChatInputFormFragment.SendListener) fragment);
        host.setPendingListener((ChatInputFormFragment.LayoutListener) fragment);
        host.setShareActionsListener(fragment.backgroundTaskController);
        host.setComposerListener((ChatInputFormFragment.ComposerListener) fragment);
    }

}
