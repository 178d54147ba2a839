/*
 * Composer screen for one-to-one chats, supplying a SingleChatComposerFragment to the base
 * activity.
 */
package com.calmetra.wmc.chats.ui.composer;

public class SingleChatComposerActivity extends BaseChatComposerActivity {

    /**
     * Main constructor
     */
    public SingleChatComposerActivity() {
        TAG = "SingleChatComposerActivity";
    }

    /**
     *************************************************************************************************
     * OVERRIDDEN METHODS
     *************************************************************************************************
     */

    @Override
    protected ComposerFragment registerBackgroundDataReceiver() {
        // Only the intent action and extras reach the fragment; getExtras returns null when the
        // intent carries none.
        return SingleChatComposerFragment.newInstance(getIntent().getAction(),
                getIntent().getExtras());
    }
}
