/*
 * Looks up the contact's last active message and hands it to a SubtitleUpdateTask posted through
 * the fragment's postToHandler. Lookup and display are separate steps.
 */
package com.calmetra.wmc.contacts.profile.ui;

import com.calmetra.wmc.chats.ChatUtils;

import unnamed.BaseRunnable;

/**
 * Subtitle load task
 */
class SubtitleLoadTask extends BaseRunnable
{
    final ContactProfileFragment fragment;

    SubtitleLoadTask(ContactProfileFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        String lastActiveMessage = ChatUtils.getLastActivePeerMessage(fragment.contact);
        // A null message is passed on as is and makes the update task hide the subtitle.
        fragment.postToHandler(new SubtitleUpdateTask(this, fragment, lastActiveMessage));
    }
}
