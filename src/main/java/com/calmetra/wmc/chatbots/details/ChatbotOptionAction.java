/*
 * Fragment-bound runnable that, when FragmentSafeRunnable runs it, passes the stored tag to
 * listenerFragment through CloseListener.onMessage; the listener's type is only checked by the
 * cast at run time.
 */
package com.calmetra.wmc.chatbots.details;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.CloseListener;

/**
 * Passes tag to listenerFragment's onMessage. listenerFragment must implement CloseListener, or the cast
 * throws ClassCastException.
 */
final class ChatbotOptionAction extends FragmentSafeRunnable {

    final androidx.fragment.app.Fragment listenerFragment;
    final String tag;

    ChatbotOptionAction(BaseFragment fragment, androidx.fragment.app.Fragment listenerFragment, String tag) {
        super(fragment);

        this.listenerFragment = listenerFragment;
        this.tag = tag;
    }

    @Override
    public void runOnFragment() {
        ((CloseListener) listenerFragment).onMessage(tag);
    }
}
