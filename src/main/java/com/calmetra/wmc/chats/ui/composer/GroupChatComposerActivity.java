/*
 * Composer screen for group chats, supplying a GroupChatComposerFragment to the base activity.
 */
package com.calmetra.wmc.chats.ui.composer;

public class GroupChatComposerActivity extends BaseChatComposerActivity {

    /**
     * Main constructor
     */
    public GroupChatComposerActivity() {
        TAG = "GroupChatComposerActivity";
    }

    /**

     *************************************************************************************************
     * OVERRIDDEN METHODS
     *************************************************************************************************
     */

    @Override
    protected ComposerFragment registerBackgroundDataReceiver() {
        // The fragment receives the whole launching intent, unlike the single chat composer, which
        // gets only the action and extras.
        return GroupChatComposerFragment.newInstance(getIntent());
    }
}
